package norsato.camera.selfie.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * A collage layout from layouts.json: its size in layout units, the frames placed in it and the
 * number of pictures it takes.
 */
public class BeautyLayoutDefinition {

    // Colour of the frames in a thumbnail; the chosen row tints it.
    private static final int THUMB_COLOR = 0xFFE0E0E0;

    public int id;
    public Integer imageCount;
    // Size in layout units; floats so the pixel ratios don't truncate.
    public float width;
    public float height;
    public ArrayList<BeautyFrame> frames = new ArrayList<>();
    // Drawable resource name drawn over the whole collage, or null.
    public String foreground;

    /**
     * Sizes the frame to the largest box of this layout's aspect that fits in size. Example: a
     * 300x400 layout in 1080x1700 gives 1080x1440.
     */
    public void applyLayout(FrameLayout frame, Point size) {
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(0, 0);
        }
        if (size.x * height > size.y * width) {
            // The height limits the box.
            params.height = size.y;
            params.width = Math.round(size.y * width / height);
        } else {
            params.width = size.x;
            params.height = Math.round(size.x * height / width);
        }
        frame.setLayoutParams(params);
    }

    /**
     * The foreground drawable named in the layout, or null when it has none.
     */
    public Drawable getForeground(Context context) {
        if (foreground == null) {
            return null;
        }
        int resId = context.getResources().getIdentifier(foreground, "drawable", context.getPackageName());
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }

    /**
     * Draws the frames as filled rects, with a gap between them, in a bitmap of the layout's
     * aspect whose longer side is size, and shows it in imageView. A blurred-background frame is
     * drawn faint so the frame above it reads.
     */
    public void loadThumbnail(ImageView imageView, Context context, int size) {
        float ratio = size / Math.max(width, height);
        Bitmap thumb = Bitmap.createBitmap(Math.max(1, Math.round(width * ratio)), Math.max(1, Math.round(height * ratio)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumb);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Half the gap between two frames: 1 dp.
        float gap = context.getResources().getDisplayMetrics().density;
        for (BeautyFrame frame : frames) {
            paint.setColor(THUMB_COLOR);
            paint.setAlpha(frame.blurredBackground ? 0x60 : 0xFF);
            canvas.drawRect(frame.x * ratio + gap, frame.y * ratio + gap,
                    (frame.x + frame.width) * ratio - gap, (frame.y + frame.height) * ratio - gap, paint);
        }
        imageView.setImageBitmap(thumb);
    }

    /**
     * Stops the frames' unfinished loads and recycles their bitmaps.
     */
    public void release() {
        for (BeautyFrame frame : frames) {
            if (frame.loadTask != null && frame.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                frame.loadTask.cancel(true);
            }
            if (frame.bitmap != null && !frame.bitmap.isRecycled()) {
                frame.bitmap.recycle();
            }
            frame.bitmap = null;
            frame.loadTask = null;
        }
    }
}
