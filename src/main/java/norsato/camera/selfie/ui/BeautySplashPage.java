/*
 * Shows a splash logo that fades out over one second, then opens the camera screen once camera and
 * storage permissions are both held. proceedIfPermitted does its check only on its first call,
 * which comes from onResume or from the 3 second timer, whichever runs first. When both
 * permissions are held, it posts a further 3 second delay before starting BeautyCameraActivity and
 * finishing. Permission results are handled separately: a denial shows a message and finishes
 * after 3 seconds, and a grant proceeds only if both permissions are now held. onPause cancels the
 * timer, and onDestroy drops any delayed steps still pending.
 */
package norsato.camera.selfie.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import norsato.camera.selfie.R;
import norsato.camera.selfie.baseclass.BeautyBaseActivity;
import norsato.camera.selfie.magic.ui.BeautyCameraActivity;
import norsato.camera.selfie.utility.BeautyImageUtility;
import norsato.camera.selfie.utility.BeautyPermissionsUtility;

import java.util.Timer;
import java.util.TimerTask;

public class BeautySplashPage extends BeautyBaseActivity{
    /**
     * Fires TimeoutTask once, 3 seconds after onCreate. It is cancelled in onPause and never
     * scheduled again.
     */
    private Timer timer;
    // Holds the delayed steps, so that onDestroy can drop the ones still pending.
    private final Handler handler = new Handler();
    ImageView logoView;
    SharedPreferences preferences;
    /**
     * Clearing this on the first call turns every later call of proceedIfPermitted into a no-op.
     */
    boolean firstResume = true;
    boolean timedOut = false;
    Boolean locked = false;

    /**
     * When either permission is missing, nothing is scheduled here.
     */
    final void proceedIfPermitted() {
        if (firstResume) {
            firstResume = false;

            if (BeautyPermissionsUtility.getInstance().checkCameraPermission(this) && BeautyPermissionsUtility.getInstance().checkStoragePermission(this)) {

                // Waits 3 seconds, then opens the camera screen with custom transitions and
                // removes the splash from the back stack.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(BeautySplashPage.this,BeautyCameraActivity.class));
                        overridePendingTransition(R.anim.grow_from_right,R.anim.shrink_to_middle);
                        finish();

                    }
                }, 3000);
            }
        }
    }

    private class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            // Timer tasks run on a background thread, so the permission check is posted to the UI
            // thread.
            timedOut = true;
            BeautySplashPage.this.runOnUiThread(new ProceedRunnable());
        }

        private class ProceedRunnable implements Runnable {
            @Override
            public void run() {
                proceedIfPermitted();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stores the resource string in BeautyImageUtility's static providerPath.
        BeautyImageUtility.providerPath = getResources().getString(R.string.provider_pathC);
        setContentView(R.layout.bfsplash);

        logoView = (ImageView) findViewById(2131361983);


        // Goes from fully opaque to transparent, linearly, over 1000 ms, and plays once. Because
        // no fill-after is set, the logo shows at full opacity again when the animation ends.
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(0);
        animation.setRepeatMode(AlphaAnimation.REVERSE);
        logoView.startAnimation(animation);



        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads the "locked" flag, which defaults to false when it has never been stored.
        locked = preferences.getBoolean("locked", false);

        timer = new Timer();
        timer.schedule(new TimeoutTask(), 3000);

    }

    @Override
    public void onPause() {
        // A cancelled Timer cannot be scheduled again. If proceedIfPermitted has not run by now,
        // only onResume can still trigger it.
        timer.cancel();
        timedOut = true;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case BeautyPermissionsUtility.REQUEST_CAMERA:
            case BeautyPermissionsUtility.REQUEST_STORAGE:
                // Both requests are handled alike, and only the first result is checked. A
                // denial or an empty result shows the message and finishes after 3 seconds. A
                // grant proceeds only if both permissions are now held.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(logoView, "Provide Camera and Storage Permission first to proceed!", Snackbar.LENGTH_SHORT).show();
                    handler.postDelayed(new FinishRunnable(), 3000);
                } else if (BeautyPermissionsUtility.getInstance().checkCameraPermission(this) && BeautyPermissionsUtility.getInstance().checkStoragePermission(this)) {

                    // Uses the same 3 second delayed hand-off to the camera screen as
                    // proceedIfPermitted.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(BeautySplashPage.this,BeautyCameraActivity.class));
                            overridePendingTransition(R.anim.grow_from_right,R.anim.shrink_to_middle);
                            finish();
                        }
                    }, 3000);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Closes the splash, holding the old screen while it shrinks to the middle.
     */
    private class FinishRunnable implements Runnable {
        @Override
        public void run() {
            BeautySplashPage.this.finish();
            BeautySplashPage.this.overridePendingTransition(R.anim.hold, R.anim.shrink_to_middle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
       proceedIfPermitted();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable, so a delayed start or finish cannot run
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
