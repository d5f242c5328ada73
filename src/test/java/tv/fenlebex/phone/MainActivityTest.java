/*
 * Each test builds a fresh MainActivity through Robolectric and takes the "Android" bridge that it
 * registered from the shadow WebView. It then calls the bridge as the portal script would and
 * checks the answers against Robolectric's shadows of the secure settings, audio, connectivity,
 * log, toast and keyboard services. The bridge answers in strings, with "1" and "0" for true and
 * false.
 */
package tv.fenlebex.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private WebView webview;
    private WebAppInterface bridge;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webview = activity.findViewById(R.id.webview);
        bridge = bridgeOf(activity);
    }

    /**
     * Reads back the interface registered under "Android". The cast holds because MainActivity
     * registers a WebAppInterface under that name.
     */
    private static WebAppInterface bridgeOf(Activity activity) {
        WebView webview = activity.findViewById(R.id.webview);
        return (WebAppInterface) shadowOf(webview).getJavascriptInterface("Android");
    }

    @Test
    public void opensThePortalAndHidesTheSplashOnceThePageHasLoaded() {
        String url = activity.getString(R.string.portal_url);
        View splash = activity.findViewById(R.id.splash);

        assertEquals(url, shadowOf(webview).getLastLoadedUrl());
        assertTrue(webview.getSettings().getJavaScriptEnabled());
        assertEquals(View.VISIBLE, splash.getVisibility());
        // The test fires the client's page-finished callback itself, since the WebView never
        // finishes a page on its own here. The splash must stay visible until this call.
        shadowOf(webview).getWebViewClient().onPageFinished(webview, url);
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void reportsTheDeviceIdentity() {
        // Writes the ANDROID_ID that Device.getSerial reads from the same content resolver.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5e41a1");

        assertEquals("5e41a1", WebAppInterface.getSerial());
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, WebAppInterface.getModel());
        assertTrue(WebAppInterface.getSystemVersion().endsWith("/1.2"));
    }

    @Test
    public void aStoredValueOutlivesARestartUntilDeleted() {
        bridge.storeValue("token", "abc");
        // A second activity sets Device's context again and opens the same "values" preferences,
        // so what the first bridge stored is still there.
        WebAppInterface restarted = bridgeOf(Robolectric.buildActivity(MainActivity.class).setup().get());

        assertEquals("abc", restarted.getValue("token"));
        restarted.deleteValue("token");
        // Read through the first bridge: both bridges share one preferences file, so a delete
        // through either is seen by both.
        assertEquals("", bridge.getValue("token"));
    }

    @Test
    public void unmuteBringsBackTheVolumeThatMuteSaved() {
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // Sets the music stream to 7 with no flags, so no volume UI is involved.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);

        // Unmuting while not muted must leave the volume at 7. The later unmute at 346 must bring
        // back that same 7, which the mute at 343 has to save.
        bridge.setMuteState("0");
        assertEquals("7", bridge.getVolume());
        bridge.setMuteState("1");
        assertEquals("0", bridge.getVolume());
        assertEquals("1", bridge.getMuteState());
        bridge.setMuteState("0");
        assertEquals("7", bridge.getVolume());
        assertEquals("0", bridge.getMuteState());
    }

    @Test
    public void reportsTheNetwork() {
        // Robolectric's default active network is connected, so the bridge reports "1". Clearing
        // the active network makes it report "0".
        assertEquals("1", bridge.isOnline());
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("0", bridge.isOnline());

        String ip = bridge.getIpAddress();
        // Either no address at all, or a dotted IPv4 address that is not the loopback one.
        assertTrue(ip, ip.isEmpty() || ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.startsWith("127."));
    }

    @Test
    public void logsUnderItsTagAndShowsAShortToast() {
        bridge.logInfo("hello");
        // The bridge logs at debug level under the FENLEBEX-JS tag. The first entry under that tag
        // is the one from this call.
        ShadowLog.LogItem line = ShadowLog.getLogsForTag("FENLEBEX-JS").get(0);
        assertEquals(Log.DEBUG, line.type);
        assertEquals("hello", line.msg);

        bridge.showToast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hidesTheKeyboardFromTheWebView() {
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        // The keyboard is shown first, so the later check proves that hideKeyboard closed it.
        keyboard.showSoftInput(webview, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        bridge.hideKeyboard();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
