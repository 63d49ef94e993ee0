/*
 * Runs a camera screen with live filters, beauty levels, self-timer, layout frames and stickers.
 * onCreate binds views and builds the BeautyMagicEngine on the camera view, then calls initViews,
 * which needs both the engine and stickerContainer already set. Clicks and swipes change the
 * filter or beauty level and slide panels in and out through the show/hide helpers; these helpers
 * also switch the top and bottom bars and block the capture view while a panel moves. A capture
 * goes through takePicture to the engine, which saves the file. The stickers are then merged onto
 * that file, and its path either goes back to the caller or joins capturedImages until the chosen
 * layout's image count is reached and openEditor runs.
 */
package norsato.camera.selfie.magic.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import norsato.camera.selfie.adapter.BeautyCategoryAdapter;
import norsato.camera.selfie.adapter.BeautyCategoryListAdapter;
import norsato.camera.selfie.adapter.BeautyLayoutDefAdapter;
import norsato.camera.selfie.baseclass.BeautyBaseActivity;
import norsato.camera.selfie.component.BeautyOnSwipeTouchListener;
import norsato.camera.selfie.component.BeautyStickerView;
import norsato.camera.selfie.magic.adapter.BeautyFilterAdapter;
import norsato.camera.selfie.magic.helper.BeautyFilterTypeHelper;
import norsato.camera.selfie.model.BeautyLayoutDefinition;
import norsato.camera.selfie.model.BeautySaveSerializableFile;
import norsato.camera.selfie.ui.App;
import norsato.camera.selfie.ui.BeautyMainFrag;
import norsato.camera.selfie.ui.BeautyProEdit;
import norsato.camera.selfie.ui.BeautySubActivity;
import norsato.camera.selfie.utility.BeautyImageUtility;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import droid.beautycam.magicfilter.BeautyMagicEngine;
import droid.beautycam.magicfilter.filter.helper.BeautyMagicFilterType;
import droid.beautycam.magicfilter.helper.SavePictureTask;
import droid.beautycam.magicfilter.widget.MagicCameraView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@SuppressLint({"NewApi"})
public class BeautyCameraActivity extends BeautyBaseActivity {
    MagicCameraView cameraView;
    LinearLayout settingsPanel;
    // Holds the same array as BeautyFilterTypeHelper.filterTypes, assigned in initViews.
    // filterIndex indexes into it, and the left and right swipes wrap around its two ends.
    public BeautyMagicFilterType[] filterTypes;
    TextView galleryButton;
    ImageView overlayButton;
    ImageView closeButton;
    ImageView framePreview;
    ImageView settingsButton;
    ImageView timerButton;
    RelativeLayout categoryListLayout;
    ProgressBar timerProgress;
    ImageView randomFilterButton;
    protected RecyclerView categoryItemRecycler;
    RecyclerView layoutRecycler;
    protected RecyclerView categoryRecycler;
    protected RelativeLayout categoryPanel;
    ImageView overlayImage;
    // Layer that holds the sticker views. initViews sizes it to the display, and takePicture
    // renders it to a bitmap and draws that over the saved photo.
    RelativeLayout stickerContainer;
    TextView filterNameText;
    // Built in initViews and started or ended only by toggleRecording, so it spins exactly while
    // recording is true.
    private ObjectAnimator recordAnimator;
    private ImageView modeButton;
    ImageView captureButton;
    // Null until the timer view is first clicked. nextShotRunnable only starts it when
    // timerDuration is non-zero, which can only happen after such a click.
    CountDownTimer countDownTimer;
    private BeautyLayoutDefAdapter layoutDefAdapter;
    private Handler handler;
    // Paths of the shots saved for the current layout, in capture order. Its size picks the next
    // frame in updateFramePreview and is compared with the layout's imageCount in takePicture. It
    // is cleared in onResume and whenever another layout is chosen.
    ArrayList capturedImages;
    private ArrayList layoutDefinitions;
    BeautyFilterAdapter filterAdapter;
    LinearLayout filterPanel;
    // The sticker that is in edit mode, set by setCurrentSticker and by onEdit. It stays null
    // until the first sticker is added, which is why each reader first checks that stickers is
    // non-empty.
    BeautyStickerView currentSticker;
    LinearLayout beautyPanel;
    RecyclerView filterRecycler;
    // Sticker views in the order they were added; onTop moves one to the end. Whether the list is
    // empty guards every access to currentSticker.
    ArrayList stickers;
    BeautyMagicEngine magicEngine;
    // Read from the launching intent's PROVIDE_RESULT extra. When true, a shot goes straight back
    // to the caller with no sticker merge and no layout counting.
    boolean provideResult;
    // Layout whose frames are shown one by one in framePreview. It starts as the first layout of
    // the first saved category and is replaced through BeautyCameraLayoutCallBack.
    BeautyLayoutDefinition layoutDefinition;
    // Self-timer delay in milliseconds. The timer click handler only ever sets it to 0, 1000 or
    // 3000, and 0 means the next shot is allowed without a countdown.
    int timerDuration;
    LinearLayout bottomBar;
    ImageView backButton;
    TextView levelText0;
    TextView levelText1;
    TextView levelText2;
    TextView levelText3;
    TextView levelText4;
    TextView levelText5;
    RelativeLayout topBar;
    protected ImageView categoryCloseButton;
    ImageView flashButton;
    private boolean recording = false;
    private final int photoMode = 1;
    private final int videoMode = 2;
    // Holds photoMode (1) or videoMode (2). The capture click takes a picture in photo mode and
    // starts or stops recording in any other mode.
    int captureMode = photoMode;
    int filterIndex = 0;
    boolean enabled = true;
    // Shared by the filter adapter, the swipe handlers and the delayed start-up selection, so
    // every filter change updates filterIndex, the engine and the name label together.
    BeautyFilterAdapter.onFilterChangeListener filterChangeListener = new BeautyFilterAdapter.onFilterChangeListener() {
        @Override
        public void onFilterChanged(BeautyMagicFilterType type, int position) {
            filterIndex = position;
            magicEngine.setFilter(type);
            showFilterName(filterIndex);
        }
    };
    // Handles the view ids registered in initViews and onCreate.
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each panel case checks the other panels in a fixed order and hides only the first
            // one it finds open, passing the requested panel as next so it slides in once the
            // first has gone. If the requested panel is already open, it is hidden and the bars
            // return.
            switch (view.getId()) {
                case 2131361949:
                    magicEngine.switchCamera();
                    updateFlashButton();
                    break;
                // The boolean returned by toggleFlash picks the icon. The image used for false is
                // also the one set at start-up and whenever flash is unsupported.
                case 2131361953:
                    if (magicEngine.toggleFlash()) {
                        flashButton.setImageResource(2130837808);
                        break;
                    }
                    flashButton.setImageResource(2130837807);
                    break;
                case 2131361954:
                    if (beautyPanel.getVisibility() == View.VISIBLE) {
                        hidePanel(beautyPanel, true, filterPanel);
                        break;
                    }
                    if (settingsPanel.getVisibility() == View.VISIBLE) {
                        hidePanel(settingsPanel, true, filterPanel);
                        break;
                    }
                    if (categoryPanel.getVisibility() == View.VISIBLE) {
                        hidePanel(categoryPanel, true, filterPanel);
                        break;
                    }
                    if (filterPanel.getVisibility() == View.VISIBLE) {
                        hidePanel(filterPanel, false, filterPanel);
                        break;
                    }
                    showPanel(filterPanel);
                    break;
                // Category panel toggle. Coming from the beauty or filter panel it uses the
                // HideBars variants, so both bars end up hidden. Coming from settings, which was
                // opened with showPanelHideBars, it uses hidePanel, whose showPanel hides only the
                // bottom bar.
                case 2131361955:
                    if (beautyPanel.getVisibility() == View.VISIBLE) {
                        hidePanelHideBars(beautyPanel, true, categoryPanel);
                        break;
                    }
                    if (filterPanel.getVisibility() == View.VISIBLE) {
                        hidePanelHideBars(filterPanel, true, categoryPanel);
                        break;
                    }
                    if (settingsPanel.getVisibility() == View.VISIBLE) {
                        hidePanel(settingsPanel, true, categoryPanel);
                        break;
                    }
                    if (categoryPanel.getVisibility() == View.VISIBLE) {
                        hidePanelHideBars(categoryPanel, false, categoryPanel);
                        break;
                    }
                    showPanelHideBars(categoryPanel);
                    break;
                case 2131361956:
                    toggleCaptureMode();
                    break;
                // Shows or hides overlayImage and swaps the button image to match the new state.
                case 2131361957:
                    if (overlayImage.getVisibility() == View.VISIBLE) {
                        overlayImage.setVisibility(View.GONE);
                        overlayButton.setImageResource(2130837705);
                        break;
                    }
                    overlayImage.setVisibility(View.VISIBLE);
                    overlayButton.setImageResource(2130837709);
                    break;
                // Settings panel toggle, following the same pattern as the category case with the
                // settings and category panels swapped.
                case 2131361958:
                    if (beautyPanel.getVisibility() == View.VISIBLE) {
                        hidePanelHideBars(beautyPanel, true, settingsPanel);
                        break;
                    }
                    if (filterPanel.getVisibility() == View.VISIBLE) {
                        hidePanelHideBars(filterPanel, true, settingsPanel);
                        break;
                    }
                    if (categoryPanel.getVisibility() == View.VISIBLE) {
                        hidePanel(categoryPanel, true, settingsPanel);
                        break;
                    }
                    if (settingsPanel.getVisibility() == View.VISIBLE) {
                        hidePanelHideBars(settingsPanel, false, settingsPanel);
                        break;
                    }
                    showPanelHideBars(settingsPanel);
                    break;
                // Same steps as the earlier filter case, so two different views open and close the
                // filter panel.
                case 2131361963:
                    if (beautyPanel.getVisibility() == View.VISIBLE) {
                        hidePanel(beautyPanel, true, filterPanel);
                        break;
                    }
                    if (settingsPanel.getVisibility() == View.VISIBLE) {
                        hidePanel(settingsPanel, true, filterPanel);
                        break;
                    }
                    if (categoryPanel.getVisibility() == View.VISIBLE) {
                        hidePanel(categoryPanel, true, filterPanel);
                        break;
                    }
                    if (filterPanel.getVisibility() == View.VISIBLE) {
                        hidePanel(filterPanel, false, filterPanel);
                        break;
                    }
                    showPanel(filterPanel);
                    break;
                // A denied result requests the permission, using this view's id as the request
                // code.
                // onRequestPermissionsResult then repeats the capture for the current captureMode.
                case 2131361965:
                    if (PermissionChecker.checkSelfPermission(BeautyCameraActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") == PermissionChecker.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(BeautyCameraActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, view.getId());
                        break;
                    }
                    if (captureMode == photoMode) {
                        takePicture();
                        break;
                    }
                    toggleRecording();
                    break;
                // Beauty panel toggle. Any other open panel is hidden first, and the beauty panel
                // then slides in with the bottom bar hidden.
                case 2131361966:
                    if (filterPanel.getVisibility() == View.VISIBLE) {
                        hidePanel(filterPanel, true, beautyPanel);
                        break;
                    }
                    if (settingsPanel.getVisibility() == View.VISIBLE) {
                        hidePanel(settingsPanel, true, beautyPanel);
                        break;
                    }
                    if (categoryPanel.getVisibility() == View.VISIBLE) {
                        hidePanel(categoryPanel, true, beautyPanel);
                        break;
                    }
                    if (beautyPanel.getVisibility() == View.VISIBLE) {
                        hidePanel(beautyPanel, false, beautyPanel);
                        break;
                    }
                    showPanel(beautyPanel);
                    break;
                // categoryCloseButton closes the item grid but keeps the category strip visible.
                case 2131361974:
                    slideOut(categoryListLayout);
                    categoryRecycler.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    // Runs after a shot is saved: prepares the next frame and restarts the timer if one is set
    Runnable nextShotRunnable = new Runnable() {
        @Override
        public void run() {
            updateFramePreview();
            // With a timer set, the bar's maximum is the delay in milliseconds, so the elapsed
            // time reported by onTick fills it. The capture button stays disabled during the
            // countdown because takePicture disabled it and only the zero-timer branch enables it
            // again.
            if (timerDuration == 0) {
                captureButton.setEnabled(true);
            } else {
                timerProgress.setMax(timerDuration);
                timerProgress.setProgress(0);
                timerProgress.setVisibility(View.VISIBLE);
                countDownTimer.start();
            }
        }
    };
    // Positions last tapped in the category strip and in its item grid. Together they form the
    // asset path categoryIndex/name that is handed to addSticker.
    int categoryIndex = 0;
    int itemIndex = 0;

    // Slides a panel up and hides the bottom bar when done
    private void showPanel(final View view) {
        // Starts at translationY equal to the view's own height, just below its laid-out place,
        // and ends at 0. The capture view is unclickable from the start of the slide until its
        // end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0.0f);
        animator.setDuration(200L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                findViewById(2131361965).setClickable(true);
                bottomBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                findViewById(2131361965).setClickable(false);
                view.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    // Slides a panel down; then either shows the next panel or brings the bottom bar back
    private void hidePanel(final View view, final boolean showNext, final View next) {
        // Reverse slide, from 0 down by the view's height. When it finishes, the view is set GONE;
        // with showNext set, next then slides in, which is how the click handler swaps one panel
        // for another in sequence.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0.0f, view.getHeight());
        animator.setDuration(200L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                view.setVisibility(View.GONE);
                findViewById(2131361965).setClickable(true);
                if (showNext) {
                    showPanel(next);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
                findViewById(2131361965).setClickable(true);
                if (showNext) {
                    showPanel(next);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        animator.start();
    }

    // Moves edit mode to the given sticker, taking the previous one out of edit mode first, so
    // through this path only one sticker is in edit mode at a time.
    private void setCurrentSticker(BeautyStickerView sticker) {
        if (this.currentSticker != null) {
            this.currentSticker.setInEdit(false);
        }
        this.currentSticker = sticker;
        sticker.setInEdit(true);
    }

    // Hands the captured paths and the layout id to BeautyMainFrag through openFragment, under the
    // keys id and selected_images, then finishes this activity.
    private void openEditor(ArrayList images, Integer id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putStringArrayList("selected_images", images);
        openFragment(BeautyMainFrag.class.getName(), bundle);
        finish();
    }

    // Shows the name of filterTypes[index] and hides it again 200 ms later, using a new Handler on
    // the calling thread's looper. index must lie inside filterTypes.
    void showFilterName(int index) {
        filterNameText.setText(BeautyFilterTypeHelper.getFilterName(filterTypes[index]));
        filterNameText.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                filterNameText.setVisibility(View.GONE);
            }
        }, 200L);
    }

    // Slides a panel up while keeping the bars as they are
    private void showPanelKeepBar(final View view) {
        // Same slide as showPanel, but neither bar is touched; only the capture view's
        // clickability is switched off and back on.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0.0f);
        animator.setDuration(200L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                findViewById(2131361965).setClickable(true);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                findViewById(2131361965).setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                findViewById(2131361965).setClickable(false);
                view.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    // Used by the upward swipe to leave the settings or category panel. When it ends, the top bar
    // is shown again before next slides in and the bottom bar stays hidden; without showNext, only
    // the bottom bar comes back.
    final void hidePanelKeepBar(final View view, final boolean showNext, final View next) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0.0f, view.getHeight());
        animator.setDuration(200L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                view.setVisibility(View.GONE);
                findViewById(2131361965).setClickable(true);
                if (showNext) {
                    topBar.setVisibility(View.VISIBLE);
                    showPanelKeepBar(next);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
                findViewById(2131361965).setClickable(true);
                if (showNext) {
                    topBar.setVisibility(View.VISIBLE);
                    showPanelKeepBar(next);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        animator.start();
    }

    // The caller reads the saved file's path from RESULT_IMAGE_PATH.
    private void returnResult(String path) {
        Intent intent = new Intent();
        intent.putExtra("RESULT_IMAGE_PATH", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    // Slides a panel up and hides both the bottom and the top bar when done
    private void showPanelHideBars(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0.0f);
        animator.setDuration(200L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                findViewById(2131361965).setClickable(true);
                bottomBar.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                findViewById(2131361965).setClickable(true);
                bottomBar.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                findViewById(2131361965).setClickable(false);
                view.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    // Counterpart of showPanelHideBars. With showNext, the next panel opens while both bars stay
    // hidden; otherwise both bars return.
    final void hidePanelHideBars(final View view, final boolean showNext, final View next) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0.0f, view.getHeight());
        animator.setDuration(200L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                view.setVisibility(View.GONE);
                findViewById(2131361965).setClickable(true);
                if (showNext) {
                    showPanelHideBars(next);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                    topBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
                findViewById(2131361965).setClickable(true);
                if (showNext) {
                    showPanelHideBars(next);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                    topBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        animator.start();
    }

    // The path is relative to the app's assets and is built as categoryIndex + "/" + file name in
    // setupCategories.
    private void onStickerSelected(String path) {
        addSticker(path);
    }

    // Shrinks the view's height to zero, then hides it
    public static void collapse(View view) {
        int measuredHeight = view.getMeasuredHeight();
        Animation animation = new BeautyCameraCollapseAnimation(view, measuredHeight);
        // The duration in milliseconds equals the height in dp; for example, 300 px at density 2.0
        // gives 150 ms.
        animation.setDuration((int) (measuredHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }

    // Slides a view down by its own height and then sets it GONE. Unlike hidePanel, it leaves the
    // bars and the capture view alone.
    private void slideOut(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0.0f, view.getHeight());
        animator.setDuration(200L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        animator.start();
    }

    // Shows the frame for the next shot. With 4 frames and 1 captured image, frames.get(1) is
    // shown; once the captured count reaches the frame count, resource 0 is set instead, so no
    // index past the end of the list is read.
    final void updateFramePreview() {
        framePreview.setVisibility(View.VISIBLE);
        if (layoutDefinition.frames.size() > capturedImages.size()) {
            framePreview.setImageResource(layoutDefinition.frames.get(capturedImages.size()).resId);
        } else {
            framePreview.setImageResource(0);
        }
    }

    // Binds the remaining views and listeners. It reads magicEngine through updateFlashButton and
    // reads stickerContainer's layout params, so onCreate must set both before calling it.
    private void initViews() {
        overlayImage = (ImageView) findViewById(2131361935);
        beautyPanel = (LinearLayout) findViewById(2131361946);
        filterPanel = (LinearLayout) findViewById(2131361936);
        filterRecycler = (RecyclerView) findViewById(2131361948);
        captureButton = (ImageView) findViewById(2131361965);
        flashButton = (ImageView) findViewById(2131361953);
        flashButton.setOnClickListener(clickListener);
        flashButton.setImageResource(2130837807);
        updateFlashButton();
        modeButton = (ImageView) findViewById(2131361956);
        levelText1 = (TextView) findViewById(2131361941);
        levelText2 = (TextView) findViewById(2131361942);
        levelText3 = (TextView) findViewById(2131361943);
        levelText4 = (TextView) findViewById(2131361944);
        levelText5 = (TextView) findViewById(2131361945);
        levelText0 = (TextView) findViewById(2131361940);
        filterNameText = (TextView) findViewById(2131361962);
        findViewById(2131361966).setOnClickListener(clickListener);
        findViewById(2131361965).setOnClickListener(clickListener);
        findViewById(2131361949).setOnClickListener(clickListener);
        findViewById(2131361956).setOnClickListener(clickListener);
        findViewById(2131361963).setOnClickListener(clickListener);
        findViewById(2131361954).setOnClickListener(clickListener);
        findViewById(2131361958).setOnClickListener(clickListener);
        findViewById(2131361955).setOnClickListener(clickListener);
        findViewById(2131361974).setOnClickListener(clickListener);
        // At any time one level view has background 2130837588 and the rest have 2130837587.
        // levelText5 starts marked, and each level handler applies the same pattern to the view
        // that was clicked.
        levelText0.setBackgroundResource(2130837587);
        levelText1.setBackgroundResource(2130837587);
        levelText2.setBackgroundResource(2130837587);
        levelText3.setBackgroundResource(2130837587);
        levelText4.setBackgroundResource(2130837587);
        levelText5.setBackgroundResource(2130837588);
        // Levels 0 and 1 use separate listener classes. Levels 2 to 5 repeat the pattern inline
        // and pass their own number to setBeautyLevel.
        levelText0.setOnClickListener(new BeautyCameraLevel0Listener(this));
        levelText1.setOnClickListener(new BeautyCameraLevel1Listener(this));
        levelText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                levelText0.setBackgroundResource(2130837587);
                levelText1.setBackgroundResource(2130837587);
                levelText2.setBackgroundResource(2130837588);
                levelText3.setBackgroundResource(2130837587);
                levelText4.setBackgroundResource(2130837587);
                levelText5.setBackgroundResource(2130837587);
                magicEngine.setBeautyLevel(2);
            }
        });
        levelText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                levelText0.setBackgroundResource(2130837587);
                levelText1.setBackgroundResource(2130837587);
                levelText2.setBackgroundResource(2130837587);
                levelText3.setBackgroundResource(2130837588);
                levelText4.setBackgroundResource(2130837587);
                levelText5.setBackgroundResource(2130837587);
                magicEngine.setBeautyLevel(3);
            }
        });
        levelText4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                levelText0.setBackgroundResource(2130837587);
                levelText1.setBackgroundResource(2130837587);
                levelText2.setBackgroundResource(2130837587);
                levelText3.setBackgroundResource(2130837587);
                levelText4.setBackgroundResource(2130837588);
                levelText5.setBackgroundResource(2130837587);
                magicEngine.setBeautyLevel(4);
            }
        });
        levelText5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                levelText0.setBackgroundResource(2130837587);
                levelText1.setBackgroundResource(2130837587);
                levelText2.setBackgroundResource(2130837587);
                levelText3.setBackgroundResource(2130837587);
                levelText4.setBackgroundResource(2130837587);
                levelText5.setBackgroundResource(2130837588);
                magicEngine.setBeautyLevel(5);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterRecycler.setLayoutManager(linearLayoutManager);
        filterTypes = BeautyFilterTypeHelper.filterTypes;
        filterAdapter = new BeautyFilterAdapter(this, BeautyFilterTypeHelper.filterTypes);
        filterRecycler.setAdapter(filterAdapter);
        filterAdapter.setOnFilterChangeListener(filterChangeListener);
        // Spins the capture button once every 500 ms and repeats forever until toggleRecording
        // ends it.
        recordAnimator = ObjectAnimator.ofFloat(captureButton, "rotation", 0.0f, 360.0f);
        recordAnimator.setDuration(500L);
        recordAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Sizes the camera view and the sticker layer to the same display size in pixels.
        // takePicture later scales the saved photo to this layer's height before merging.
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        cameraView = (MagicCameraView) findViewById(2131361933);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cameraView.getLayoutParams();
        layoutParams.width = point.x;
        layoutParams.height = point.y;
        cameraView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) stickerContainer.getLayoutParams();
        layoutParams2.width = point.x;
        layoutParams2.height = point.y;
        stickerContainer.setLayoutParams(layoutParams2);
        cameraView.setOnTouchListener(new BeautyOnSwipeTouchListener(this) {
            @Override
            public void onSwipeRight() {
                // Every gesture first takes the current sticker out of edit mode when any sticker
                // exists.
                if (stickers.size() > 0) {
                    currentSticker.setInEdit(false);
                }
                // A right swipe steps back one filter and wraps around; from index 0 it jumps to
                // the last, so with 10 filters it goes to 9.
                if (filterIndex <= 0) {
                    filterIndex = BeautyFilterTypeHelper.filterTypes.length - 1;
                    filterAdapter.setSelectedPosition(filterIndex);
                    filterRecycler.scrollToPosition(filterIndex);
                    filterChangeListener.onFilterChanged(filterTypes[filterIndex], filterIndex);
                } else {
                    filterIndex--;
                    filterAdapter.setSelectedPosition(filterIndex);
                    filterRecycler.scrollToPosition(filterIndex);
                    filterChangeListener.onFilterChanged(filterTypes[filterIndex], filterIndex);
                }
            }

            @Override
            public void onSwipeLeft() {
                if (stickers.size() > 0) {
                    currentSticker.setInEdit(false);
                }
                // A left swipe steps forward and wraps from the last index back to 0.
                if (filterIndex >= BeautyFilterTypeHelper.filterTypes.length - 1) {
                    filterIndex = 0;
                    filterAdapter.setSelectedPosition(filterIndex);
                    filterRecycler.scrollToPosition(filterIndex);
                    filterChangeListener.onFilterChanged(filterTypes[filterIndex], filterIndex);
                } else {
                    filterIndex++;
                    filterAdapter.setSelectedPosition(filterIndex);
                    filterRecycler.scrollToPosition(filterIndex);
                    filterChangeListener.onFilterChanged(filterTypes[filterIndex], filterIndex);
                }
            }

            @Override
            public void onSwipeTop() {
                if (stickers.size() > 0) {
                    currentSticker.setInEdit(false);
                }
                // An upward swipe opens beautyPanel, first hiding whichever of the filter,
                // settings or category panels is open.
                if (filterPanel.getVisibility() == View.VISIBLE) {
                    hidePanel(filterPanel, true, beautyPanel);
                } else if (settingsPanel.getVisibility() == View.VISIBLE) {
                    hidePanelKeepBar(settingsPanel, true, beautyPanel);
                } else if (categoryPanel.getVisibility() == View.VISIBLE) {
                    hidePanelKeepBar(categoryPanel, true, beautyPanel);
                } else {
                    showPanel(beautyPanel);
                }
            }

            @Override
            public void onSwipeBottom() {
                if (stickers.size() > 0) {
                    currentSticker.setInEdit(false);
                }
                // A downward swipe switches cameras and then checks flash support again for the
                // new camera.
                magicEngine.switchCamera();
                updateFlashButton();
            }

            @Override
            public void onTap() {
                if (stickers.size() > 0) {
                    currentSticker.setInEdit(false);
                }
            }
        });
        // Half a second after setup, filter 1 is selected through the shared listener, so the
        // engine, the adapter and the name label all move to it; the recycler is not scrolled
        // here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                filterIndex = 1;
                filterAdapter.setSelectedPosition(filterIndex);
                filterChangeListener.onFilterChanged(filterTypes[filterIndex], filterIndex);
            }
        }, 500L);
    }

    // Flips captureMode, which decides what the capture click does.
    final void toggleCaptureMode() {
        if (captureMode == photoMode) {
            captureMode = videoMode;
            modeButton.setImageResource(2130837730);
        } else {
            captureMode = photoMode;
        }
    }

    // Disables the capture button, then asks the engine to save to a new output file, or to the
    // result file when provideResult is set. The current sticker leaves edit mode before the
    // sticker layer is rendered in onSaved.
    final void takePicture() {
        captureButton.setEnabled(false);
        File file = BeautyImageUtility.getInstance().getOutputFile(this);
        if (provideResult) {
            file = BeautyImageUtility.getInstance().getResultFile(this);
        }
        if (stickers.size() > 0) {
            currentSticker.setInEdit(false);
        }
        magicEngine.savePicture(file, new SavePictureTask.OnPictureSaveListener() {
            @Override
            public void onSaved(String path) {
                if (provideResult) {
                    returnResult(path);
                } else {
                    // Scale the photo to the sticker layer's height and merge the stickers onto it
                    Bitmap photo = BitmapFactory.decodeFile(path);
                    Bitmap stickerLayer = BeautyImageUtility.getInstance().getBitmapFromView(stickerContainer);
                    float photoRatio = (float) photo.getWidth() / photo.getHeight();
                    float layerRatio = (float) stickerLayer.getWidth() / stickerLayer.getHeight();
                    // Example: a 3000x4000 photo (ratio 0.75) under a 1080x1920 layer gives
                    // scaledWidth 1440 and offsetX 180, the horizontal shift passed to
                    // overlayBitmap. A photo narrower than the layer gives a negative offset.
                    int scaledWidth = (int) (stickerLayer.getHeight() * photoRatio);
                    int offsetX = (scaledWidth - stickerLayer.getWidth()) / 2;
                    Log.d("ratio1", "" + photoRatio);
                    Log.d("ratio2", "" + layerRatio);
                    Bitmap scaledPhoto = Bitmap.createScaledBitmap(photo, scaledWidth, stickerLayer.getHeight(), true);
                    Bitmap merged = BeautyImageUtility.getInstance().overlayBitmap(scaledPhoto, stickerLayer, offsetX);
                    // The merged image overwrites the file the engine saved, so the path recorded
                    // below points to the version that includes the stickers.
                    BeautyImageUtility.getInstance().saveBitmap(merged, path);
                    if (scaledPhoto != null && !scaledPhoto.isRecycled()) {
                        scaledPhoto.recycle();
                    }
                    if (stickerLayer != null && !stickerLayer.isRecycled()) {
                        stickerLayer.recycle();
                    }
                    if (merged != null && !merged.isRecycled()) {
                        merged.recycle();
                    }
                    // When a layout is set, the shot joins capturedImages. Once their count equals
                    // imageCount, the editor opens on the UI thread and the return skips
                    // nextShotRunnable; otherwise nextShotRunnable prepares the next frame.
                    if (layoutDefinition != null) {
                        capturedImages.add(path);
                        if (capturedImages.size() == layoutDefinition.imageCount.intValue()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openEditor(capturedImages, layoutDefinition.id);
                                    captureButton.setEnabled(true);
                                }
                            });
                            return;
                        }
                    }
                    runOnUiThread(nextShotRunnable);
                }
            }
        });
    }

    // Picks the icon for each of the three timer values; any other value leaves the icon
    // unchanged.
    final void updateTimerIcon() {
        if (timerDuration == 0) {
            timerButton.setImageResource(2130837859);
        } else if (timerDuration == 1000) {
            timerButton.setImageResource(2130837857);
        } else if (timerDuration == 3000) {
            timerButton.setImageResource(2130837858);
        }
    }

    // Starts or stops engine recording together with the spinning capture-button animation, then
    // flips recording. Calling end() jumps the rotation to its final 360 degrees.
    final void toggleRecording() {
        if (recording) {
            recordAnimator.end();
            magicEngine.stopRecord();
        } else {
            recordAnimator.start();
            magicEngine.startRecord();
        }
        recording = !recording;
    }

    private void showExitDialog() {
        // Builds the exit confirmation around an inflated layout that holds an AdView. The OK
        // button goes to BeautyCameraExitOkListener, and the cancel listener does nothing beyond
        // the dialog closing.
        View view = LayoutInflater.from(this).inflate(2130903080, null);
        try {
            AdRequest request = new AdRequest.Builder().build();
            ((AdView) view.findViewById(2131361978)).loadAd(request);
        } catch (Exception e) {
            // the dialog is shown without the ad
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(2131230859));
        builder.setView(view);
        builder.setPositiveButton(2131230858, new BeautyCameraExitOkListener(this));
        builder.setNegativeButton(2131230789, new BeautyCameraExitCancelListener(this));
        builder.show();
    }

    // Called at start-up and after each camera switch. When the current camera has no flash
    // support, the button is disabled and reset to the image set at start-up.
    final void updateFlashButton() {
        if (magicEngine.isFlashUnsupported()) {
            flashButton.setEnabled(false);
            flashButton.setImageResource(2130837807);
        } else {
            flashButton.setEnabled(true);
        }
    }

    // Fills the category strip from App.drawableList. Tapping a category opens categoryListLayout
    // with a three-column grid of that category's names from App.allAssetNames, and tapping an
    // item adds it as a sticker and closes the grid. It runs from onResume, so a new adapter is
    // built on every resume.
    private void setupCategories() {
        BeautyCategoryAdapter adapter = new BeautyCategoryAdapter(this, ((App) getApplication()).drawableList);
        adapter.setOnItemClickListener(new BeautyCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BeautyCategoryAdapter.ItemHolder holder, int position) {
                categoryIndex = position;
                if (categoryListLayout.getVisibility() == View.VISIBLE) {
                    categoryListLayout.setVisibility(View.VISIBLE);
                } else {
                    showPanel(categoryListLayout);
                }
                categoryItemRecycler.setVisibility(View.VISIBLE);
                BeautyCategoryListAdapter listAdapter = new BeautyCategoryListAdapter(BeautyCameraActivity.this,
                        (ArrayList) ((App) getApplication()).allAssetNames.get(categoryIndex), "" + categoryIndex);
                listAdapter.setOnItemClickListener(new BeautyCategoryListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BeautyCategoryListAdapter.ItemHolder itemHolder, int itemPosition) {
                        itemIndex = itemPosition;
                        onStickerSelected(categoryIndex + "/" + ((ArrayList) ((App) getApplication()).allAssetNames.get(categoryIndex)).get(itemIndex));
                        slideOut(categoryListLayout);
                        categoryRecycler.setVisibility(View.VISIBLE);
                    }
                });
                categoryItemRecycler.setAdapter(listAdapter);
            }
        });
        categoryRecycler.setVisibility(View.VISIBLE);
        categoryRecycler.setAdapter(adapter);
        categoryListLayout.setVisibility(View.GONE);
    }

    // Loads an asset image into a new BeautyStickerView and adds it on top of stickerContainer,
    // filling it. The view is appended to stickers, plays a zoom from 1.8x down to 1x and becomes
    // the current sticker. An IOException while opening or closing the asset is only logged.
    public void addSticker(String path) {
        final BeautyStickerView stickerView = new BeautyStickerView(this);
        InputStream stream = null;
        try {
            stream = getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        stickerView.setImageDrawable(Drawable.createFromStream(stream, null));
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        stickerView.setOperationListener(new BeautyStickerView.OperationListener() {
            @Override
            public void onDelete() {
                if (stickers.size() > 0) {
                    stickerView.setInEdit(false);
                }
                // Scales to 1.5x around the view's centre, then drops the sticker from the list and
                // the container.
                Animation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setDuration(500L);
                stickerView.startAnimation(scaleAnimation);
                stickers.remove(stickerView);
                stickerContainer.removeView(stickerView);
            }

            @Override
            public void onEdit(BeautyStickerView sticker) {
                currentSticker.setInEdit(false);
                currentSticker = sticker;
                currentSticker.setInEdit(true);
            }

            @Override
            public void onTop(BeautyStickerView sticker) {
                // Moves the sticker to the end of stickers; for example, [a, b, c] with a becomes
                // [b, c, a]. A sticker already last is left in place.
                int indexOf = stickers.indexOf(sticker);
                if (indexOf != stickers.size() - 1) {
                    stickers.add(stickers.size(), stickers.remove(indexOf));
                }
            }
        });
        // The sticker view fills the container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.END_OF);
        stickerContainer.addView(stickerView, layoutParams);
        stickers.add(stickerView);
        Animation scaleAnimation = new ScaleAnimation(1.8f, 1.0f, 1.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(500L);
        stickerView.startAnimation(scaleAnimation);
        setCurrentSticker(stickerView);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 102 is the gallery request code from BeautyCameraGalleryListener. With RESULT_OK and at
        // least one image selected, every extra is forwarded to the editor activity and this screen
        // closes.
        if (resultCode == RESULT_OK && requestCode == 102 && intent != null && intent.getExtras() != null
                && intent.getExtras().containsKey("selected_images")) {
            ArrayList<String> stringArrayList = intent.getExtras().getStringArrayList("selected_images");
            if (stringArrayList != null && stringArrayList.size() > 0) {
                Bundle extras = intent.getExtras();
                // The editor is BeautySubActivity, started with BeautyProEdit's class name as the
                // intent action, and this activity closes after the transition is set.
                Intent editIntent = new Intent(this, BeautySubActivity.class);
                editIntent.setAction(BeautyProEdit.class.getName());
                if (extras != null) {
                    editIntent.putExtras(extras);
                }
                startActivity(editIntent);
                overridePendingTransition(2130968591, 2130968593);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (stickers.size() > 0) {
            currentSticker.setInEdit(false);
        }
        if (beautyPanel.getVisibility() == View.VISIBLE) {
            hidePanel(beautyPanel, false, beautyPanel);
        } else if (filterPanel.getVisibility() == View.VISIBLE) {
            hidePanel(filterPanel, false, filterPanel);
        } else if (settingsPanel.getVisibility() == View.VISIBLE) {
            hidePanelHideBars(settingsPanel, false, settingsPanel);
        } else if (categoryPanel.getVisibility() != View.VISIBLE) {
            showExitDialog();
        } else if (categoryListLayout.getVisibility() == View.VISIBLE) {
            slideOut(categoryListLayout);
            categoryRecycler.setVisibility(View.VISIBLE);
        } else {
            hidePanelHideBars(categoryPanel, false, categoryPanel);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The views used later by clickListener and initViews are looked up first.
        // stickerContainer and magicEngine must both exist before initViews, which reads them
        // directly.
        setContentView(2130903064);
        bottomBar = (LinearLayout) findViewById(2131361951);
        backButton = (ImageView) findViewById(2131361950);
        topBar = (RelativeLayout) findViewById(2131361937);
        categoryCloseButton = (ImageView) findViewById(2131361974);
        settingsPanel = (LinearLayout) findViewById(2131361967);
        framePreview = (ImageView) findViewById(2131361960);
        settingsButton = (ImageView) findViewById(2131361958);
        timerButton = (ImageView) findViewById(2131361968);
        categoryListLayout = (RelativeLayout) findViewById(2131361971);
        timerProgress = (ProgressBar) findViewById(2131361961);
        categoryItemRecycler = (RecyclerView) findViewById(2131361973);
        layoutRecycler = (RecyclerView) findViewById(2131361969);
        categoryRecycler = (RecyclerView) findViewById(2131361972);
        categoryPanel = (RelativeLayout) findViewById(2131361970);
        stickerContainer = (RelativeLayout) findViewById(2131361934);
        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles the self-timer: off, 1 s, 3 s
                if (timerDuration == 0) {
                    timerDuration = 1000;
                } else if (timerDuration == 1000) {
                    timerDuration = 3000;
                } else if (timerDuration == 3000) {
                    timerDuration = 0;
                }
                updateTimerIcon();
                // A new CountDownTimer is built on each timer click with a 1 ms tick, and
                // nextShotRunnable starts it after a shot. For example, with 3000 ms set and 1800
                // ms left, onTick sets progress to 1200 of a maximum of 3000.
                countDownTimer = new CountDownTimer(timerDuration, 1L) {
                    @Override
                    public void onFinish() {
                        if (timerProgress != null) {
                            // When the countdown ends, the next shot is taken and the bar is
                            // hidden.
                            takePicture();
                            // INVISIBLE, so the bar keeps its layout space.
                            timerProgress.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        timerProgress.setProgress((int) (timerDuration - millisUntilFinished));
                    }
                };
            }
        });
        stickers = new ArrayList<>();
        magicEngine = new BeautyMagicEngine.Builder().build((MagicCameraView) findViewById(2131361933));
        initViews();
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("PROVIDE_RESULT")) {
                provideResult = extras.getBoolean("PROVIDE_RESULT");
            }
        }
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryItemRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        capturedImages = new ArrayList<>();
        // Layouts come from the first category of the saved serializable file, and its first
        // layout is the default, so both lists must be non-empty.
        layoutDefinitions = BeautySaveSerializableFile.getInstance().load(this).categories.get(0).layouts;
        layoutDefinition = (BeautyLayoutDefinition) layoutDefinitions.get(0);
        handler = new Handler();
        modeButton.setVisibility(View.GONE);
        closeButton = (ImageView) findViewById(2131361793);
        overlayButton = (ImageView) findViewById(2131361957);
        overlayButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(new BeautyCameraCloseListener(this));
        galleryButton = (TextView) findViewById(2131361964);
        galleryButton.setOnClickListener(new BeautyCameraGalleryListener(this));
        randomFilterButton = (ImageView) findViewById(2131361959);
        randomFilterButton.setOnClickListener(new BeautyCameraRandomFilterListener(this));
        layoutRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        if (layoutDefAdapter == null) {
            // The adapter reports a chosen layout through BeautyCameraLayoutCallBack, which resets
            // the captured shots and the frame preview.
            layoutDefAdapter = new BeautyLayoutDefAdapter(this, layoutDefinitions, new BeautyCameraLayoutCallBack(this));
        }
        backButton.setOnClickListener(new BeautyCameraBackListener(this));
        layoutRecycler.setAdapter(layoutDefAdapter);
        updateTimerIcon();
        if (provideResult) {
            stickerContainer.setOnTouchListener(new BeautyCameraStickerLayerTouchListener(this));
        } else {
            stickerContainer.setOnTouchListener(new BeautyCameraStickerLayerTouchListener(this));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a single denied result is passed on to super. Any other result, including an empty
        // array, repeats the capture for the current captureMode, whatever the requestCode.
        if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (captureMode == photoMode) {
            takePicture();
        } else {
            toggleRecording();
        }
    }

    @Override
    protected void onResume() {
        // Each resume restarts the current layout's sequence from its first frame and rebuilds the
        // category strip.
        super.onResume();
        capturedImages.clear();
        updateFramePreview();
        setupCategories();
    }
}
