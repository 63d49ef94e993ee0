// Stand-in for the GL camera and filter engine (droid.beautycam.magicfilter), which needs a device and a
// renderer; here it keeps the camera settings as plain state and saves a plain frame of the preview's size.
package droid.beautycam.magicfilter;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;

import droid.beautycam.magicfilter.filter.helper.BeautyMagicFilterFactory;
import droid.beautycam.magicfilter.filter.helper.BeautyMagicFilterType;
import droid.beautycam.magicfilter.helper.SavePictureTask;
import droid.beautycam.magicfilter.widget.MagicCameraView;
import droid.beautycam.magicfilter.widget.MagicImageView;

/** The engine of one view (camera preview or image); the last one built is getInstance(). */
public class BeautyMagicEngine {
    private static BeautyMagicEngine instance;

    private final View view;
    // The selfie camera starts on the front camera, which has no flash.
    private boolean frontCamera = true;
    private boolean flashOn = false;
    private int beautyLevel = 0;
    private boolean recording = false;

    private BeautyMagicEngine(View view) {
        this.view = view;
    }

    public static BeautyMagicEngine getInstance() {
        return instance;
    }

    /** Records the filter in BeautyMagicFilterFactory and redraws the view with it. */
    public void setFilter(BeautyMagicFilterType type) {
        BeautyMagicFilterFactory.setCurrentFilterType(type);
        view.invalidate();
    }

    /** Flips between the front and the back camera; the flash goes off, as on reopening a camera. */
    public void switchCamera() {
        frontCamera = !frontCamera;
        flashOn = false;
    }

    /** Flips the flash and returns the new state (true: on). */
    public boolean toggleFlash() {
        flashOn = !flashOn;
        return flashOn;
    }

    /** The front camera has no flash; the back camera has one. */
    public boolean isFlashUnsupported() {
        return frontCamera;
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    /**
     * Writes a JPEG of the preview's size (the display's size while the view has none), a plain
     * frame in the preview colour, and calls listener.onSaved(path) on the main thread.
     */
    public void savePicture(File file, SavePictureTask.OnPictureSaveListener listener) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(MagicCameraView.PREVIEW_COLOR);
        new SavePictureTask(file, listener).execute(frame);
        frame.recycle();
    }

    public void startRecord() {
        recording = true;
    }

    public void stopRecord() {
        recording = false;
    }

    /** Makes the engine of a view and makes it the one getInstance() returns. */
    public static class Builder {
        public BeautyMagicEngine build(MagicCameraView cameraView) {
            instance = new BeautyMagicEngine(cameraView);
            return instance;
        }

        public BeautyMagicEngine build(MagicImageView imageView) {
            instance = new BeautyMagicEngine(imageView);
            return instance;
        }
    }
}
