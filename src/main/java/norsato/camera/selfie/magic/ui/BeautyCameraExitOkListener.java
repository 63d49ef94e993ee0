/*
 * Handles the confirming button of the camera's exit dialog; the cancel choice has its own
 * listener that keeps the camera open.
 */
package norsato.camera.selfie.magic.ui;

import android.content.DialogInterface;

/**
 * Confirming the exit dialog closes the camera.
 */
class BeautyCameraExitOkListener implements DialogInterface.OnClickListener {
    final BeautyCameraActivity activity;

    BeautyCameraExitOkListener(BeautyCameraActivity beautyCameraActivity) {
        this.activity = beautyCameraActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The which-button argument is ignored, so any dialog button wired to this listener closes
        // the camera.
        this.activity.finish();
    }
}
