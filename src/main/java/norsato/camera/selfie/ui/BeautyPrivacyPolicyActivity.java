/*
 * Shows the privacy policy in a fullscreen WebView that keeps the screen on and has JavaScript
 * enabled. When the connectivity check passes it loads the remote page. Otherwise it loads a page
 * bundled in the app's assets and shows a toast asking the user to connect. A non-cancelable
 * progress dialog covers the load until onPageFinished dismisses it, or until loadUrl throws. The
 * back button behaves like a back press.
 */
package norsato.camera.selfie.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import norsato.camera.selfie.R;

public class BeautyPrivacyPolicyActivity extends Activity {

    WebView webView;
    /**
     * Cannot be cancelled by the user, so only onPageFinished or a failed loadUrl call dismisses
     * it.
     */
    ProgressDialog loadingDialog;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.bfartbk);
        loadingDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        loadingDialog.setMessage("Please wait...");
        loadingDialog.setCancelable(false);
        backButton = (ImageView) findViewById(R.id.appBackButton);
        webView = (WebView) findViewById(R.id.webview);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                Toast.makeText(BeautyPrivacyPolicyActivity.this, description, Toast.LENGTH_SHORT).show();
            }

        });
        // The connectivity check decides between the remote page and the bundled copy.
        if (BeautyAppStatus.getInstance(getApplicationContext()).checkConnectivity(getApplicationContext())) {
            loadingDialog.show();
            try {
                webView.loadUrl("http://apps.example/Privacy_Policy.html");
            } catch (Exception exception) {
                loadingDialog.dismiss();
            }
        } else {
            // The offline path shows the same dialog, loads the local asset, and also shows a long
            // toast.
            loadingDialog.show();
            try {
                webView.loadUrl("file:///android_asset/Privacypolicy.html");
            } catch (Exception exception) {
                loadingDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_LONG).show();
        }
    }


}
