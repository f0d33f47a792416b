// Stand-in for the ExoMedia video library's OnPreparedListener (the library is not served here).
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
