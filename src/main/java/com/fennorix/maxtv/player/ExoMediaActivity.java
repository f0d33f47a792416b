/*
 * Plays a live stream in a full-screen VideoView. onCreate reads the saved username and password
 * and the stream id from the launching intent, builds the playlist URL, and hands it to the view,
 * which starts playing once prepared. System UI flags and the player controls drive each other:
 * when the controls hide, the system bars are hidden too. When the bars come back, the controls
 * are shown again, and the scale button follows the controls. The scale field records whether the
 * video is stretched (FIT_XY) or letterboxed (FIT_CENTER), and setScale toggles between the two.
 */
package com.fennorix.maxtv.player;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.fennorix.maxtv.R;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

public class ExoMediaActivity extends AppCompatActivity implements OnPreparedListener {

    static final String KEY_STREAM_ID = "stream_id";
    static final String KEY_STREAM_NAME = "channel_name";

    private VideoView videoView;

    /**
     * True while the video uses FIT_XY; setupVideoView and setScale must keep it in step with the
     * view's actual scale type.
     */
    private Boolean scale = false;
    private ImageView scaleBtn;

    private String url, serverUrl;

    SharedPreferences sharedPreferences;

    private FullScreenListener fullScreenListener = new FullScreenListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exo_media);

        scaleBtn = findViewById(R.id.scalleBtn);

        // Must run before setupVideoView, which parses the url field this fills.
        readStreamUrl();

        setupVideoView();

        initUiFlags();

        // getVideoControls can return null, in which case the controls-to-fullscreen link is never
        // set up.
        if(videoView.getVideoControls() != null) {
            videoView.getVideoControls().setVisibilityListener(new ControlsVisibilityListener());
        }


    }

    private void setupVideoView(){
        videoView = findViewById(R.id.video_view);
        videoView.setOnPreparedListener(this);
        videoView.setVideoURI(Uri.parse(url));

        // A landscape start begins stretched, with scale set true so the first setScale press
        // switches to FIT_CENTER.
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoView.setScaleType(ScaleType.FIT_XY);
            scale = true;
        }

    }

    @Override
    public void onPrepared() {
        // Playback starts only here, after the source reports it is ready.
        videoView.start();
    }


    public void readStreamUrl() {

        // A missing preference falls back to the literal "OK", which then ends up in the URL as
        // is.
        sharedPreferences = getSharedPreferences("com.fennorix.maxtv", MODE_PRIVATE);
        String username = sharedPreferences.getString("username", "OK");
        String password = sharedPreferences.getString("password", "OK");
        String serverUrl = sharedPreferences.getString("http://78.46.93.219:8001", "OK");

        Intent intent = getIntent();
        // Integer.parseInt throws NumberFormatException if the extra is absent or not numeric,
        // which ends onCreate.
        int streamId = Integer.parseInt(intent.getStringExtra(KEY_STREAM_ID));

        // For example, server S, user u, password p and id 42 give "S/live/u/p/42.m3u8".
        this.url = serverUrl + "/live/" + username + "/" + password + "/"+ streamId + ".m3u8";

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the system bars and shows the scale button when the activity goes away.
        exitFullscreen();
    }


    public void setScale(View view) {

        // Flips between the two scale types; from FIT_XY (scale true) a press gives FIT_CENTER and
        // scale false.
        if (!scale) {

            videoView.setScaleType(ScaleType.FIT_XY);
            scale = true;
            Log.i("TAG", String.valueOf(scale));

        } else {

            videoView.setScaleType(ScaleType.FIT_CENTER);
            scale = false;
            Log.i("TAG", String.valueOf(scale));

        }
    }

    private void goFullscreen() {
        setUiFlags(true);

        // The scale button is hidden together with the system bars.
        scaleBtn.setVisibility(View.GONE);

    }

    private void exitFullscreen() {
        setUiFlags(false);

        scaleBtn.setVisibility(View.VISIBLE);
    }

    private void initUiFlags() {
        // Below Jelly Bean the flags stay 0, since these layout flags exist only from that level.
        int uiFlags = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }

        View rootView = getWindow().getDecorView();
        if(rootView != null) {
            rootView.setSystemUiVisibility(uiFlags);
            // Lets FullScreenListener bring the controls back when the user reveals the system
            // bars.
            rootView.setOnSystemUiVisibilityChangeListener(fullScreenListener);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setUiFlags(boolean enterFullscreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            View rootView = getWindow().getDecorView();
            if(rootView != null) {
                // Passing 0 clears every flag, including the layout flags set in initUiFlags.
                rootView.setSystemUiVisibility((enterFullscreen ? getFullscreenUiFlags() : 0));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private int getFullscreenUiFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Hides the status and navigation bars while the layout stays stable behind them.
            return View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            // The pre-Jelly Bean fallback uses only the two flags available on Ice Cream Sandwich.
            return View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private class FullScreenListener implements View.OnSystemUiVisibilityChangeListener {

        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            // Show the controls again once the system bars leave fullscreen
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                videoView.showControls();
            }

        }

    }

    private class ControlsVisibilityListener implements VideoControlsVisibilityListener {
        @Override
        public void onControlsShown() {
            scaleBtn.setVisibility(View.VISIBLE);
        }

        @Override
        public void onControlsHidden() {
            // Hiding the controls enters fullscreen; touching the screen then brings the bars
            // back, which FullScreenListener turns into showing the controls.
            goFullscreen();
            scaleBtn.setVisibility(View.GONE);
        }
    }
}
