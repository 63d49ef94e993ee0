/*
 * Fragment that shows the current frame's image in a filter preview and lets the user pick a
 * filter from a horizontal list. On view creation it resets the filter factory, wires the adapter
 * to FilterChangeListener, builds the magic engine around the preview view and loads the bitmap.
 * setImageCallback starts a capture; CaptureCallBack stores the filtered bitmap on this fragment's
 * frame and hands off to ResultRunnable on the UI thread. ResultRunnable copies the bitmap to
 * BeautyBaseActivity.currentFrame and finishes the activity with RESULT_OK.
 */
package norsato.camera.selfie.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import norsato.camera.selfie.R;
import norsato.camera.selfie.baseclass.BeautyBaseActivity;
import norsato.camera.selfie.magic.adapter.BeautyFilterAdapter;
import norsato.camera.selfie.magic.helper.BeautyFilterTypeHelper;
import norsato.camera.selfie.model.BeautyFrame;
import norsato.camera.selfie.utility.BeautyImageUtility;

import droid.beautycam.magicfilter.BeautyMagicEngine;
import droid.beautycam.magicfilter.filter.helper.BeautyMagicFilterFactory;
import droid.beautycam.magicfilter.filter.helper.BeautyMagicFilterType;
import droid.beautycam.magicfilter.utils.ICallBack;
import droid.beautycam.magicfilter.widget.MagicImageView;

public class BeautyFilterFrag extends Fragment {

    MagicImageView magicImageView;
    RecyclerView filterList;
    BeautyFrame frame;
    private Bitmap bitmap;
    private BeautyImageUtility imageUtility;

    /**
     * Created with the fragment and attached to the adapter in onViewCreated, so filter taps reach
     * the engine.
     */
    private BeautyFilterAdapter.onFilterChangeListener filterChangeListener = new FilterChangeListener(this);

    /**
     * Builds the engine bound to magicImageView, so it must run after onCreateView has found that
     * view.
     */
    private void initMagicEngine() {
        new BeautyMagicEngine.Builder().build(magicImageView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout params are not resolved
        // against a container.
        View layout = inflater.inflate(R.layout.filterfrag, null, false);
        magicImageView = (MagicImageView) layout.findViewById(R.id.magicimgview);
        filterList = (RecyclerView) layout.findViewById(R.id.lstcolor);
        return layout;
    }

    /**
     * The capture is asynchronous: the result arrives in CaptureCallBack.onComplete, which is why
     * the follow-up work is posted with runOnUiThread.
     */
    public void setImageCallback() {
        magicImageView.captureBitmap(new CaptureCallBack(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Works on a new BeautyFrame built from the shared current frame; the shared frame's
        // bitmap changes only when ResultRunnable writes the captured one back.
        frame = new BeautyFrame(BeautyBaseActivity.currentFrame);
        imageUtility = BeautyImageUtility.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Resets the factory's current filter type so the comparison in FilterChangeListener
        // starts from the reset type, not one left from an earlier screen.
        BeautyMagicFilterFactory.resetFilterType();
        filterList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        BeautyFilterAdapter adapterFilter = new BeautyFilterAdapter(getActivity(), BeautyFilterTypeHelper.filterTypes);
        filterList.setAdapter(adapterFilter);
        adapterFilter.setOnFilterChangeListener(filterChangeListener);

        initMagicEngine();
        // Uses the frame's in-memory bitmap when it has one; otherwise decodes the file at
        // imagePath, sampled down toward the frame's width and height.
        if (frame.hasBitmap)
            bitmap = frame.bitmap;
        else
            bitmap = imageUtility.decodeSampledBitmap(frame.imagePath, frame.width, frame.height);
        magicImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onDestroyView() {
        // Counterpart of initMagicEngine in onViewCreated; frees the preview's resources when its
        // view goes away.
        magicImageView.release();
        super.onDestroyView();
    }

    /**
     * Runs on the UI thread after capture: copies the filtered bitmap to the shared frame, sets
     * RESULT_OK, then calls finish().
     */
    static class ResultRunnable implements Runnable {
        final CaptureCallBack callback;

        ResultRunnable(CaptureCallBack captureCallBack) {
            callback = captureCallBack;
        }

        @Override
        public void run() {
            BeautyBaseActivity.currentFrame.bitmap = callback.fragment.frame.bitmap;
            callback.fragment.getActivity().setResult(Activity.RESULT_OK, new Intent());
            callback.fragment.getActivity().finish();
        }
    }

    static class CaptureCallBack implements ICallBack {

        final BeautyFilterFrag fragment;

        CaptureCallBack(BeautyFilterFrag filterFrag) {
            fragment = filterFrag;
        }

        @Override
        public void onComplete(Object o) {
            // Stored on the fragment's frame so ResultRunnable can read it from there on the UI
            // thread.
            fragment.frame.bitmap = (Bitmap) o;
            fragment.getActivity().runOnUiThread(new ResultRunnable(this));
        }
    }

    static class FilterChangeListener implements BeautyFilterAdapter.onFilterChangeListener {

        final BeautyFilterFrag fragment;

        FilterChangeListener(BeautyFilterFrag filterFrag) {
            fragment = filterFrag;
        }

        @Override
        public void onFilterChanged(BeautyMagicFilterType beautyMagicFilterType, int position) {
            // Skips setFilter when the tapped filter is already the current one, so tapping the
            // selected item again does no work.
            if (BeautyMagicFilterFactory.getCurrentFilterType() != beautyMagicFilterType) {
                BeautyMagicEngine.getInstance().setFilter(beautyMagicFilterType);
            }

        }
    }
}
