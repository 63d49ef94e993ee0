/*
 * Drives the collage result screen under Robolectric. Before each test, a two-picture collage is
 * built from files in the cache directory. Each test then presses one button or view, drains the
 * main looper, and checks the intent that was started, the file that was written, or the text that
 * was shown. Setup sets the public storage path and the provider string before the collage opens,
 * because saving and sharing depend on both. The last test runs a full round trip: a frame tap
 * opens the camera for a result, that camera is built from the request, and its result replaces
 * the tapped frame's picture.
 */
package norsato.camera.selfie.ui;

import static norsato.camera.selfie.TestSupport.idleUntil;
import static norsato.camera.selfie.TestSupport.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import norsato.camera.selfie.R;
import norsato.camera.selfie.magic.ui.BeautyCameraActivity;
import norsato.camera.selfie.model.BeautyFrame;
import norsato.camera.selfie.utility.BeautyImageUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The result screen's buttons and the replacement of a collage picture. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    /**
     * The collage fragment under test; tests read its savedImagePath, primaryFrame, privacyUrl and
     * layoutDefinition fields directly instead of going through views.
     */
    private BeautyMainFrag frag;
    private Activity activity;

    @Before
    public void openResultScreen() throws Exception {
        // Gives the public storage directory a concrete path, the external storage root, before
        // anything in the collage saves.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Must be set before the collage opens; the share test expects the content URI authority
        // to equal this same string.
        BeautyImageUtility.providerPath = RuntimeEnvironment.getApplication().getString(R.string.provider_pathC);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // The collage holds two 300x400 pictures, a red one in a.jpg and a blue one in b.jpg; the
        // last test checks that frame 0 still points at a.jpg after frame 1 is replaced.
        frag = (BeautyMainFrag) CollageTest.openCollage(CollageTest.collageIntent(2,
                writeImage(new File(dir, "a.jpg"), 300, 400, Color.RED),
                writeImage(new File(dir, "b.jpg"), 300, 400, Color.BLUE)));
        activity = frag.getActivity();
    }

    /**
     * Idling after the click runs the work it posted to the main looper, such as toasts and
     * started activities, before any assertion reads them.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the view tree depth first for a TextView whose text matches exactly, so the message
     * is found wherever the window draws it.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Save writes an image of the collage into the app folder and tells the user. */
    @Test
    public void saveWritesCollageImage() {
        click(R.id.btn_save_picsgroup_frag_photo_grid);
        // The save click fills savedImagePath; building a File from it fails if the click saved
        // nothing.
        File saved = new File(frag.savedImagePath);
        assertEquals(BeautyImageUtility.getInstance().getAppDirectory(activity), saved.getParentFile());
        // The decoded file must match the primary frame's width and height, so the collage is
        // written at the frame's pixel size.
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(frag.primaryFrame.getWidth(), image.getWidth());
        assertEquals(frag.primaryFrame.getHeight(), image.getHeight());
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
    }

    /** Share saves the collage and sends a chooser carrying its content URI. */
    @Test
    public void shareSendsChooserWithSavedImage() {
        click(R.id.btn_save_frag_photo_grid);
        // Started intents come out in start order; the first one must be the chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getString(R.string.provider_pathC), uri.getAuthority());
        assertTrue(new File(frag.savedImagePath).isFile());
        // The URI's last segment equals the saved file's name, which ties the shared URI to the
        // file just written.
        assertEquals(new File(frag.savedImagePath).getName(), uri.getLastPathSegment());
    }

    /** Facebook without the Facebook app tells the user so and starts nothing. */
    @Test
    public void facebookNotInstalledTellsUser() {
        click(R.id.btn_facebook_frag_photo_grid);
        assertTrue(showsText(activity.getWindow().getDecorView(), "Facebook app is not installed"));
        // Null means the click started no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Privacy opens the policy link. */
    @Test
    public void privacyOpensLink() {
        click(R.id.btn_privacy_frag_photo_grid);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link is compared against the fragment's own privacyUrl, so the test does not repeat
        // the address.
        assertEquals(Uri.parse(frag.privacyUrl), view.getData());
    }

    /** Back closes the result screen and brings the camera back. */
    @Test
    public void backReturnsToCamera() {
        click(R.id.btnBack_frag_photo_grid);
        assertTrue(activity.isFinishing());
        assertEquals(BeautyCameraActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tap on the preview saves the collage and opens the saved picture in the editor. */
    @Test
    public void previewTapOpensEditor() {
        click(R.id.grid_item_temp_image_view);
        // Advances the looper clock by 500 ms so that work posted with a delay after the tap also
        // runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        // The editor intent names BeautyProEdit through its action string, not through a
        // component.
        assertEquals(BeautyProEdit.class.getName(), editor.getAction());
        // The editor must receive a list holding only the path of the collage just saved.
        assertEquals(Arrays.asList(frag.savedImagePath), editor.getStringArrayListExtra("selected_images"));
        assertTrue(activity.isFinishing());
    }

    /** Tapping a frame asks, opens the camera for a photo, and the photo it returns replaces that frame's picture. */
    @Test
    public void cameraResultReplacesTappedFrame() throws Exception {
        // Frame 1 holds b.jpg; its old bitmap reference is kept so a replacement can be detected
        // by identity.
        BeautyFrame frame = frag.layoutDefinition.frames.get(1);
        Bitmap old = frame.bitmap;
        frame.imageView.performClick();
        // The frame tap shows a prompt, and its positive button is what leads to the camera.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 103 is checked here; receiveResult later delivers the answer by matching
        // this same request intent.
        assertEquals(103, request.requestCode);
        assertEquals(BeautyCameraActivity.class.getName(), request.intent.getComponent().getClassName());
        // The camera must receive PROVIDE_RESULT as true; the steps below depend on it finishing
        // with RESULT_OK and an image path.
        assertTrue(request.intent.getBooleanExtra("PROVIDE_RESULT", false));

        // The capture writes a file, so write permission is granted before the camera activity is
        // built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The camera is built from the request intent itself, so it sees the same extras the
        // fragment sent.
        BeautyCameraActivity camera = Robolectric.buildActivity(BeautyCameraActivity.class, request.intent).setup().get();
        camera.findViewById(R.id.capture_button).performClick();
        // Saving posts its callback to the main looper; this idle lets that callback run and
        // finish the camera.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        String photo = result.getStringExtra("RESULT_IMAGE_PATH");
        assertTrue(new File(photo).isFile());

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        // Waits until the frame's bitmap reference changes, rather than assuming the reload is
        // done when receiveResult returns.
        idleUntil(() -> frame.bitmap != old);
        assertEquals(photo, frame.imagePath);
        assertNotNull(frame.bitmap);
        assertNotSame(old, frame.bitmap);
        // The image view must draw the very bitmap object stored on the frame, not a copy.
        assertSame(frame.bitmap, ((BitmapDrawable) frame.imageView.getDrawable()).getBitmap());
        assertEquals("a.jpg", new File(frag.layoutDefinition.frames.get(0).imagePath).getName());
    }
}
