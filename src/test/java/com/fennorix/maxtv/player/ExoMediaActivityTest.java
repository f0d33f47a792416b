/*
 * Drives ExoMediaActivity under Robolectric with a channel intent and checks the stream URL it
 * builds, that playback starts only after the video is prepared, that the scale button alternates
 * between two scale types, and that hidden controls put the window in fullscreen until the system
 * bars return. channelIntent is reused by MxPlayerActivityTest.
 */
package com.fennorix.maxtv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.fennorix.maxtv.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ExoMediaActivityTest {

    static final String SERVER = "http://127.0.0.1:8080";

    /**
     * commit() writes synchronously, so the credentials and SERVER are stored before the activity
     * reads them; with stream_id 42 the expected URL becomes SERVER/live/user/pass/42.m3u8.
     */
    static Intent channelIntent(Class<?> activity) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.fennorix.maxtv", 0).edit()
                .putString("username", "user").putString("password", "pass")
                .putString("http://78.46.93.219:8001", SERVER).commit();
        return new Intent(app, activity).putExtra("stream_id", "42").putExtra("channel_name", "News");
    }

    /**
     * The activity is only built here; each test runs its lifecycle by calling setup().
     */
    private final ActivityController<ExoMediaActivity> controller =
            Robolectric.buildActivity(ExoMediaActivity.class, channelIntent(ExoMediaActivity.class));

    private VideoView videoView() {
        return controller.get().findViewById(R.id.video_view);
    }

    @Test
    @Config(qualifiers = "land")
    public void playsStreamOncePreparedFillingViewInLandscape() {
        controller.setup();
        ShadowVideoView video = shadowOf(videoView());
        assertEquals(SERVER + "/live/user/pass/42.m3u8", video.getVideoURIString());
        assertNotEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The stub ignores the MediaPlayer argument, so passing null is enough to fire the
        // activity's prepared callback.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(ScaleType.FIT_XY, videoView().getScaleType());
        // In landscape the prepared video starts at FIT_XY, so a single click already gives
        // FIT_CENTER.
        controller.get().findViewById(R.id.scalleBtn).performClick();
        assertEquals(ScaleType.FIT_CENTER, videoView().getScaleType());
    }

    @Test
    public void scaleButtonSwitchesScaleType() {
        View button = controller.setup().get().findViewById(R.id.scalleBtn);
        button.performClick();
        assertEquals(ScaleType.FIT_XY, videoView().getScaleType());
        button.performClick();
        assertEquals(ScaleType.FIT_CENTER, videoView().getScaleType());
    }

    @Test
    public void hiddenControlsGoFullscreenUntilSystemBarsReturn() {
        View decor = controller.setup().get().getWindow().getDecorView();
        View button = controller.get().findViewById(R.id.scalleBtn);
        shadowOf(videoView()).getOnPreparedListener().onPrepared(null);
        // Starting playback makes the stub report the controls as shown and post their hiding 2000
        // ms later; idling for 3 s runs that hiding step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Only the fullscreen bit is checked, because other system UI flags may be set alongside
        // it.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(View.GONE, button.getVisibility());

        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(View.VISIBLE, button.getVisibility());

        controller.destroy();
        assertEquals(0, decor.getSystemUiVisibility());
    }
}
