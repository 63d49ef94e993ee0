package norsato.camera.selfie.ui;

import android.app.Activity;
import android.content.Intent;

import norsato.camera.selfie.baseclass.BeautyBaseActivity;

/**
 * Runs on the UI thread after capture: copies the filtered bitmap to the shared frame, sets
 * RESULT_OK, then calls finish().
 */
class BeautyFilterFrag$MyICallBack$MyRunnable implements Runnable {
    final BeautyFilterFrag$MyICallBack callback;

    BeautyFilterFrag$MyICallBack$MyRunnable(BeautyFilterFrag$MyICallBack callback1) {
        super();
        callback = callback1;
    }

    @Override
    public void run() {
        BeautyBaseActivity.currentFrame.bitmap = callback.fragment.frame.bitmap;
        callback.fragment.getActivity().setResult(Activity.RESULT_OK, new Intent());
        callback.fragment.getActivity().finish();
    }
}
