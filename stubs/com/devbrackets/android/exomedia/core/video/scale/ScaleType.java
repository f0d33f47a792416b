// Stand-in for the ExoMedia video library's ScaleType (the library is not served here).
package com.devbrackets.android.exomedia.core.video.scale;

public enum ScaleType {
    FIT_CENTER, FIT_XY
}
