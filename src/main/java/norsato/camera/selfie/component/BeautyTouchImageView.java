package norsato.camera.selfie.component;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A collage frame's picture: it starts centre-cropped to cover the frame, a one-finger drag moves
 * it and a pinch zooms it (from the cover scale up to 4x), always keeping the frame covered. A tap
 * without a drag is a click.
 */
public class BeautyTouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    // Intrinsic size of the drawable; 0 while there is none with a size.
    private int drawableWidth;
    private int drawableHeight;
    // Scale that covers the frame, the current scale and the picture's offset in the view.
    private float coverScale = 1f;
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public BeautyTouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = Math.max(coverScale, Math.min(coverScale * MAX_ZOOM, scale * detector.getScaleFactor()));
                // Zooms about the focus point, so the point under the fingers stays put.
                float factor = newScale / scale;
                offsetX = detector.getFocusX() - (detector.getFocusX() - offsetX) * factor;
                offsetY = detector.getFocusY() - (detector.getFocusY() - offsetY) * factor;
                scale = newScale;
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToFrame();
    }

    /**
     * Centre-crops the drawable: the smallest scale that covers the view, centred.
     */
    private void fitToFrame() {
        Drawable drawable = getDrawable();
        drawableWidth = drawable == null ? 0 : Math.max(0, drawable.getIntrinsicWidth());
        drawableHeight = drawable == null ? 0 : Math.max(0, drawable.getIntrinsicHeight());
        if (drawableWidth == 0 || drawableHeight == 0 || getWidth() == 0 || getHeight() == 0) return;
        coverScale = Math.max((float) getWidth() / drawableWidth, (float) getHeight() / drawableHeight);
        scale = coverScale;
        offsetX = (getWidth() - drawableWidth * scale) / 2;
        offsetY = (getHeight() - drawableHeight * scale) / 2;
        applyMatrix();
    }

    // Clamps the offset so no edge of the picture comes inside the view, then shows it.
    private void applyMatrix() {
        if (drawableWidth == 0 || drawableHeight == 0) return;
        offsetX = Math.min(0, Math.max(getWidth() - drawableWidth * scale, offsetX));
        offsetY = Math.min(0, Math.max(getHeight() - drawableHeight * scale, offsetY));
        matrix.setScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch is never a click.
                moved = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left keeps dragging from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    offsetX += x - lastX;
                    offsetY += y - lastY;
                    applyMatrix();
                }
                lastX = x;
                lastY = y;
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) moved = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) performClick();
                break;
        }
        return true;
    }
}
