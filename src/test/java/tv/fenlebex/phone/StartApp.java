package tv.fenlebex.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start: launches the app's launcher activity as Android would, through Robolectric, and
 * prints what the screen holds. Named by the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("tv.fenlebex.phone");
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
                launch).setup().get();
        WebView view = activity.findViewById(R.id.webview);
        ShadowWebView webview = shadowOf(view);
        System.out.println("started: " + activity.getClass().getName());
        System.out.println("WebView loads: " + webview.getLastLoadedUrl());
        System.out.println("JavaScript on: " + view.getSettings().getJavaScriptEnabled());
        System.out.println("bridge \"Android\": " + webview.getJavascriptInterface("Android"));
        System.out.println("splash shows: "
                + (activity.findViewById(R.id.splash).getVisibility() == View.VISIBLE));
    }
}
