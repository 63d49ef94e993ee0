/*
 * Tests how the privacy policy screen chooses what to load from the active network: a remote http
 * page when a connected network is set, or the bundled asset page with a toast asking the user to
 * connect when there is none. open sets the network on the shadow connectivity manager before
 * building the activity, because the choice is made while the activity is created. The tests also
 * check that a WebView error is shown as a toast and that the app back button finishes the screen.
 */
package norsato.camera.selfie.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import norsato.camera.selfie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    private static BeautyPrivacyPolicyActivity open(NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This must come before buildActivity, because the activity checks the network during
        // setup.
        shadowOf(cm).setActiveNetworkInfo(network);
        return Robolectric.buildActivity(BeautyPrivacyPolicyActivity.class).setup().get();
    }

    private static WebView webView(BeautyPrivacyPolicyActivity activity) {
        return activity.findViewById(R.id.webview);
    }

    /** Online it loads the remote policy page; a page error shows as a toast. */
    @Test
    public void onlineLoadsRemotePage() {
        BeautyPrivacyPolicyActivity activity = open(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        WebView web = webView(activity);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http"));
        // A successful online load shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Passing a load error straight to the screen's WebViewClient must show the error
        // description as a toast.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    }

    /** Offline it loads the bundled page and asks the user to connect; the back button closes it. */
    @Test
    public void offlineLoadsBundledPageAndBackCloses() {
        // A null active network counts as offline.
        BeautyPrivacyPolicyActivity activity = open(null);
        assertEquals("file:///android_asset/Privacypolicy.html", shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());

        // The screen's own back button finishes the activity.
        activity.findViewById(R.id.appBackButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
