/*
 * Checks the splash screen's permission paths and the application's asset loading under
 * Robolectric. With CAMERA and WRITE_EXTERNAL_STORAGE granted, the splash waits three seconds of
 * looper time, then starts the camera and finishes, while a splash destroyed earlier starts
 * nothing. Without those permissions, it requests CAMERA with code 101; a denial shows a snackbar
 * message and closes the splash three seconds later. The last test compares the App instance's
 * lists with the asset folders named 0 to 14.
 */
package norsato.camera.selfie.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import norsato.camera.selfie.magic.ui.BeautyCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Moves the main looper's clock forward so delayed posts fire; the tests use it to step past
     * the splash's timers.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** With both permissions held, the splash opens the camera screen 3 s later and finishes; one left before then opens nothing. */
    @Test
    public void grantedOpensCameraAfterThreeSeconds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<BeautySplashPage> left = Robolectric.buildActivity(BeautySplashPage.class).setup();
        left.pause().stop().destroy();
        BeautySplashPage splash = Robolectric.buildActivity(BeautySplashPage.class).setup().get();

        // Nothing is started before the clock moves, so the camera start is delayed rather than
        // immediate.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        idleFor(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BeautyCameraActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Even after 3000 ms have passed, the destroyed splash started nothing.
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    /** Without permissions the splash asks for CAMERA (101); a denial shows the message and closes it 3 s later. */
    @Test
    public void deniedShowsMessageAndCloses() {
        BeautySplashPage splash = Robolectric.buildActivity(BeautySplashPage.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        // The request holds only CAMERA, although the denial message names storage as well.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));

        // The denial is delivered by calling the callback directly, which skips the system dialog.
        splash.onRequestPermissionsResult(101, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // 100 ms lets the posted snackbar appear before its text view is looked up.
        idleFor(100);
        // The snackbar text is found in the decor view by the support design library's id.
        TextView message = splash.getWindow().getDecorView()
                .findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Provide Camera and Storage Permission first to proceed!", message.getText().toString());
        // The splash must still be open right after the message is shown; closing happens only
        // when the timer below runs.
        assertFalse(splash.isFinishing());
        idleFor(3000);
        assertTrue(splash.isFinishing());
    }

    /** App read the 15 asset folders: one name list per folder and, in folder order, each folder's file 1 as its icon. */
    @Test
    public void appLoadsFifteenCategories() throws Exception {
        // Robolectric creates the App application before the test, so both lists are already
        // filled at this point.
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(15, app.allAssetNames.size());
        assertEquals(15, app.drawableList.size());
        for (int i = 0; i < 15; i++) {
            // Entry i must list the files of asset folder "i" in the same order that
            // AssetManager.list returns them.
            assertEquals(Arrays.asList(app.getAssets().list(String.valueOf(i))), app.allAssetNames.get(i));
            Bitmap icon = ((BitmapDrawable) app.drawableList.get(i)).getBitmap();
            // sameAs compares pixels, so each icon must equal a fresh decode of that folder's
            // 1.png.
            assertTrue(icon.sameAs(BitmapFactory.decodeStream(app.getAssets().open(i + "/1.png"))));
        }
    }
}
