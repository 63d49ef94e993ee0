package norsato.camera.selfie.magic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;

import norsato.camera.selfie.R;
import norsato.camera.selfie.component.BeautyStickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    private BeautyCameraActivity activity;
    private ViewGroup layer;
    // Top-left corner of a sticker still at its first, centred place: the centre of its delete corner.
    private float cornerX;
    private float cornerY;

    @Before
    public void openStickerPanel() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(BeautyCameraActivity.class).setup().get();
        idle(600);
        layer = (ViewGroup) activity.findViewById(R.id.sticker_layer);
        activity.findViewById(R.id.sticker_button).performClick();
        int size = Drawable.createFromStream(activity.getAssets().open("0/0.png"), null).getIntrinsicWidth();
        cornerX = (layer.getWidth() - size) / 2f;
        cornerY = (layer.getHeight() - size) / 2f;
    }

    /** A category tap then a sticker tap adds one sticker in edit mode: its delete corner removes it from layer and list. */
    @Test
    public void pickingStickerAddsItInEdit() {
        pick(0, 0);
        assertEquals(1, layer.getChildCount());
        assertEquals(1, activity.stickers.size());
        assertTrue(touch(cornerX, cornerY, MotionEvent.ACTION_DOWN));
        assertEquals(0, layer.getChildCount());
        assertTrue(activity.stickers.isEmpty());
    }

    /** A second sticker takes the edit mode from the first: the first's corner then selects it instead of deleting it. */
    @Test
    public void secondStickerTakesEdit() {
        BeautyStickerView first = pick(0, 0);
        pick(1, 2);
        assertEquals(2, activity.stickers.size());
        touch(cornerX, cornerY, MotionEvent.ACTION_DOWN);
        assertEquals(1, layer.getChildCount());
        touch(cornerX, cornerY, MotionEvent.ACTION_DOWN);
        assertSame(first, layer.getChildAt(0));
    }

    /** A touch beside the sticker falls through and ends the edit, so the corner selects it before it can delete it. */
    @Test
    public void touchBesideEndsEdit() {
        pick(0, 0);
        assertFalse(touch(10, 10, MotionEvent.ACTION_DOWN));
        touch(cornerX, cornerY, MotionEvent.ACTION_DOWN);
        touch(cornerX, cornerY, MotionEvent.ACTION_UP);
        assertEquals(1, layer.getChildCount());
        touch(cornerX, cornerY, MotionEvent.ACTION_DOWN);
        assertEquals(0, layer.getChildCount());
    }

    /** Dragging the sticker moves it: its old place lets touches through, its new place takes them. */
    @Test
    public void dragMovesSticker() {
        pick(0, 0);
        float x = layer.getWidth() / 2f;
        float y = layer.getHeight() / 2f;
        touch(x, y, MotionEvent.ACTION_DOWN);
        touch(x + 30, y + 40, MotionEvent.ACTION_MOVE);
        touch(x + 60, y + 80, MotionEvent.ACTION_MOVE);
        touch(x + 60, y + 80, MotionEvent.ACTION_UP);
        assertFalse(touch(x, y, MotionEvent.ACTION_DOWN));
        assertTrue(touch(x + 60, y + 80, MotionEvent.ACTION_DOWN));
    }

    private BeautyStickerView pick(int category, int sticker) {
        tapRow(R.id.category_list, category);
        tapRow(R.id.sticker_list, sticker);
        idle(600);
        return (BeautyStickerView) layer.getChildAt(layer.getChildCount() - 1);
    }

    private void tapRow(int listId, int position) {
        idle(300);
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private boolean touch(float x, float y, int action) {
        long now = SystemClock.uptimeMillis();
        return layer.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
