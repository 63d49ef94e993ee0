package norsato.camera.selfie.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import norsato.camera.selfie.R;
import norsato.camera.selfie.baseclass.BeautyBaseActivity;
import norsato.camera.selfie.model.BeautyFrame;

/**
 * Editor of one picture, shown in the one-picture layout. Filter opens the filter screen on the
 * picture's frame; Save saves the composed picture as the result screen does.
 */
public class BeautyProEdit extends BeautyMainFrag {

    private static final int FILTER_REQUEST = 104;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.proedit, container, false);
        view.findViewById(R.id.btn_filter_pro_edit).setOnClickListener(this);
        view.findViewById(R.id.btn_save_pro_edit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_filter_pro_edit) {
            // The filter screen works on a copy; the frame changes only when it returns RESULT_OK.
            BeautyFrame frame = layoutDefinition.frames.get(0);
            selectedFrame = frame;
            BeautyBaseActivity.currentFrame = new BeautyFrame(frame);
            BeautyBaseActivity.currentFrame.hasBitmap = frame.bitmap != null && !frame.bitmap.isRecycled();
            Intent intent = new Intent(getActivity(), BeautySubActivity.class);
            intent.setAction(BeautyFilterFrag.class.getName());
            startActivityForResult(intent, FILTER_REQUEST);
        } else if (v.getId() == R.id.btn_save_pro_edit) {
            saveImage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILTER_REQUEST && resultCode == Activity.RESULT_OK) {
            setFrameBitmap(BeautyBaseActivity.currentFrame.bitmap);
        }
    }
}
