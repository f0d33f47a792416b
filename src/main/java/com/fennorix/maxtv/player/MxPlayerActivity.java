/*
 * Hands a live stream off to an external video player app instead of playing it here. It builds
 * the same playlist URL from saved credentials and the intent's stream id, then sends a view
 * intent limited to the player's package and finishes. If that package is not installed, a dialog
 * that cannot be dismissed offers to open its store page or to cancel. Either choice finishes the
 * activity.
 */
package com.fennorix.maxtv.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.fennorix.maxtv.R;

public class MxPlayerActivity extends Activity {

    SharedPreferences sharedPreferences;
    String serverUrl;
    static final String KEY_STREAM_ID = "stream_id";
    static final String KEY_STREAM_NAME = "channel_name";

    /**
     * Used both to target the play intent and to look the app up in the store.
     */
    @NonNull
    String videoPlayerPackage = "com.mxtech.videoplayer.ad";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = getSharedPreferences("com.fennorix.maxtv", MODE_PRIVATE);
        String username = sharedPreferences.getString("username", "OK");
        String password = sharedPreferences.getString("password", "OK");
        String serverUrl = sharedPreferences.getString("http://78.46.93.219:8001", "OK");

        Intent intent = getIntent();
        // Throws NumberFormatException if the stream id extra is missing or not numeric.
        int streamId = Integer.parseInt(intent.getStringExtra(KEY_STREAM_ID));
        String streamName = intent.getStringExtra(KEY_STREAM_NAME);

        String url = serverUrl + "/live/" + username + "/" + password + "/" + streamId + ".m3u8";

        try {
            Intent playerIntent = new Intent(Intent.ACTION_VIEW);
            // Limiting the intent to one package means no chooser appears; if the app is missing,
            // startActivity throws ActivityNotFoundException.
            playerIntent.setPackage(videoPlayerPackage);
            // The channel name is passed as a "title" extra for the player to show.
            playerIntent.putExtra("title", streamName);
            playerIntent.setDataAndType(Uri.parse(url), "video/h264");
            startActivity(playerIntent);
            // This activity has no layout, so finishing it sends Back straight to the previous
            // screen.
            finish();

        } catch (ActivityNotFoundException notFound) {
            showMxPlayerNotFoundDialog();
        }
    }

    public void showMxPlayerNotFoundDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_core_not_installed_title);
        builder.setMessage(R.string.dialog_core_not_installed_message);

        builder.setPositiveButton(R.string.dialog_button_install, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + videoPlayerPackage)));
                } catch (ActivityNotFoundException anfe) {
                    // Fallback to the web store page when no app handles the market scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + videoPlayerPackage)));
                }

                finish();
            }
        });

        builder.setNegativeButton(R.string.dialog_button_cancel,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });

        // Back and outside touches cannot dismiss the dialog, so one of the two buttons must be
        // pressed, and each finishes the activity.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

}
