package norsato.camera.selfie.ui;

/**
 * Wraps a call to saveImage and holds a strong reference to the fragment.
 */
class BeautyMainFrag$MyRunnable implements Runnable {

    final BeautyMainFrag fragment;

    @Override
    public void run() {
        fragment.saveImage();
    }

    BeautyMainFrag$MyRunnable(BeautyMainFrag collagefrag) {
        super();
        fragment = collagefrag;
    }
}
