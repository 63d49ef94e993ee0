package norsato.camera.selfie.magic.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Takes the current sticker out of edit mode whenever the sticker layer is touched while at least
 * one sticker exists; the null currentSticker is never read when the list is empty.
 */
class BeautyCameraStickerLayerTouchListener implements View.OnTouchListener {
    final BeautyCameraActivity activity;

    BeautyCameraStickerLayerTouchListener(BeautyCameraActivity beautyCameraActivity) {
        this.activity = beautyCameraActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.activity.stickers.size() <= 0) {
            return false;
        }
        this.activity.currentSticker.setInEdit(false);
        // Returning false leaves the touch unconsumed, so the event still reaches any other
        // handler after edit mode is cleared.
        return false;
    }
}
