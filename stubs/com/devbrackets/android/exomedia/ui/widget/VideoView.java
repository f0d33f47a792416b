// Stand-in for the ExoMedia video library's VideoView (the library is not served here).
// Playback is handed on to the platform's VideoView; the controls only report that they
// are shown (on start and showControls()) and hidden again after a short delay.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;

public class VideoView extends android.widget.VideoView {

    private final VideoControls videoControls = new VideoControls();
    private ScaleType scaleType = ScaleType.FIT_CENTER;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                listener.onPrepared();
            }
        });
    }

    @Override
    public void start() {
        super.start();
        showControls();
    }

    public void setScaleType(ScaleType scaleType) {
        // This stub only stores the value, while ExoMedia's VideoView also applies it to how the
        // video is drawn.
        this.scaleType = scaleType;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public VideoControls getVideoControls() {
        return videoControls;
    }

    public void showControls() {
        videoControls.show();
    }

    public class VideoControls implements Runnable {

        private VideoControlsVisibilityListener visibilityListener;

        public void setVisibilityListener(VideoControlsVisibilityListener visibilityListener) {
            this.visibilityListener = visibilityListener;
        }

        void show() {
            if (visibilityListener != null) {
                visibilityListener.onControlsShown();
            }
            removeCallbacks(this);
            postDelayed(this, 2000);
        }

        @Override
        public void run() {
            if (visibilityListener != null) {
                visibilityListener.onControlsHidden();
            }
        }
    }
}
