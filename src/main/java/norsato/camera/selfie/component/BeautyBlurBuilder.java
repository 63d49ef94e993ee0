package norsato.camera.selfie.component;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Makes blurred copies of bitmaps: the picture is scaled down, then box-blurred in Java.
 */
public class BeautyBlurBuilder {

    private static final float BITMAP_SCALE = 0.4f;
    private static final int BLUR_RADIUS = 3;

    /**
     * A blurred copy of image at 0.4 of its size; image itself is left unchanged.
     */
    public static Bitmap blur(Context context, Bitmap image) {
        int width = Math.max(1, Math.round(image.getWidth() * BITMAP_SCALE));
        int height = Math.max(1, Math.round(image.getHeight() * BITMAP_SCALE));
        Bitmap small = Bitmap.createScaledBitmap(image, width, height, true);
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // createScaledBitmap may hand back image itself when the size is unchanged.
        if (small != image) small.recycle();
        boxPass(pixels, temp, width, height, true);
        boxPass(temp, pixels, width, height, false);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    // One pass of the box blur, along rows (horizontal) or columns: each pixel becomes the mean
    // of the pixels within BLUR_RADIUS of it on that line.
    private static void boxPass(int[] src, int[] dst, int width, int height, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - BLUR_RADIUS); k <= Math.min(length - 1, i + BLUR_RADIUS); k++) {
                    int c = src[horizontal ? line * width + k : k * width + line];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                dst[horizontal ? line * width + i : i * width + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
