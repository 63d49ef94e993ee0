/*
 * Follows a user through the gallery picker, the one-picture editor and the filter screen, and
 * checks the intents each screen starts or returns. Pictures are written as 300x400 blue images
 * into public external folders, so the picker can list them. Robolectric records started
 * activities and does not run them, so each next screen is built by hand from the recorded intent,
 * and its result is handed back with receiveResult. The static BeautyBaseActivity.currentFrame
 * carries the frame between the editor and the filter screen.
 */
package norsato.camera.selfie.ui;

import static norsato.camera.selfie.TestSupport.idleUntil;
import static norsato.camera.selfie.TestSupport.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;

import droid.beautycam.gallery.ui.BeautyGalleryActivity;
import droid.beautycam.magicfilter.filter.helper.BeautyMagicFilterFactory;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import norsato.camera.selfie.R;
import norsato.camera.selfie.baseclass.BeautyBaseActivity;
import norsato.camera.selfie.magic.helper.BeautyFilterTypeHelper;
import norsato.camera.selfie.magic.ui.BeautyCameraActivity;
import norsato.camera.selfie.model.BeautyFrame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The gallery picker, the one-picture editor and the filter screen, as the user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /** The camera's gallery button picks one picture, which opens in the editor. */
    @Test
    public void pickedPictureOpensInEditor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String path = picture(Environment.DIRECTORY_PICTURES, "a.jpg");
        BeautyCameraActivity camera = Robolectric.buildActivity(BeautyCameraActivity.class).setup().get();
        camera.findViewById(R.id.gallery_button).performClick();
        IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(BeautyGalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The camera waits for the picker's result under request code 102 and asks for exactly one
        // picture.
        assertEquals(102, pick.requestCode);
        assertEquals(1, pick.intent.getIntExtra("exact_select_images", 0));

        Activity picker = Robolectric.buildActivity(BeautyGalleryActivity.class, pick.intent).setup().get();
        // Tapping the first row fills the requested count of one, so the picker sets its result.
        list(picker).performItemClick(null, 0, 0);
        // The picker's result goes back to the camera by hand, and the camera reacts by starting
        // the editor.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Intent edit = shadowOf(camera).getNextStartedActivity();
        assertEquals(BeautySubActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(BeautyProEdit.class.getName(), edit.getAction());
        assertEquals(Arrays.asList(path), edit.getStringArrayListExtra("selected_images"));
        assertTrue(camera.isFinishing());

        BeautyFrame frame = openEditor(edit).layoutDefinition.frames.get(0);
        assertEquals(path, frame.imagePath);
        assertNotNull(frame.imageView.getDrawable());
    }

    /** Filter, a filter tap and Done give RESULT_OK, and the editor's frame takes the filtered bitmap. */
    @Test
    public void filterResultReplacesEditorPicture() throws Exception {
        // currentFrame is static and may still hold a frame from an earlier test, so it is cleared
        // before the editor sets it.
        BeautyBaseActivity.currentFrame = null;
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), BeautySubActivity.class)
                .setAction(BeautyProEdit.class.getName())
                .putStringArrayListExtra("selected_images", new ArrayList<>(Arrays.asList(
                        picture(Environment.DIRECTORY_DCIM, "b.jpg"))));
        BeautyProEdit editor = openEditor(edit);
        BeautyFrame frame = editor.layoutDefinition.frames.get(0);
        Bitmap original = frame.bitmap;
        editor.getView().findViewById(R.id.btn_filter_pro_edit).performClick();
        // Opening the filter hands the editor's own bitmap, the same object, to the shared frame.
        assertSame(original, BeautyBaseActivity.currentFrame.bitmap);
        IntentForResult open = shadowOf(editor.getActivity()).getNextStartedActivityForResult();
        assertEquals(BeautyFilterFrag.class.getName(), open.intent.getAction());

        BeautySubActivity filterScreen = Robolectric.buildActivity(BeautySubActivity.class, open.intent).setup().get();
        // The wait repeats until the options menu exists, since the Done item is read from it
        // below.
        idleUntil(() -> shadowOf(filterScreen).getOptionsMenu() != null);
        RecyclerView rows = (RecyclerView) filterScreen.findViewById(R.id.lstcolor);
        // The list is measured and laid out at a fixed 1080x200 so that its row views exist before
        // getChildAt(3).
        rows.measure(1080, 200);
        rows.layout(0, 0, 1080, 200);
        rows.getChildAt(3).performClick();
        // Row 3 maps to filterTypes[3], and the tap sets that filter as the factory's current one.
        assertEquals(BeautyFilterTypeHelper.filterTypes[3], BeautyMagicFilterFactory.getCurrentFilterType());
        MenuItem done = shadowOf(filterScreen).getOptionsMenu().getItem(0);
        assertEquals("Done", done.getTitle().toString());
        shadowOf(filterScreen).clickMenuItem(done.getItemId());
        // Done finishes the screen only after posted work runs, so the wait repeats until it is
        // finishing.
        idleUntil(filterScreen::isFinishing);
        assertTrue(filterScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filterScreen).getResultCode());

        Bitmap filtered = BeautyBaseActivity.currentFrame.bitmap;
        assertNotNull(filtered);
        // Done has put a new bitmap in the shared frame in place of the original.
        assertNotSame(original, filtered);
        shadowOf(editor.getActivity()).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(filterScreen).getResultIntent());
        // The editor's result handling copies the shared frame's bitmap into its own frame and
        // image view.
        assertSame(filtered, frame.bitmap);
        assertSame(filtered, ((BitmapDrawable) frame.imageView.getDrawable()).getBitmap());
    }

    /** The picker finishes only once the asked number is tapped and returns exactly those pictures. */
    @Test
    public void pickerReturnsTappedPictures() throws Exception {
        picture(Environment.DIRECTORY_PICTURES, "a.jpg");
        picture(Environment.DIRECTORY_PICTURES, "b.jpg");
        picture(Environment.DIRECTORY_DCIM, "Camera/c.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeautyGalleryActivity.class)
                .putExtra("exact_select_images", 2);
        Activity picker = Robolectric.buildActivity(BeautyGalleryActivity.class, intent).setup().get();
        ListView list = list(picker);
        // Three pictures in two public folders, one in a subfolder, all appear in one list.
        assertEquals(3, list.getCount());
        list.performItemClick(null, 2, 2);
        // One tap is below the requested two, so the picker stays open.
        assertFalse(picker.isFinishing());
        list.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result keeps tap order, row 2 then row 0, not list order.
        assertEquals(Arrays.asList(((File) list.getItemAtPosition(2)).getAbsolutePath(), ((File) list.getItemAtPosition(0)).getAbsolutePath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("selected_images"));
    }

    private static String picture(String folder, String name) throws Exception {
        // Writes a blue 300x400 image under the public directory for folder and returns its path;
        // the name can include a subfolder, as with "Camera/c.jpg".
        return writeImage(new File(Environment.getExternalStoragePublicDirectory(folder), name), 300, 400, Color.BLUE);
    }

    private static ListView list(Activity picker) {
        // The picker's list is the first child of its content view.
        return (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static BeautyProEdit openEditor(Intent edit) throws Exception {
        BeautySubActivity activity = Robolectric.buildActivity(BeautySubActivity.class, edit).setup().get();
        BeautyProEdit editor = (BeautyProEdit) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The wait repeats until the editor has its layout definition and the first frame's
        // bitmap, which may be set after setup returns.
        idleUntil(() -> editor.layoutDefinition != null && editor.layoutDefinition.frames.get(0).bitmap != null);
        return editor;
    }
}
