/*
 * Builds and shows a one-button alert with the given title, message and the app icon; each call
 * creates a new dialog tied to the passed context.
 */
package com.fennorix.maxtv.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fennorix.maxtv.R;

public class AlertDialogManager {


    public void showAlertDialog(Context context, String title, String message){

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        alertDialog.setIcon(R.drawable.maxtv);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            // Left empty because an AlertDialog button dismisses its dialog after the click, so OK
            // only closes it.
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Showing Alert Message
        alertDialog.show();

    }

}
