/*
 * Drives the camera activity under Robolectric through capture, filter swipes, beauty levels, the
 * timer with a two-picture layout, back handling and panel switching, and checks the views, the
 * started intent, the filter factory and the engine. Before each test, startCamera resets the
 * filter type, grants camera and storage permissions and builds the activity. Time on the main
 * looper moves only through idle, so each step that posts delayed work is followed by an idle long
 * enough for that work to run. swipe sends a synthetic horizontal gesture to the camera view.
 */
package norsato.camera.selfie.magic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import norsato.camera.selfie.R;
import norsato.camera.selfie.ui.BeautyMainFrag;
import norsato.camera.selfie.ui.BeautySubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import droid.beautycam.magicfilter.BeautyMagicEngine;
import droid.beautycam.magicfilter.filter.helper.BeautyMagicFilterFactory;
import droid.beautycam.magicfilter.filter.helper.BeautyMagicFilterType;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    /**
     * A fresh activity is built before each test, so no test sees the panel, timer or layout
     * changes made by another.
     */
    private BeautyCameraActivity activity;

    @Before
    public void startCamera() {
        // The current filter type is read through a static method, so it is class-level state that
        // could carry over from an earlier test; resetting it before the activity is built lets
        // swipesWrapAroundFilters expect values()[1] as the start.
        BeautyMagicFilterFactory.resetFilterType();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() runs the activity through create, start and resume, so its views exist when the
        // test looks them up.
        activity = Robolectric.buildActivity(BeautyCameraActivity.class).setup().get();
        // Lets delayed work posted during setup run before any test touches the views.
        idle(600);
    }

    /** A capture with the default one-picture layout saves the photo and opens the editor with it. */
    @Test
    public void captureOpensEditorWithPhoto() {
        activity.findViewById(R.id.capture_button).performClick();
        // Gives the capture's posted work time to run before the started intent is read.
        idle(100);

        // Robolectric records started intents instead of launching them; this takes the first one,
        // and it would be null if capture had not started the editor.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(BeautySubActivity.class.getName(), editor.getComponent().getClassName());
        // The editor is picked by the intent action, which carries the fragment's class name.
        assertEquals(BeautyMainFrag.class.getName(), editor.getAction());
        ArrayList<String> images = editor.getStringArrayListExtra("selected_images");
        assertEquals(1, images.size());
        assertTrue(new File(images.get(0)).isFile());
        // The -1 fallback makes a missing "id" extra fail the check; 0 is the id of the default
        // one-picture layout.
        assertEquals(0, editor.getIntExtra("id", -1));
        assertTrue(activity.isFinishing());
    }

    /** Swipes step through the filters, wrapping at both ends, and the engine gets each one. */
    @Test
    public void swipesWrapAroundFilters() {
        View camera = activity.findViewById(R.id.camera_view);
        // After the reset, the starting filter is the second value of the enum.
        assertEquals(BeautyMagicFilterType.values()[1], BeautyMagicFilterFactory.getCurrentFilterType());
        // Right to left (250 to 50) steps forward: index 1 becomes 2.
        swipe(camera, 250, 50);
        assertEquals(BeautyMagicFilterType.values()[2], BeautyMagicFilterFactory.getCurrentFilterType());
        swipe(camera, 50, 250);
        swipe(camera, 50, 250);
        swipe(camera, 50, 250);
        BeautyMagicFilterType[] all = BeautyMagicFilterType.values();
        // Three left-to-right swipes step back 2 to 1, 1 to 0, then 0 wraps to the last value.
        assertEquals(all[all.length - 1], BeautyMagicFilterFactory.getCurrentFilterType());
        swipe(camera, 250, 50);
        // One forward swipe from the last value wraps to index 0.
        assertEquals(all[0], BeautyMagicFilterFactory.getCurrentFilterType());
    }

    /** Each beauty level tap reaches the engine and moves the highlight to that level only. */
    @Test
    public void beautyLevelTapSetsLevelAndHighlight() {
        // Each button's index in this array is the beauty level it should set.
        int[] ids = {R.id.level_0, R.id.level_1, R.id.level_2, R.id.level_3, R.id.level_4, R.id.level_5};
        for (int level = 0; level < ids.length; level++) {
            activity.findViewById(ids[level]).performClick();
            assertEquals(level, BeautyMagicEngine.getInstance().getBeautyLevel());
            for (int i = 0; i < ids.length; i++) {
                // getCreatedFromResId gives the drawable resource the background was inflated
                // from, so the chosen and normal backgrounds can be told apart.
                int background = shadowOf(activity.findViewById(ids[i]).getBackground()).getCreatedFromResId();
                assertEquals(i == level ? R.drawable.level_bg_chosen : R.drawable.level_bg_normal, background);
            }
        }
    }

    /** The timer button cycles 1 s, 3 s, off; with a timer, the next shot of a layout fires after the countdown. */
    @Test
    public void timerCyclesAndTimedShotFollows() {
        ImageView timer = (ImageView) activity.findViewById(R.id.timer_button);
        // Parallel arrays: click i must give durations[i] and icons[i], so the cycle goes 1 s, 3
        // s, then off.
        int[] durations = {1000, 3000, 0};
        int[] icons = {R.drawable.timer_1s, R.drawable.timer_3s, R.drawable.timer_off};
        for (int i = 0; i < durations.length; i++) {
            timer.performClick();
            assertEquals(durations[i], activity.timerDuration);
            assertEquals(icons[i], shadowOf(timer.getDrawable()).getCreatedFromResId());
        }
        // A fourth click restarts the cycle at 1 s, and that is why idle(1100) below is enough for
        // the countdown to end.
        timer.performClick();

        activity.findViewById(R.id.settings_button).performClick();
        idle(300);
        RecyclerView layouts = (RecyclerView) activity.findViewById(R.id.layout_list);
        // Adapter position 2 is the two-picture layout, which the next assertion confirms through
        // imageCount.
        layouts.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layout_row_frame).performClick();
        assertEquals(2, activity.layoutDefinition.imageCount.intValue());

        activity.findViewById(R.id.capture_button).performClick();
        idle(100);
        // One shot does not fill a two-picture layout, so the editor must not have started yet.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timer_progress).getVisibility());
        // While the countdown runs, the capture button stays disabled.
        assertFalse(activity.findViewById(R.id.capture_button).isEnabled());

        // 1100 ms covers the 1000 ms timer with some slack, after which the second shot completes
        // the layout.
        idle(1100);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, editor.getStringArrayListExtra("selected_images").size());
        // The intent's id must match the chosen layout's own id, not a fixed number.
        assertEquals(activity.layoutDefinition.id, editor.getIntExtra("id", -1));
    }

    /** Back closes the open panel first; with none open it shows the exit dialog, whose confirm closes the screen. */
    @Test
    public void backClosesPanelThenAsksToExit() {
        View beautyPanel = activity.findViewById(R.id.beauty_panel);
        activity.findViewById(R.id.beauty_button).performClick();
        idle(300);
        assertEquals(View.VISIBLE, beautyPanel.getVisibility());

        activity.onBackPressed();
        idle(300);
        assertEquals(View.GONE, beautyPanel.getVisibility());
        // The first back press only closes the panel, so no dialog may appear.
        assertNull(ShadowDialog.getLatestDialog());

        // With no panel open, back shows the confirm dialog instead of finishing straight away.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // The positive button confirms the exit, and the activity finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(activity.isFinishing());
    }

    /** A panel button with another panel open slides that one out and its own in. */
    @Test
    public void panelButtonSwapsOpenPanel() {
        View beautyPanel = activity.findViewById(R.id.beauty_panel);
        View categoryPanel = activity.findViewById(R.id.category_panel);
        activity.findViewById(R.id.beauty_button).performClick();
        idle(300);
        activity.findViewById(R.id.sticker_button).performClick();
        // 600 ms allows for two slides, the old panel out and the new one in.
        idle(600);
        assertEquals(View.GONE, beautyPanel.getVisibility());
        assertEquals(View.VISIBLE, categoryPanel.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.settings_panel).getVisibility());

        activity.findViewById(R.id.settings_button).performClick();
        idle(600);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_panel).getVisibility());
        // Switching from settings must close settings and open the sticker category panel, with
        // the filter panel left closed.
        activity.findViewById(R.id.sticker_button).performClick();
        idle(600);
        assertEquals(View.GONE, activity.findViewById(R.id.settings_panel).getVisibility());
        assertEquals(View.VISIBLE, categoryPanel.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.filter_panel).getVisibility());
    }

    /**
     * Advances the main looper's clock by this many milliseconds and runs every task that falls
     * due in that span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sends a one-finger horizontal drag at y = 200: down at fromX, two moves through the midpoint
     * and toX 10 ms apart, then up at toX. For swipe(camera, 250, 50) the x values are 250, 150
     * and 50.
     */
    private static void swipe(View view, float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        float[] xs = {fromX, (fromX + toX) / 2, toX};
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs[0], 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, xs[1], 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, xs[2], 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, xs[2], 200, 0));
        // Gives the gesture's posted handling time to run before the caller reads the filter type.
        idle(50);
    }
}
