/*
 * A click on the attached view ends the camera activity at once, with no exit dialog in between.
 */
package norsato.camera.selfie.magic.ui;

import android.view.View;

/**
 * Closes the camera without setting a result.
 */
class BeautyCameraCloseListener implements View.OnClickListener {
    /**
     * Held so the click can reach the activity that owns the view.
     */
    final BeautyCameraActivity activity;

    BeautyCameraCloseListener(BeautyCameraActivity beautyCameraActivity) {
        this.activity = beautyCameraActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
