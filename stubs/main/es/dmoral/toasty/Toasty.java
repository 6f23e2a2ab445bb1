/*
 * Stand-in for Toasty (es.dmoral.toasty), which no registry serves: an android Toast whose
 * text stands on the colour that InitApp configures.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {
    private static int infoColor = Color.DKGRAY;

    public static Toast info(Context context, CharSequence message) {
        // The toast is a bare TextView with no icon, unlike Toasty, whose info toast shows an info
        // icon in its own layout.
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(infoColor);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(text);
        return toast;
    }

    public static class Config {
        private int infoColor = Toasty.infoColor;

        public static Config getInstance() {
            return new Config();
        }

        /** Sets the background colour of info toasts. */
        public Config setInfoColor(int infoColor) {
            this.infoColor = infoColor;
            return this;
        }

        public void apply() {
            Toasty.infoColor = infoColor;
        }
    }
}
