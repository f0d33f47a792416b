/*
 * Checks under Robolectric that AlertDialogManager shows a dialog with the given title and
 * message, the app logo as its icon and an OK button that dismisses it.
 */
package com.fennorix.maxtv.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.fennorix.maxtv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogManagerTest {

    @Test
    public void showsAlertWithLogoAndClosingOkButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AlertDialogManager().showAlertDialog(activity, "No signal", "Try again later");
        // Robolectric records each shown AlertDialog, so the test can fetch the one just built
        // without the manager returning any reference to it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No signal", shadowOf(dialog).getTitle());
        assertEquals("Try again later", shadowOf(dialog).getMessage());
        assertEquals(R.drawable.maxtv, shadowOf(dialog).getIconId());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button click queues the dismissal on the main looper, so the looper must be idled
        // before isShowing() turns false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
