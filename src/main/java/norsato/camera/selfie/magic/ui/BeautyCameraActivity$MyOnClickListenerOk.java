package norsato.camera.selfie.magic.ui;

import android.content.DialogInterface;

/**
 * Confirming the exit dialog closes the camera.
 */
class BeautyCameraActivity$MyOnClickListenerOk implements DialogInterface.OnClickListener {
    final BeautyCameraActivity activity;

    BeautyCameraActivity$MyOnClickListenerOk(BeautyCameraActivity beautyCameraActivity) {
        this.activity = beautyCameraActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }
}
