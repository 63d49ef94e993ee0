/*
 * Tests the path from multi-shot layouts to the collage they open, and how layout definitions size
 * thumbnails and frames. openCollage builds the result screen from an intent and waits until each
 * frame holds its bitmap. collageIntent builds the same kind of intent the camera sends after a
 * capture, so a collage can be opened straight from pictures written to the cache by image. The
 * last test loads the stored layout list directly and checks thumbnail sizes and applyLayout's
 * fitted sizes against each layout's aspect.
 */
package norsato.camera.selfie.ui;

import static norsato.camera.selfie.TestSupport.idleUntil;
import static norsato.camera.selfie.TestSupport.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import norsato.camera.selfie.R;
import norsato.camera.selfie.component.BeautyTouchImageView;
import norsato.camera.selfie.magic.ui.BeautyCameraActivity;
import norsato.camera.selfie.model.BeautyFrame;
import norsato.camera.selfie.model.BeautyLayoutDefinition;
import norsato.camera.selfie.model.BeautySaveSerializableFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Multi-shot layouts and the collage they open. */
@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    /**
     * The application context; image writes its test pictures into its cache directory.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Builds the result screen from the intent and waits until every collage frame has its bitmap. */
    static BeautyPhotoGridFrag openCollage(Intent intent) throws Exception {
        BeautySubActivity activity = Robolectric.buildActivity(BeautySubActivity.class, intent).setup().get();
        // The result screen puts its fragment in android.R.id.content, so the fragment is found
        // there and cast to the grid type.
        final BeautyPhotoGridFrag frag = (BeautyPhotoGridFrag) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // Setup can return before the layout definition and frame bitmaps are set, so the wait
        // repeats until the definition exists and every frame has a bitmap.
        idleUntil(() -> frag.layoutDefinition != null
                && frag.layoutDefinition.frames.stream().allMatch(f -> f.bitmap != null));
        return frag;
    }

    /** The result screen's intent: a collage of these pictures in layout id. */
    static Intent collageIntent(int id, String... paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeautySubActivity.class);
        // The action names the fragment class and the extras hold the pictures and layout id,
        // matching the intent that CameraScreenTest checks after a capture.
        intent.setAction(BeautyMainFrag.class.getName());
        intent.putStringArrayListExtra("selected_images", new ArrayList<>(Arrays.asList(paths)));
        intent.putExtra("id", id);
        return intent;
    }

    private String image(String name, int w, int h) throws Exception {
        // Writes a solid red w by h image and returns its path.
        return writeImage(new File(context.getCacheDir(), name), w, h, Color.RED);
    }

    /** Picking a 2-picture layout marks its row; then two captures open a collage of those two photos in it. */
    @Test
    public void twoShotLayoutOpensCollageOfBothPhotos() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BeautyCameraActivity camera = Robolectric.buildActivity(BeautyCameraActivity.class).setup().get();
        camera.findViewById(R.id.settings_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView list = camera.findViewById(R.id.layout_list);
        // Adapter position 2 is the two-picture layout; the click goes to the row's frame view.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layout_row_frame).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < 3; i++) {
            // Only the chosen row, position 2, shows its mark; rows 0 and 1 stay hidden.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE,
                    list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.layout_row_mark).getVisibility());
        }
        for (int i = 0; i < 2; i++) {
            camera.findViewById(R.id.capture_button).performClick();
            // Each capture's posted work runs before the next click, so the two shots stay in
            // order.
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent started = shadowOf(camera).getNextStartedActivity();
        assertEquals(BeautySubActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(camera.isFinishing());
        ArrayList<String> photos = started.getStringArrayListExtra("selected_images");
        assertEquals(2, photos.size());
        // The two captures must be written to different files.
        assertNotEquals(photos.get(0), photos.get(1));

        BeautyPhotoGridFrag frag = openCollage(started);
        assertEquals(2, frag.layoutDefinition.id);
        assertEquals(2, frag.layoutDefinition.frames.size());
        for (int i = 0; i < 2; i++) {
            BeautyFrame frame = frag.layoutDefinition.frames.get(i);
            // Frames keep the order of the pictures: frame i holds photo i.
            assertEquals(photos.get(i), frame.imagePath);
            assertTrue(frame.imageView instanceof BeautyTouchImageView);
            assertNotNull(frame.bitmap);
            assertNotNull(frame.imageView.getDrawable());
        }
    }

    /** A blurred-background frame gets a plain image of the frame's size holding the blurred picture. */
    @Test
    public void blurredBackgroundLayoutBuildsBlurredFrame() throws Exception {
        // Layout 6 with a single 300x400 picture produces two frames, a blurred background and a
        // touch frame.
        BeautyPhotoGridFrag frag = openCollage(collageIntent(6, image("b.jpg", 300, 400)));
        assertEquals(6, frag.layoutDefinition.id);
        BeautyFrame blurred = frag.layoutDefinition.frames.get(0);
        assertFalse(blurred.imageView instanceof BeautyTouchImageView);
        FrameLayout.LayoutParams size = (FrameLayout.LayoutParams)
                ((View) blurred.imageView.getParent().getParent()).getLayoutParams();
        assertTrue(size.width > 0);
        assertEquals(size.width, blurred.bitmap.getWidth());
        assertEquals(size.height, blurred.bitmap.getHeight());
        // The image view shows exactly the blurred bitmap, not a copy.
        assertSame(blurred.bitmap, ((BitmapDrawable) blurred.imageView.getDrawable()).getBitmap());
        assertTrue(frag.layoutDefinition.frames.get(1).imageView instanceof BeautyTouchImageView);
    }

    /** Layout 0 asked for one square picture becomes layout 1; a portrait picture keeps layout 0. */
    @Test
    public void squareSinglePictureTakesLayoutOne() throws Exception {
        // A 200x200 picture asked for layout 0 is moved to layout 1, while a 200x300 portrait
        // stays on 0.
        assertEquals(1, openCollage(collageIntent(0, image("sq.jpg", 200, 200))).layoutDefinition.id);
        assertEquals(0, openCollage(collageIntent(0, image("pt.jpg", 200, 300))).layoutDefinition.id);
    }

    /** A layout's thumbnail and the size applyLayout gives keep the layout's aspect. */
    @Test
    public void thumbnailAndApplyLayoutFollowAspect() {
        // Uses the first category's layout list; index 0 is a 3:4 portrait layout and index 2 a
        // 4:3 landscape one.
        ArrayList<BeautyLayoutDefinition> all = BeautySaveSerializableFile.getInstance().load(context).categories.get(0).layouts;
        BeautyLayoutDefinition portrait = all.get(0);
        BeautyLayoutDefinition landscape = all.get(2);
        ImageView thumb = new ImageView(context);
        landscape.loadThumbnail(thumb, context, 100);
        Bitmap bitmap = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        assertEquals(100, bitmap.getWidth());
        // At a 100 px limit, the landscape thumbnail is 100 wide and 100 * 3 / 4 = 75 high.
        assertEquals(75, bitmap.getHeight());
        portrait.loadThumbnail(thumb, context, 100);
        bitmap = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        assertEquals(75, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());

        FrameLayout frame = new FrameLayout(context);
        portrait.applyLayout(frame, new Point(1080, 1700));
        assertEquals(1080, frame.getLayoutParams().width);
        // Into 1080x1700, the portrait is width-bound: 1080 * 4 / 3 = 1440, which fits under 1700.
        assertEquals(1440, frame.getLayoutParams().height);
        landscape.applyLayout(frame, new Point(1080, 600));
        assertEquals(800, frame.getLayoutParams().width);
        // Into 1080x600, the landscape is height-bound: 600 * 4 / 3 = 800, which fits under 1080.
        assertEquals(600, frame.getLayoutParams().height);
    }
}
