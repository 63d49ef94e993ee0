package norsato.camera.selfie.ui;

import android.os.Bundle;

import norsato.camera.selfie.baseclass.BeautyBaseActivity;

import java.util.ArrayList;

/**
 * Delayed continuation of the preview tap: opens BeautyProEdit with the saved path, then calls
 * finish(); does nothing if no image was saved.
 */
class BeautyMainFrag$MyRunnable1 implements Runnable {
    final BeautyMainFrag fragment;

    @Override
    public void run() {
        // Checked again because saveImage may have left the path null.
        if (fragment.savedImagePath != null) {
            ArrayList<String> filePaths = new ArrayList<String>();
            filePaths.add(fragment.savedImagePath);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(
                    "selected_images",
                    filePaths);
            ((BeautyBaseActivity) fragment.getActivity())
                    .openFragment(
                            BeautyProEdit.class.getName(),
                            bundle);
            fragment.getActivity().finish();
        }
    }

    BeautyMainFrag$MyRunnable1(BeautyMainFrag collagefrag) {
        super();
        fragment = collagefrag;
    }
}
