/*
 * Builds a photo collage inside secondaryFrame from a layout definition, starting only after
 * secondaryFrame's first layout pass gives the size to work from. onLayoutApplied clears the old
 * collage and, for each frame of the layout, adds a positioned container whose clip view holds an
 * image view, scaled by the ratio of the laid-out size to the layout's own size. Frames marked
 * blurredBackground get a blurred, cover-scaled copy of their image drawn once. Other frames load
 * through Glide plus a background bitmap load, and tapping one stores it in selectedFrame and
 * prompts to open the camera, whose picture comes back through setFramePath or setFrameBitmap.
 * margin and clipRadius live in fields and are applied again after every rebuild.
 */
package norsato.camera.selfie.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import norsato.camera.selfie.R;
import norsato.camera.selfie.component.BeautyBlurBuilder;
import norsato.camera.selfie.component.BeautyCustomClipView;
import norsato.camera.selfie.component.BeautyTouchImageView;
import norsato.camera.selfie.magic.ui.BeautyCameraActivity;
import norsato.camera.selfie.model.BeautyFrame;
import norsato.camera.selfie.model.BeautyLayoutDefinition;
import norsato.camera.selfie.model.BeautyLayoutDefinitionCategory;
import norsato.camera.selfie.model.BeautySaveSerializableFile;
import norsato.camera.selfie.utility.BeautyICallBack;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * This fragment extends from the <code>BaseCollageFragment</code>. It builds an image based collage from the selected layout definition.
 */
@SuppressLint("NewApi")
public class BeautyPhotoGridFrag extends BaseCollageFragment {

    /**
     * Constant factor that loadFrame multiplies in when it works out target sizes.
     */
    private final float baseScale = 1.0f;
    /**
     * Set to the width ratio on each build. loadFrame uses it for both target width and target
     * height.
     */
    private float scale = 1.0f;
    /**
     * Margin applied on every side of each non-blurred frame's clip view. With 3 on each side, two
     * touching frames show a 6 pixel gap.
     */
    private int margin = 3;
    /**
     * Corner radius given to each non-blurred clip view by setClipRadius and applied again after
     * each rebuild.
     */
    private int clipRadius = 0;
    /**
     * Only the value "ACTION_EDIT" has an effect: the next setFrameBitmap marks the selected frame
     * edited and then clears this field.
     */
    private String action;
    /**
     * Set when a frame is tapped. While it is null, setFramePath and setFrameBitmap return without
     * doing anything.
     */
    BeautyFrame selectedFrame;
    /**
     * Default layout chosen in onCreate. It is used only when no layoutDefinition exists yet at
     * the first layout pass.
     */
    BeautyLayoutDefinition currentLayout;
    /**
     * Any nonzero value hides blurred-background frames as they are built. onCreate resets it to
     * 0.
     */
    private int hideMode;

    /**
     * Asks before opening the camera. Proceed runs OpenCameraListener, and Cancel has no listener,
     * so it only closes the dialog.
     */
    private void showCameraPrompt() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.camera_prompt_string);
        builder.setPositiveButton(R.string.tutorial_action_proceed, new OpenCameraListener());
        builder.setNeutralButton(R.string.cancel, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }

    /**
     * Starts BeautyCameraActivity with PROVIDE_RESULT set, using request code 103. The request
     * goes through the host activity, so the result is delivered to the activity and not to this
     * fragment.
     */
    private class OpenCameraListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            Bundle args = new Bundle();
            args.putBoolean("PROVIDE_RESULT", true);
            Intent intent = new Intent(getActivity(), BeautyCameraActivity.class);
            intent.putExtras(args);
            getActivity().startActivityForResult(intent, 103);

        }
    }

    /**
     * The collage is never built if the view is null or its observer is no longer alive.
     */
    private void waitForLayout(final View view) {
        if (view == null) {
            return;
        }
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (!observer.isAlive()) return;
        observer.addOnGlobalLayoutListener(new FirstLayoutListener(view));
    }

    /**
     * Runs once: it removes itself first, using the method name older platforms require below
     * Jelly Bean.
     */
    private class FirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View view;

        FirstLayoutListener(View view) {
            this.view = view;
        }

        @Override
        public void onGlobalLayout() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            int statusBarHeight = appUtils.getStatusBarHeight(getActivity());
            // Example: a 1080x1920 view with a 72 pixel status bar gives screenSize (1080, 1848).
            screenSize = new Point(view.getWidth(), view.getHeight() - statusBarHeight);
            // When a layout is already set it is rebuilt by force. Otherwise the build starts from
            // currentLayout, chosen in onCreate.
            if (layoutDefinition == null) {
                onLayoutApplied(currentLayout, false);
            } else {
                onLayoutApplied(layoutDefinition, true);
            }
        }

    }

    /**
     * A bitmap that is still usable is shown directly. Otherwise Glide shows the image at the
     * target size, and a separate async load stores a bitmap on the frame for later reuse.
     */
    private void loadFrame(BeautyFrame frame) {
        if (frame.bitmap != null && !frame.bitmap.isRecycled()) {
            frame.imageView.setImageBitmap(frame.bitmap);
        } else {
            // Example: frame width 500 with scale 2 gives a targetWidth of 1000.
            frame.targetWidth = (int) (frame.width * scale * baseScale);
            frame.targetHeight = (int) (frame.height * scale * baseScale);
            Glide.with(getActivity())
                    .load(frame.imagePath)
                    .placeholder(R.color.transparent)
                    .override(frame.targetWidth, frame.targetHeight)
                    .into(frame.imageView);
            frame.loadTask = imageUtility.loadBitmapAsync(new FrameBitmapCallBack(frame), frame.imagePath, frame.targetWidth, frame.targetHeight);
        }
    }

    /**
     * Stores the loaded bitmap on the frame only. The image view keeps showing what Glide put
     * there.
     */
    private class FrameBitmapCallBack implements BeautyICallBack {
        private final BeautyFrame frame;

        FrameBitmapCallBack(BeautyFrame frame) {
            this.frame = frame;
        }

        @Override
        public void onCallBack(Object o) {
            // A null result, or getActivity() returning null, leaves frame.bitmap unchanged.
            if (o == null) return;
            if (getActivity() == null) return;
            this.frame.bitmap = (Bitmap) o;
        }
    }

    /**
     * Maps layout units to pixels. Example: x 100 and width 300 with ratioWidth 2 place the
     * container at 200 with a width of 600.
     */
    private void addFrame(final BeautyFrame layoutFrame, final float ratioWidth, final float ratioHeight, String imagePath, FrameLayout frame) {
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams((int) (layoutFrame.width * ratioWidth), (int) (layoutFrame.height * ratioHeight));
        FrameLayout container = new FrameLayout(getActivity());
        container.setX(layoutFrame.x * ratioWidth);
        container.setY(layoutFrame.y * ratioHeight);
        container.setLayoutParams(frameParams);
        FrameLayout.LayoutParams clip = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        final BeautyCustomClipView clipView = new BeautyCustomClipView(layoutFrame, getActivity());
        clipView.setLayoutParams(clip);
        ImageView imageview;
        if (layoutFrame.blurredBackground) {
            // blurred copy of the image, scaled to cover the frame and drawn into a white mask of the frame's size
            imageview = new ImageView(getActivity());
            Bitmap actBitmap = imageUtility.decodeSampledBitmap(imagePath, frameParams.width, frameParams.height);
            Bitmap blurredActBitmap = BeautyBlurBuilder.blur(getActivity(),actBitmap);
            // Cover fit example: a 400x300 blur (actSF 1.333) in a 600x600 frame is wider than
            // tall, so actH is 600 and actW is 800. That is at least 600, so it is kept.
            float actSF = (float) blurredActBitmap.getWidth() / blurredActBitmap.getHeight();
            float actW, actH;
            if (blurredActBitmap.getWidth() > blurredActBitmap.getHeight()) {
                actH = frameParams.height;
                actW = actH * actSF;
                if (actW < frameParams.width) {
                    actW = frameParams.width;
                    actH = actW / actSF;
                }
            } else {
                actW = frameParams.width;
                actH = actW / actSF;
                if (actH < frameParams.height) {
                    actH = frameParams.height;
                    actW = actH * actSF;
                }
            }
            // Enlarges by a further 20%, so 800x600 becomes 960x720. lt is then -180 and tp is
            // -60, which centres the image so it overflows every edge.
            actW *=1.2f;actH *=1.2f;
            float lt = (frameParams.width - actW) / 2;
            float tp = (frameParams.height - actH) / 2;
            Bitmap bitmapToScale = Bitmap.createScaledBitmap(blurredActBitmap, (int) actW, (int) actH, true);

            // White, fully opaque mask at the frame's size. The copy is made because a Canvas
            // needs a mutable bitmap.
            Bitmap b = Bitmap.createBitmap((int) actW, (int) actH, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.WHITE);
            b = Bitmap.createScaledBitmap(b, frameParams.width, frameParams.height, true);
            Bitmap mutableBitmap = b.copy(b.getConfig(), true);
            Canvas canvas = new Canvas(mutableBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // SRC_IN keeps the drawn pixels only where the mask is opaque, so the blur fills the
            // whole frame and anything outside the bitmap bounds is cut off.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmapToScale, lt, tp, paint);
            // Only the scaled copy is recycled. mutableBitmap stays in use as the view's image and
            // the frame's bitmap.
            bitmapToScale.recycle();
            imageview.setImageBitmap(mutableBitmap);

            layoutFrame.attachImage(imagePath,imageview);
            layoutFrame.bitmap = mutableBitmap;

            // Blurred frames built while hideMode is nonzero stay hidden. They are still added to
            // the collage.
            if (hideMode != 0) imageview.setVisibility(View.GONE);

        } else {
            // Only these frames react to taps and pick up margin and corner radius changes.
            imageview = new BeautyTouchImageView(getActivity());
            layoutFrame.attachImage(imagePath,imageview);

            imageview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            loadFrame(layoutFrame);
            imageview.setOnClickListener(new FrameClickListener(layoutFrame));
        }
        clipView.addView(imageview);
        container.addView(clipView);
        frame.addView(container);
    }

    private class FrameClickListener implements View.OnClickListener {
        private final BeautyFrame layoutFrame;

        FrameClickListener(BeautyFrame layoutFrame) {
            this.layoutFrame = layoutFrame;
        }

        @Override
        public void onClick(View view) {
            selectedFrame = layoutFrame;
            showCameraPrompt();
        }
    }

    /**
     * Decodes at the target size that loadFrame stored on the selected frame, then passes the
     * result to setFrameBitmap.
     */
    public void setFramePath(String path) {
        if (selectedFrame == null) return;
        selectedFrame.imagePath = path;
        setFrameBitmap(imageUtility.decodeSampledBitmap(path, selectedFrame.targetWidth,selectedFrame.targetHeight));
    }

    /**
     * Because the bitmap is stored first, a non-null, unrecycled bitmap is shown directly by
     * loadFrame. A null one makes loadFrame reload from imagePath.
     */
    public void setFrameBitmap(Bitmap bitmap) {
        if (selectedFrame == null) return;
        selectedFrame.bitmap = bitmap;
        if (action != null && action.equals("ACTION_EDIT")) {
            selectedFrame.edited = true;
            action = null;
        }
        loadFrame(selectedFrame);
    }

    /**
     * Requires a built layout, because each non-blurred frame's image view must already sit inside
     * its clip view. Blurred frames keep filling their whole container.
     */
    public void setMargin(int margin) {
        this.margin = margin;
        for (int i = 0; i < layoutDefinition.frames.size(); i++) {
            if (!layoutDefinition.frames.get(i).blurredBackground) {
                BeautyCustomClipView clipView = (BeautyCustomClipView) layoutDefinition.frames.get(i).imageView.getParent();
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) clipView.getLayoutParams();
                p.setMargins(this.margin, this.margin, this.margin, this.margin);
                clipView.setLayoutParams(p);
            }
        }
    }

    /**
     * invalidate makes each clip view redraw using the new cornerRadius.
     */
    public void setClipRadius(int radius) {
        this.clipRadius = radius;
        for (int i = 0; i < layoutDefinition.frames.size(); i++) {
            final BeautyFrame layoutFrame = layoutDefinition.frames.get(i);
            if (!layoutFrame.blurredBackground) {
                BeautyCustomClipView clipView = (BeautyCustomClipView) layoutFrame.imageView.getParent();
                clipView.setClipChildren(true);
                clipView.cornerRadius = radius;
                clipView.invalidate();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts are loaded for the number of selected images. The first layout of the first
        // category is the default.
        List<BeautyLayoutDefinitionCategory> cats = BeautySaveSerializableFile.getInstance().loadLayouts(getActivity(), selectedImages.size()).categories;
        List<BeautyLayoutDefinition> current = cats.get(0).layouts;
        currentLayout = current.get(0);
        hideMode = 0;
        // Looks for the requested id only in the first category. If no layout matches, the default
        // stays.
        if (getArguments() != null && getArguments().containsKey("id")) {
            int id = getArguments().getInt("id");
            // a single square image uses layout 1 in place of layout 0
            if (selectedImages.size() == 1 && id == 0) {
                // A small 100x100 decode is enough to compare the image's width and height.
                Bitmap img = imageUtility.decodeSampledBitmap(selectedImages.get(0),100,100);
                if (img.getWidth() == img.getHeight()) id = 1;
            }
            for (BeautyLayoutDefinition def : current) {
                if (def.id == id) {
                    currentLayout = def;
                    break;
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The build waits for the first layout pass, when FirstLayoutListener can read the frame's
        // real size.
        waitForLayout(secondaryFrame);
        secondaryFrame.setBackgroundResource(R.color.frame_photo_set_background);
    }

    @Override
    protected void onLayoutApplied(BeautyLayoutDefinition layout, boolean force) {
        // A call with the same layout and no force changes nothing. Otherwise the old layout is
        // released and the collage is rebuilt from scratch.
        if (layout != layoutDefinition || force) {
            releaseLayoutDefinition();
            layoutDefinition = layout;
            secondaryFrame.removeAllViews();
            ViewGroup.LayoutParams params = layoutFrame(layout);
            // Example: laid-out width 1000 and layout width 500 give a ratio of 2, which also
            // becomes scale.
            float widthRatio = params.width / layout.width;
            float heightRatio = params.height / layout.height;
            scale = widthRatio;
            collageFrame = new FrameLayout(getActivity());
            collageFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Drawable bg = layout.getForeground(getContext());
            if (bg != null) collageFrame.setForeground(bg);
            secondaryFrame.addView(collageFrame);
            for (int i = 0; i < layout.frames.size(); i++) {
                BeautyFrame layoutFrame = layout.frames.get(i);
                // When there are more frames than images, the extra frames reuse the first image.
                // Example: with 2 images and 3 frames, frame 2 uses image 0.
                String imagePath = selectedImages.size() - 1 < i ? selectedImages.get(0) : selectedImages.get(i);
                addFrame(layoutFrame, widthRatio, heightRatio, imagePath, collageFrame);
            }
            // Its onClick does nothing. Setting a listener still makes collageFrame clickable.
            collageFrame.setOnClickListener(new CollageClickListener(this));
            // The new views start without margin or radius, so the stored values are applied again
            // here.
            setMargin(margin);
            setClipRadius(clipRadius);
        }
    }

    private class CollageClickListener implements View.OnClickListener {
        private final BeautyPhotoGridFrag fragment;

        CollageClickListener(BeautyPhotoGridFrag fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {

        }
    }
}
