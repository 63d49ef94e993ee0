/*
 * Picks a random filter for the camera and pushes it to the list, the on-screen name and the
 * filter listener, in that order.
 */
package norsato.camera.selfie.magic.ui;

import android.view.View;

import java.util.Random;

/**
 * Picks a uniformly random filter. nextInt(length) gives 0 to length - 1, so the index always fits
 * filterTypes.
 */
class BeautyCameraRandomFilterListener implements View.OnClickListener {
    final BeautyCameraActivity activity;

    BeautyCameraRandomFilterListener(BeautyCameraActivity beautyCameraActivity) {
        this.activity = beautyCameraActivity;
    }

    @Override
    public void onClick(View view) {
        Random random = new Random();
        // filterIndex is stored on the activity first, so the three calls below all use the same
        // index.
        this.activity.filterIndex = random.nextInt(this.activity.filterTypes.length);
        this.activity.filterAdapter.setSelectedPosition(this.activity.filterIndex);
        this.activity.showFilterName(this.activity.filterIndex);
        // setSelectedPosition only redraws the rows and reports nothing, so the listener is called
        // here directly to apply the chosen filter.
        this.activity.filterChangeListener.onFilterChanged(this.activity.filterTypes[this.activity.filterIndex], this.activity.filterIndex);
    }
}
