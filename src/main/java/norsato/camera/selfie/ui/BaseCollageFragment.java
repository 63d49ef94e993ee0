/*
 * Base fragment for collage screens that gathers what subclasses need: the image paths passed
 * under the "selected_images" argument, the shared utility singletons, two frames from the layout
 * and the display metrics. onCreate reads the arguments and utilities, onViewCreated sets up the
 * action bar and finds the frames, and onDestroy releases whatever layout definition is held in
 * layoutDefinition. Subclasses place a layout on primaryFrame through layoutFrame.
 */
package norsato.camera.selfie.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import norsato.camera.selfie.R;
import norsato.camera.selfie.baseclass.BeautyBaseActivity;
import norsato.camera.selfie.model.BeautyLayoutDefinition;
import norsato.camera.selfie.utility.BeautyAppUtilityMethods;
import norsato.camera.selfie.utility.BeautyImageUtility;

import java.util.ArrayList;

public class BaseCollageFragment extends Fragment {

    protected ArrayList<String> selectedImages;
    protected BeautyImageUtility imageUtility;
    protected FrameLayout collageFrame;
    FrameLayout primaryFrame;
    protected FrameLayout secondaryFrame;
    protected Point screenSize;
    protected BeautyAppUtilityMethods appUtils;
    protected DisplayMetrics displayMetrics;
    protected BeautyLayoutDefinition layoutDefinition;

    /**
     * Lets the definition size and position primaryFrame for screenSize, then returns the params
     * it ended up with; primaryFrame is set only in onViewCreated and screenSize is not assigned
     * in this class, so both must be in place first.
     */
    protected ViewGroup.LayoutParams layoutFrame(BeautyLayoutDefinition layoutDefinition) {
        layoutDefinition.applyLayout(primaryFrame, screenSize);
        return primaryFrame.getLayoutParams();
    }

    // Hook for subclasses; does nothing here.
    protected void onLayoutApplied(BeautyLayoutDefinition layoutDefinition, boolean isTransition) {
    }

    /**
     * The null check lets onDestroy run when no layout definition was ever assigned.
     */
    protected void releaseLayoutDefinition() {
        if (this.layoutDefinition != null) {
            this.layoutDefinition.release();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // selectedImages stays null when the fragment was created without arguments or without
        // this key.
        if (getArguments() != null && getArguments().containsKey("selected_images")) {
            this.selectedImages = getArguments().getStringArrayList("selected_images");
        }
        this.appUtils = BeautyAppUtilityMethods.getInstance();
        this.imageUtility = BeautyImageUtility.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((BeautyBaseActivity) getActivity()).getSupportActionBar().setTitle(2131230785);
        ((BeautyBaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        super.onViewCreated(view, savedInstanceState);
        // Both frames are looked up by id in the fragment's own layout; a layout without these ids
        // leaves the fields null.
        this.primaryFrame = (FrameLayout) view.findViewById(R.id.primaryFrame);
        this.secondaryFrame = (FrameLayout) view.findViewById(R.id.secondaryFrame);
        this.displayMetrics = this.appUtils.getDisplayMetrics(getActivity());
    }

    @Override
    public void onDestroyView() {
        ((BeautyBaseActivity) getActivity()).showLoading(false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        releaseLayoutDefinition();
        super.onDestroy();
    }

}
