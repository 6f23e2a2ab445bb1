/*
 * Robolectric tests of activity-level behaviour, each driving WXEntryActivity against the
 * ShopServer that AppTest starts. They check that the entry activity finishes after receiving a
 * SendAuth answer. They check that a return to the foreground asks for updates and offers a higher
 * version, but does not ask again on a later return, and that the server's starting version brings
 * no dialog. They also check that each activity start broadcasts a badge with the count of
 * notifications showing.
 */
package com.evtevia.shopassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.evtevia.shopassistant.utils.BadgeUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import shop.lingdong.shopassistant.wxapi.WXEntryActivity;

public class ActivityTest extends AppTest {
    private static final String UPDATE_CHECK = "/shop/apps/manageapp/manage/update/check";

    @Test
    public void weChatEntryClosesOnWeChatsAnswer() {
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "c1";
        Bundle extras = new Bundle();
        answer.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // Besides the packed answer, the intent carries the message extras set here. The last one
        // is computed from the same content, number and package as the extras before it, so these
        // must change together.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"));
        // setup runs create, start and resume, and isFinishing shows that finish was called during
        // them.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void returnToTheForegroundOffersANewerVersionOnce() throws Exception {
        // Raises the version the server offers above the 11 it was started with.
        server.version = 12;
        // A first activity goes through pause and stop, so the next setup is a return to the
        // foreground.
        Robolectric.buildActivity(WXEntryActivity.class).setup().pause().stop();
        ActivityController<WXEntryActivity> shown = Robolectric.buildActivity(WXEntryActivity.class).setup();
        // The update check answers on an io thread, so the main looper is idled until its dialog
        // appears.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // PromptManager adds a negative button only when the update is not forced, so a visible
        // one shows a forced dialog was not used.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog hands the click on through the main looper, so idling runs it before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button must have started an ACTION_VIEW on the file url the server was
        // started with.
        Intent download = shadowOf(shown.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://shop.example/app.apk", download.getDataString());

        // A second trip to the background and back must not send another update check.
        shown.pause().stop();
        Robolectric.buildActivity(WXEntryActivity.class).setup();
        // The sleep gives a second request on an io thread time to arrive before the count is
        // taken.
        Thread.sleep(200);
        assertEquals(1, server.requests.stream().filter(r -> r.getPath().startsWith(UPDATE_CHECK)).count());
    }

    @Test
    public void noDialogForVersion11() throws Exception {
        server.version = 11;
        // The check still runs for the server's starting version, but no dialog may follow it.
        Robolectric.buildActivity(WXEntryActivity.class).setup().pause().stop();
        Robolectric.buildActivity(WXEntryActivity.class).setup();
        awaitRequest(UPDATE_CHECK);
        // After the request arrives, the sleep and the idle let its answer reach the main thread,
        // so a missing dialog is not merely a late one.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void everyActivityStartSetsTheBadgeToTheNotificationsShowing() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The channel must exist before notify on API 26 and later, or the notification is not
        // posted.
        notifications.createNotificationChannel(new NotificationChannel("orders", "orders", NotificationManager.IMPORTANCE_DEFAULT));
        notifications.notify(1, new Notification.Builder(app, "orders").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        Robolectric.buildActivity(WXEntryActivity.class).setup();
        // One notification is showing, so the badge from this start must be 1.
        assertEquals(1, lastBadge(app).getIntExtra("badge_count", -1));
        assertEquals(app.getPackageName(), lastBadge(app).getStringExtra("badge_count_package_name"));
        // After cancelAll, the next start must report 0.
        notifications.cancelAll();
        Robolectric.buildActivity(WXEntryActivity.class).setup();
        assertEquals(0, lastBadge(app).getIntExtra("badge_count", -1));
    }

    /**
     * Returns the latest broadcast and fails unless it carries the badge action.
     */
    private static Intent lastBadge(Application app) {
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent last = broadcasts.get(broadcasts.size() - 1);
        assertEquals(BadgeUtils.ACTION_BADGE_COUNT_UPDATE, last.getAction());
        return last;
    }
}
