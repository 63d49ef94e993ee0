// Stand-in for the callback interface of the GL camera and filter engine (droid.beautycam.magicfilter),
// which needs a device and a renderer; only the member the app calls is kept.
package droid.beautycam.magicfilter.utils;

/** Receives the result of an engine job, e.g. the bitmap of MagicImageView.captureBitmap. */
public interface ICallBack {
    void onComplete(Object o);
}
