package norsato.camera.selfie.baseclass;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import norsato.camera.selfie.R;
import norsato.camera.selfie.model.BeautyFrame;
import norsato.camera.selfie.ui.BeautySubActivity;

/**
 * Base of the app's screens: holds the frame handed to the filter screen, a loading indicator and
 * the way to open a fragment on a screen of its own.
 */
public class BeautyBaseActivity extends AppCompatActivity {

    /**
     * The frame the filter screen works on. The editor sets it before opening the filter screen and
     * reads its bitmap back when the result is RESULT_OK.
     */
    public static BeautyFrame currentFrame;
    private ProgressDialog loadingDialog;

    // Shows or hides a non-cancelable "Please wait..." dialog.
    public void showLoading(boolean show) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("Please wait...");
                loadingDialog.setCancelable(false);
            }
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Opens BeautySubActivity showing the fragment of that class name, with the bundle as its
     * arguments. The caller decides whether it finishes itself.
     */
    public void openFragment(String fragmentName, Bundle bundle) {
        Intent intent = new Intent(this, BeautySubActivity.class);
        intent.setAction(fragmentName);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.editor_enter, R.anim.editor_exit);
    }
}
