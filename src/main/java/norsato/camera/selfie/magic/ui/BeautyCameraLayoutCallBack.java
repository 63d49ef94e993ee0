/*
 * Applies a layout chosen in the layout strip. It clears the captured shots, stores the new layout
 * and refreshes the preview, so the sequence restarts at the new layout's first frame.
 */
package norsato.camera.selfie.magic.ui;

import norsato.camera.selfie.model.BeautyLayoutDefinition;
import norsato.camera.selfie.utility.BeautyICallBack;

class BeautyCameraLayoutCallBack implements BeautyICallBack {
    final BeautyCameraActivity activity;

    BeautyCameraLayoutCallBack(BeautyCameraActivity beautyCameraActivity) {
        this.activity = beautyCameraActivity;
    }

    @Override
    public void onCallBack(Object obj) {
        this.activity.capturedImages.clear();
        this.activity.layoutDefinition = (BeautyLayoutDefinition) obj;
        this.activity.updateFramePreview();
    }
}
