package norsato.camera.selfie.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

import norsato.camera.selfie.model.BeautyFrame;

/**
 * Holds the picture of one collage frame and clips it to a rectangle with rounded corners.
 */
public class BeautyCustomClipView extends FrameLayout {

    // Corner radius of the clip in pixels; 0 leaves the children unclipped.
    public int cornerRadius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    /**
     * frame is the layout frame whose picture this view holds; the clip needs only the view's size.
     */
    public BeautyCustomClipView(BeautyFrame frame, Context context) {
        super(context);
    }

    /**
     * Draws the children inside a rounded rect of the view's current size.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (cornerRadius <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
