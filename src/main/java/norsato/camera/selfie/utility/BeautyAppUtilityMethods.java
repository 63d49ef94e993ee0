package norsato.camera.selfie.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;

/**
 * Screen measures and the share and link actions of the result screen.
 */
public class BeautyAppUtilityMethods {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final String TWITTER_PACKAGE = "com.twitter.android";

    private static BeautyAppUtilityMethods instance;

    public static BeautyAppUtilityMethods getInstance() {
        if (instance == null) {
            instance = new BeautyAppUtilityMethods();
        }
        return instance;
    }

    // The metrics of the activity's display.
    public DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    // The system's status_bar_height in pixels, 0 when the system has none.
    public int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return activity.getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }

    // dp to pixels, rounded. Example: 50 dp at density 2 is 100 px.
    public int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // Offers the image to every app that takes it, through a chooser.
    public void shareImage(Activity activity, String path, View view) {
        activity.startActivity(Intent.createChooser(buildSendIntent(activity, path), "Share image"));
    }

    // Sends the image to the Facebook app; tells the user on view when it is not installed.
    public void shareOnFacebook(Activity activity, String path, View view) {
        shareToInstalledApp(activity, path, view, FACEBOOK_PACKAGE, "Facebook app is not installed");
    }

    // Sends the image to the Twitter app; tells the user on view when it is not installed.
    public void shareOnTwitter(Activity activity, String path, View view) {
        shareToInstalledApp(activity, path, view, TWITTER_PACKAGE, "Twitter app is not installed");
    }

    // Sends the image to packageName, or through a chooser when packageName is null.
    public void shareWithApp(Context context, String path, String packageName) {
        Intent intent = buildSendIntent(context, path);
        if (packageName != null) {
            intent.setPackage(packageName);
        } else {
            intent = Intent.createChooser(intent, "Share image");
        }
        // Starting from a non-activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // Opens the link in a browser.
    public void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // Starts the send intent aimed at packageName, or shows message on view when it is not installed.
    private void shareToInstalledApp(Activity activity, String path, View view, String packageName, String message) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
            return;
        }
        shareWithApp(activity, path, packageName);
    }

    // An ACTION_SEND of the image as a content URI of the app's FileProvider, readable by the receiver.
    private Intent buildSendIntent(Context context, String path) {
        Uri uri = FileProvider.getUriForFile(context, BeautyImageUtility.providerPath, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
