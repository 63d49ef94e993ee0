package norsato.camera.selfie.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks the runtime permissions the app needs and asks for a missing one. The answer arrives in
 * the activity's onRequestPermissionsResult with the request codes below.
 */
public class BeautyPermissionsUtility {

    public static final int REQUEST_CAMERA = 101;
    public static final int REQUEST_STORAGE = 102;

    private static BeautyPermissionsUtility instance;

    public static BeautyPermissionsUtility getInstance() {
        if (instance == null) {
            instance = new BeautyPermissionsUtility();
        }
        return instance;
    }

    // True when CAMERA is held; otherwise asks for it (request 101) and returns false.
    public boolean checkCameraPermission(Activity activity) {
        return checkPermission(activity, Manifest.permission.CAMERA, REQUEST_CAMERA);
    }

    // True when WRITE_EXTERNAL_STORAGE is held; otherwise asks for it (request 102) and returns false.
    public boolean checkStoragePermission(Activity activity) {
        return checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_STORAGE);
    }

    private boolean checkPermission(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
