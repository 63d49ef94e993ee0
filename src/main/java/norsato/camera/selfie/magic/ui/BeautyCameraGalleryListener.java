/*
 * Starts the gallery picker from the camera and waits for its result, so the picked image comes
 * back to the camera activity's onActivityResult.
 */
package norsato.camera.selfie.magic.ui;

import android.content.Intent;
import android.view.View;

import droid.beautycam.gallery.ui.BeautyGalleryActivity;

/**
 * Opens the gallery for exactly one image. Request code 102 must match the check in
 * onActivityResult.
 */
class BeautyCameraGalleryListener implements View.OnClickListener {
    final BeautyCameraActivity activity;

    BeautyCameraGalleryListener(BeautyCameraActivity beautyCameraActivity) {
        this.activity = beautyCameraActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, BeautyGalleryActivity.class);
        // With is_multi_select set, the exact and max counts of 1 pin the picker to a single
        // image.
        intent.putExtra("is_multi_select", true);
        intent.putExtra("exact_select_images", 1);
        intent.putExtra("max_select_images", 1);
        this.activity.startActivityForResult(intent, 102);
        // Called right after starting the gallery so these two animation resources replace the
        // default transition for it.
        this.activity.overridePendingTransition(2130968591, 2130968593);
    }
}
