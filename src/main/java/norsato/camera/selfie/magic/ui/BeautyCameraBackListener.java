/*
 * Sends a click to the activity's onBackPressed, so the on-screen back view follows the same
 * panel-closing and exit-dialog rules as the system back key.
 */
package norsato.camera.selfie.magic.ui;

import android.view.View;

class BeautyCameraBackListener implements View.OnClickListener {
    final BeautyCameraActivity activity;

    BeautyCameraBackListener(BeautyCameraActivity beautyCameraActivity) {
        this.activity = beautyCameraActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
