/*
 * Builds and shows an update dialog whose positive button opens fileUrl with an ACTION_VIEW
 * intent.
 */
package com.evtevia.shopassistant.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.evtevia.shopassistant.R;

public class PromptManager {

    /**
     * Offers the new version at fileUrl. A forced update can't be put off or cancelled. Sets
     * update_hint, so the process shows it once.
     */
    public static void showUpdateDialog(Activity activity, String fileUrl, boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setCancelable(!force)
                .setPositiveButton(R.string.update_now, (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl))));
        // Without the later button, a forced dialog offers only the update choice, and
        // setCancelable(false) ignores back presses and outside taps.
        if (!force) {
            builder.setNegativeButton(R.string.update_later, null);
        }
        builder.show();
        // The flag is written as soon as the dialog shows, whichever button the user then picks.
        SpManager.putBoolean("update_hint", true);
    }
}
