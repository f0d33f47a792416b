/*
 * Checks how MxPlayerActivity hands a channel to an external player. When the player package
 * resolves the view intent, the stream goes there with its MIME type and title. Otherwise a dialog
 * offers Install, which opens the store by market link or else by web page, or Cancel. Every path
 * ends with the activity finishing.
 */
package com.fennorix.maxtv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.fennorix.maxtv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MxPlayerActivityTest {

    private static final String PLAYER = "com.mxtech.videoplayer.ad";

    private final Application app = RuntimeEnvironment.getApplication();
    private MxPlayerActivity activity;

    @Before
    public void onlyInstalledAppsAnswer() throws Exception {
        // With checkActivities on, starting an intent that no registered activity resolves throws
        // ActivityNotFoundException, so only the apps installed here can answer.
        shadowOf(app).checkActivities(true);
        // A browser that handles http is always present, so the web fallback for the store can
        // start.
        install("browser", "http", null);
    }

    private void install(String pkg, String scheme, String type) throws Exception {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit intents are resolved with CATEGORY_DEFAULT added, so a filter without it would
        // never match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        if (type != null) filter.addDataType(type);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private Intent start(int dialogButton) {
        activity = Robolectric.buildActivity(MxPlayerActivity.class,
                ExoMediaActivityTest.channelIntent(MxPlayerActivity.class)).setup().get();
        // The button constants are negative (BUTTON_POSITIVE is -1, BUTTON_NEGATIVE is -2), so 0
        // means no dialog is expected.
        if (dialogButton != 0) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(dialogButton).performClick();
            // The dialog delivers the button's listener and its dismissal as main-looper messages,
            // so idling runs them before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void handsChannelToInstalledPlayer() throws Exception {
        // The player's filter matches http with video/h264, so the activity finds the player and
        // shows no dialog.
        install(PLAYER, "http", "video/h264");
        Intent played = start(0);
        assertEquals(Intent.ACTION_VIEW, played.getAction());
        assertEquals(PLAYER, played.getPackage());
        assertEquals(ExoMediaActivityTest.SERVER + "/live/user/pass/42.m3u8", played.getDataString());
        assertEquals("video/h264", played.getType());
        assertEquals("News", played.getStringExtra("title"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installOpensStoreApp() throws Exception {
        install("store", "market", null);
        assertEquals("market://details?id=" + PLAYER, start(AlertDialog.BUTTON_POSITIVE).getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installOpensStorePageWithoutStoreApp() {
        assertEquals("http://play.google.com/store/apps/details?id=" + PLAYER,
                start(AlertDialog.BUTTON_POSITIVE).getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notInstalledDialogCancels() {
        start(AlertDialog.BUTTON_NEGATIVE);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.dialog_core_not_installed_title), shadowOf(dialog).getTitle());
        assertEquals(app.getString(R.string.dialog_core_not_installed_message), shadowOf(dialog).getMessage());
        assertEquals("Install", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertTrue(activity.isFinishing());
    }
}
