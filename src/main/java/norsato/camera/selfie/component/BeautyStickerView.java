package norsato.camera.selfie.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker on the sticker layer. The view fills the layer and draws its drawable at a position
 * of its own, first centred. In edit mode a border and a delete corner are drawn around it.
 * Touches on the sticker select and drag it; touches elsewhere fall through to the layers below.
 */
public class BeautyStickerView extends View {

    private Drawable drawable;
    // Top-left corner and size of the sticker inside the view.
    private float stickerX;
    private float stickerY;
    private int stickerWidth;
    private int stickerHeight;
    private boolean positioned;
    private boolean inEdit;
    private boolean dragging;
    private float lastX;
    private float lastY;
    // Radius of the delete corner, 12 dp (a 24 dp circle).
    private final float deleteRadius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OperationListener operationListener;

    public BeautyStickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        deleteRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        crossPaint.setColor(Color.WHITE);
        crossPaint.setStrokeWidth(2 * density);
    }

    // Sets the sticker; it is centred again once the view has a size.
    public void setImageDrawable(Drawable drawable) {
        this.drawable = drawable;
        positioned = false;
        centerSticker();
        invalidate();
    }

    // Shows or hides the border and the delete corner.
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerSticker();
    }

    // Centres the sticker the first time both the drawable and the view's size are known. A
    // drawable without an intrinsic size is drawn as a square a quarter of the view's width.
    private void centerSticker() {
        if (positioned || drawable == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        stickerWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth() / 4;
        stickerHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getWidth() / 4;
        stickerX = (getWidth() - stickerWidth) / 2f;
        stickerY = (getHeight() - stickerHeight) / 2f;
        positioned = true;
    }

    private RectF getStickerRect() {
        return new RectF(stickerX, stickerY, stickerX + stickerWidth, stickerY + stickerHeight);
    }

    // The delete corner is the circle around the sticker's top-left corner.
    private boolean isOnDeleteCorner(float x, float y) {
        return Math.hypot(x - stickerX, y - stickerY) <= deleteRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null) {
            return;
        }
        drawable.setBounds((int) stickerX, (int) stickerY, (int) stickerX + stickerWidth, (int) stickerY + stickerHeight);
        drawable.draw(canvas);
        if (inEdit) {
            canvas.drawRect(getStickerRect(), borderPaint);
            canvas.drawCircle(stickerX, stickerY, deleteRadius, deletePaint);
            // The "x": two diagonals inside the circle.
            float arm = deleteRadius / 2;
            canvas.drawLine(stickerX - arm, stickerY - arm, stickerX + arm, stickerY + arm, crossPaint);
            canvas.drawLine(stickerX - arm, stickerY + arm, stickerX + arm, stickerY - arm, crossPaint);
        }
    }

    /**
     * Down on the delete corner (in edit mode) deletes; down on the sticker selects it and starts
     * a drag that moves it by each move's delta. Anything else returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (inEdit && isOnDeleteCorner(x, y)) {
                    if (operationListener != null) {
                        operationListener.onDelete();
                    }
                    return true;
                }
                if (!getStickerRect().contains(x, y)) {
                    return false;
                }
                if (!inEdit && operationListener != null) {
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                }
                dragging = true;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                stickerX += x - lastX;
                stickerY += y - lastY;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                dragging = false;
                return wasDragging;
            default:
                return dragging;
        }
    }

    // Told when the sticker is to be deleted, selected for editing, or brought to the top.
    public interface OperationListener {
        void onDelete();

        void onEdit(BeautyStickerView stickerView);

        void onTop(BeautyStickerView stickerView);
    }
}
