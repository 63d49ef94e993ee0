/*
 * Result screen for a finished collage: it shows an animated preview, and its buttons save the
 * composed view as an image, share it, open a privacy page or go back to the camera. saveImage
 * renders primaryFrame to a bitmap, writes it to the app directory, adds it to the gallery and
 * keeps the path in savedImagePath. The share actions and the preview tap reuse that path when it
 * exists and call saveImage first when it doesn't, so one save serves later shares. Tapping the
 * preview opens BeautyProEdit with the saved path and finishes this activity.
 */
package norsato.camera.selfie.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import norsato.camera.selfie.R;
import norsato.camera.selfie.baseclass.BeautyBaseActivity;
import norsato.camera.selfie.magic.ui.BeautyCameraActivity;
import norsato.camera.selfie.utility.BeautyImageUtility;

import java.util.ArrayList;

public class BeautyMainFrag extends BeautyPhotoGridFrag implements View.OnClickListener {

    private Handler handler;
    ImageView imageView;
    ProgressBar progressBar;
    /**
     * Path of the last successful save; null until then, and checked in onClick to decide whether
     * to save before sharing or editing.
     */
    String savedImagePath;
    /**
     * Address opened by the privacy button through appUtils.openUrl.
     */
    String privacyUrl = "https://policy-page.example/";
    private Runnable saveRunnable = new SaveRunnable(this);

    final void saveImage() {
        // Renders the current contents of primaryFrame, the frame found by the base fragment, into
        // a bitmap; a null result skips the save entirely.
        Bitmap bitmap = imageUtility.getBitmapFromView(primaryFrame);
        if (bitmap != null) {
            // saveBitmap yields the written file's path or null; only a non-null path updates the
            // gallery and savedImagePath, so a failed save keeps any earlier path.
            String imagePath = imageUtility.saveBitmap(bitmap, BeautyImageUtility.getInstance().getAppDirectory(getActivity())
                    .getPath());
            if (imagePath != null) {
                imageUtility.addToGallery(getActivity(), imagePath);
                savedImagePath = imagePath;
                Toast.makeText(getActivity(), "Saved Successfully", Toast.LENGTH_SHORT)
                        .show();
            }
        }

    }

    /**
     * Finishes this activity and starts the camera activity with FLAG_ACTIVITY_CLEAR_TOP, which
     * brings back an existing camera activity in the task and removes the activities above it.
     */
    public void returnToCamera() {
        getActivity().finish();
        Intent intent = new Intent(getActivity(), BeautyCameraActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragcollageview,
                container, false);
        ((BeautyBaseActivity) getActivity()).getSupportActionBar().hide();
        imageView = (ImageView) view.findViewById(R.id.grid_item_temp_image_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar_grid_item);

        // Every button shares this fragment as its listener; onClick tells them apart by view id.
        imageView.setOnClickListener(this);
        view.findViewById(R.id.btn_effects_frag_photo_grid).setOnClickListener(
                this);
        view.findViewById(R.id.btn_save_frag_photo_grid).setOnClickListener(
                this);
        view.findViewById(R.id.btn_facebook_frag_photo_grid)
                .setOnClickListener(this);
        view.findViewById(R.id.btn_twitter_frag_photo_grid).setOnClickListener(
                this);
        view.findViewById(R.id.btnBack_frag_photo_grid).setOnClickListener(
                this);
        view.findViewById(R.id.btn_privacy_frag_photo_grid)
                .setOnClickListener(this);
        view.findViewById(R.id.btn_save_picsgroup_frag_photo_grid).setOnClickListener(this);

        // The cast below requires camera_frames to be an animation-list drawable; start then
        // cycles its frames on the preview.
        imageView.setBackgroundResource(R.drawable.camera_frames);
        AnimationDrawable frameAnimation = (AnimationDrawable) imageView
                .getBackground();
        frameAnimation.start();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toast.makeText(getActivity(), "Touch to adjust each image!", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onClick(View v) {

        // Dispatches on view id; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.btnBack_frag_photo_grid:
                returnToCamera();
                break;
            case R.id.btn_save_frag_photo_grid:
                // Reuses the saved file if there is one; otherwise saves now, which sets
                // savedImagePath on success, and then shares.
                if (savedImagePath != null)
                    this.appUtils
                            .shareImage(getActivity(), savedImagePath, imageView);
                else {
                    saveImage();
                    this.appUtils
                            .shareImage(getActivity(), savedImagePath, imageView);
                }
                break;
            // Same save-if-needed step as the share button, then shareOnFacebook.
            case R.id.btn_facebook_frag_photo_grid:
                if (savedImagePath != null)
                    this.appUtils
                            .shareOnFacebook(getActivity(), savedImagePath, imageView);
                else {
                    saveImage();
                    this.appUtils
                            .shareOnFacebook(getActivity(), savedImagePath, imageView);
                }
                break;
            // Same save-if-needed step, then shareOnTwitter.
            case R.id.btn_twitter_frag_photo_grid:
                if (savedImagePath != null)
                    this.appUtils
                            .shareOnTwitter(getActivity(), savedImagePath, imageView);
                else {
                    saveImage();
                    this.appUtils
                            .shareOnTwitter(getActivity(), savedImagePath, imageView);
                }
                break;
            // Same save-if-needed step, then shareWithApp with a null view argument.
            case R.id.btn_effects_frag_photo_grid:
                if (savedImagePath != null)
                    this.appUtils.shareWithApp(getActivity(),
                            savedImagePath, null);
                else {
                    saveImage();
                    this.appUtils.shareWithApp(getActivity(),
                            savedImagePath, null);
                }
                break;
            case R.id.grid_item_temp_image_view:
                // With a saved path, opens the editor at once, passing the path under
                // "selected_images", the key BaseCollageFragment.onCreate reads, and finishes this
                // activity.
                if (savedImagePath != null) {
                    ArrayList<String> filePaths = new ArrayList<String>();
                    filePaths.add(savedImagePath);

                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList(
                            "selected_images",
                            filePaths);
                    ((BeautyBaseActivity) getActivity())
                            .openFragment(
                                    BeautyProEdit.class.getName(),
                                    bundle);
                    getActivity().finish();
                } else {
                    saveImage();
                    // After saving, OpenEditorRunnable runs 500 ms later on a new Handler and opens the
                    // editor only if a path was saved.
                    new Handler().postDelayed(new OpenEditorRunnable(this), 500);
                }
                break;
            case R.id.btn_save_picsgroup_frag_photo_grid:
                // Saves a new file every time, even after an earlier save, and replaces
                // savedImagePath on success.
                saveImage();
                break;
            case R.id.btn_privacy_frag_photo_grid:
                this.appUtils.openUrl(getActivity(), privacyUrl);
                break;
        }
    }

    /**
     * Runnable that calls saveImage on the fragment it holds; an instance is kept in the
     * saveRunnable field.
     */
    static class SaveRunnable implements Runnable {

        final BeautyMainFrag fragment;

        @Override
        public void run() {
            fragment.saveImage();
        }

        SaveRunnable(BeautyMainFrag collagefrag) {
            fragment = collagefrag;
        }
    }

    /**
     * Delayed continuation of the preview tap: opens BeautyProEdit with the saved path, then calls
     * finish(); does nothing if no image was saved.
     */
    static class OpenEditorRunnable implements Runnable {
        final BeautyMainFrag fragment;

        @Override
        public void run() {
            if (fragment.savedImagePath != null) {
                ArrayList<String> filePaths = new ArrayList<String>();
                filePaths.add(fragment.savedImagePath);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(
                        "selected_images",
                        filePaths);
                ((BeautyBaseActivity) fragment.getActivity())
                        .openFragment(
                                BeautyProEdit.class.getName(),
                                bundle);
                fragment.getActivity().finish();
            }
        }

        OpenEditorRunnable(BeautyMainFrag collagefrag) {
            fragment = collagefrag;
        }
    }
}
