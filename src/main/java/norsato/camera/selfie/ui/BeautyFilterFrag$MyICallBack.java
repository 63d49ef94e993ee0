package norsato.camera.selfie.ui;

import android.graphics.Bitmap;

import droid.beautycam.magicfilter.utils.ICallBack;

class BeautyFilterFrag$MyICallBack implements ICallBack {

    final BeautyFilterFrag fragment;

    BeautyFilterFrag$MyICallBack(BeautyFilterFrag filterFrag) {
        super();
        fragment = filterFrag;
    }

    @Override
    public void onComplete(Object o) {
        // Stored before posting, so the runnable reads the new bitmap; the cast expects the
        // capture to deliver a Bitmap.
        fragment.frame.bitmap = (Bitmap) o;
        fragment.getActivity().runOnUiThread(new BeautyFilterFrag$MyICallBack$MyRunnable(this));
    }
}
