package norsato.camera.selfie.model;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * One frame of a layout: its place in layout units and guide drawable (from layouts.json), plus
 * the picture shown in it once a collage is built.
 */
public class BeautyFrame {

    // Place and size inside the layout, in layout units.
    public int x;
    public int y;
    public int width;
    public int height;
    // Guide drawable the camera shows while this frame's shot is taken.
    public int resId;
    // The frame shows a blurred, cropped copy of its picture instead of a touch image.
    public boolean blurredBackground;
    public String mask;

    // The picture of this frame and the view that shows it.
    public String imagePath;
    public ImageView imageView;
    public Bitmap bitmap;
    public boolean hasBitmap;
    // Pixel size the picture is decoded at.
    public int targetWidth;
    public int targetHeight;
    // The load filling bitmap; BeautyLayoutDefinition.release cancels it.
    public AsyncTask loadTask;
    public boolean edited;

    public BeautyFrame() {
    }

    /**
     * Copies the layout values and the picture (path, bitmap and hasBitmap); the copy has no view
     * and no load of its own.
     */
    public BeautyFrame(BeautyFrame frame) {
        x = frame.x;
        y = frame.y;
        width = frame.width;
        height = frame.height;
        resId = frame.resId;
        blurredBackground = frame.blurredBackground;
        mask = frame.mask;
        imagePath = frame.imagePath;
        bitmap = frame.bitmap;
        hasBitmap = frame.hasBitmap;
    }

    /**
     * Sets the picture path and the view that shows it.
     */
    public void attachImage(String path, ImageView view) {
        imagePath = path;
        imageView = view;
    }
}
