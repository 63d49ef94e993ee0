/*
 * Handles the exit dialog's negative button. Its onClick does nothing, so the dialog just closes
 * and the camera screen stays open.
 */
package norsato.camera.selfie.magic.ui;

import android.content.DialogInterface;

class BeautyCameraExitCancelListener implements DialogInterface.OnClickListener {
    final BeautyCameraActivity activity;

    BeautyCameraExitCancelListener(BeautyCameraActivity beautyCameraActivity) {
        this.activity = beautyCameraActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
