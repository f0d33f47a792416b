// Stand-in for the ExoMedia video library's VideoControlsVisibilityListener (the library is not served here).
package com.devbrackets.android.exomedia.listener;

public interface VideoControlsVisibilityListener {
    void onControlsShown();

    void onControlsHidden();
}
