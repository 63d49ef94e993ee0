// Stand-in for the filtered image view of the GL camera and filter engine (droid.beautycam.magicfilter),
// which needs a device and a renderer; here a plain view that draws its bitmap through a ColorMatrix of the
// current filter.
package droid.beautycam.magicfilter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import droid.beautycam.magicfilter.filter.helper.BeautyMagicFilterFactory;
import droid.beautycam.magicfilter.filter.helper.BeautyMagicFilterType;
import droid.beautycam.magicfilter.utils.ICallBack;

/** Shows one bitmap, fitted and centred, tinted by BeautyMagicFilterFactory's current filter. */
public class MagicImageView extends View {
    private Bitmap bitmap;

    public MagicImageView(Context context) {
        this(context, null);
    }

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /** Hands a filtered copy of the shown bitmap (null when none is shown) to callBack.onComplete. */
    public void captureBitmap(ICallBack callBack) {
        if (bitmap == null) {
            callBack.onComplete(null);
            return;
        }
        Bitmap copy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(copy).drawBitmap(bitmap, 0, 0, filterPaint());
        callBack.onComplete(copy);
    }

    /** Drops the shown bitmap (not recycled: the caller may still hold it). */
    public void release() {
        bitmap = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + w, top + h), filterPaint());
    }

    // A paint whose ColorMatrix stands for the current filter: NONE leaves colours as they are,
    // GRAY and SKETCH drop the colour, the others scale red, green and blue.
    private static Paint filterPaint() {
        BeautyMagicFilterType type = BeautyMagicFilterFactory.getCurrentFilterType();
        ColorMatrix matrix = new ColorMatrix();
        switch (type) {
            case GRAY:
            case SKETCH:
                matrix.setSaturation(0f);
                break;
            case WARM: matrix.setScale(1.15f, 1.0f, 0.85f, 1f); break;
            case COOL: matrix.setScale(0.85f, 1.0f, 1.15f, 1f); break;
            case SEPIA: matrix.setScale(1.1f, 0.95f, 0.7f, 1f); break;
            case ROMANCE: matrix.setScale(1.15f, 0.9f, 1.05f, 1f); break;
            case SUNRISE: matrix.setScale(1.1f, 1.05f, 0.9f, 1f); break;
            case SUNSET: matrix.setScale(1.2f, 0.9f, 0.8f, 1f); break;
            case VINTAGE: matrix.setScale(0.95f, 0.9f, 0.75f, 1f); break;
            default: break;
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        return paint;
    }
}
