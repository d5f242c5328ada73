/*
 * Exposes device queries, key-value storage, audio, keyboard and playback controls to JavaScript
 * in the app's WebView through methods marked with @JavascriptInterface, returning results as
 * strings with booleans encoded as "1" or "0". Storage and serial calls pass straight to Device,
 * and playback calls go to the MainActivity that was passed in as the context. Stop requests are
 * posted to a main-thread handler, which then calls MainActivity.stopStream. The mute flag and the
 * saved volume are the state carried between calls. The public audioManager and webView fields
 * must be assigned before the volume, mute and keyboard methods run.
 */
package tv.fenlebex.phone;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class WebAppInterface {

    private static final String TAG = "FENLEBEX-JS";

    private Integer pausePosition = 0;
    private Context mContext;
    private Handler handlerPlayStream;
    private Handler handlerStopStream;
    /**
     * Mute flag reported by getMuteState; it starts false and only setMuteState changes it.
     */
    private Boolean isMuted;
    /**
     * Music-stream volume captured at the first mute; it stays null until then, so an unmute
     * before any mute has nothing to restore.
     */
    private Integer muteSavedVolume;

    /**
     * The constructor leaves this unset, and getVolume and setMuteState dereference it, so the
     * owner must assign it first.
     */
    public AudioManager audioManager;
    /**
     * Also left unset by the constructor; hideKeyboard reads its window token.
     */
    public WebView webView;

    WebAppInterface(Context c) {
        mContext = c;
        isMuted = false;
        // Bound to the main looper so that a stop requested from JavaScript, which arrives on the
        // WebView bridge thread, reaches MainActivity.stopStream on the UI thread; the cast
        // assumes the context is a MainActivity.
        handlerStopStream = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ((MainActivity)mContext).stopStream();
            }
        };
    }

    @JavascriptInterface
    public static String getMacAddr() {
        // Only the interface named eth0 is consulted; a device without one gets the fallback
        // string from getMacAddrByName.
        return getMacAddrByName("eth0");
    }

    private static String getMacAddrByName(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Names are compared ignoring case, and the first match ends the search whether or
                // not it has a hardware address.
                if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;

                byte[] mac = intf.getHardwareAddress();
                // An interface that reports no hardware address yields an empty string, not the
                // fallback below.
                if (mac==null) return "";

                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    // Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
                    // "ffffffff"; one-digit results are zero-padded, so 0x0A becomes "0a".
                    String hex = Integer.toHexString(aMac & 0xFF);
                    if (hex.length() == 1) hex = "0" + hex;
                    buf.append(hex + ":");
                }
                // Drops the colon appended after the last byte, so six bytes give seventeen
                // characters, for example "0a:1b:2c:3d:4e:5f".
                if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
                return buf.toString();
            }
        } catch (Exception ex) { }
        return "00:00:00:00:00:00";
    }

    @JavascriptInterface
    public static String getModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    @JavascriptInterface
    public static String getSerial() {
        return Device.getSerial();
    }

    @JavascriptInterface
    public static String getSystemVersion() {
        String devFirmware = "unknown";

        try {
            // If reading the incremental build fails, the middle field keeps "unknown".
            devFirmware = Build.VERSION.INCREMENTAL;
        } catch (Exception ignored) {}

        // Three slash-separated fields: the release, the incremental build or "unknown", then a
        // fixed suffix.
        return Build.VERSION.RELEASE + "/" + devFirmware + "/1.2";
    }

    @JavascriptInterface
    public void deleteValue(String key) {
        Device.deleteValue(key);
    }

    @JavascriptInterface
    public void exitFromApp() {
        // Ends the whole process with status 0 instead of finishing the activity.
        System.exit(0);
    }

    @JavascriptInterface
    public String getIpAddress() {
        try {
            // Walks interfaces and their addresses in enumeration order and returns the first
            // non-loopback IPv4 address; an empty string means none was found or enumeration
            // threw.
            for (NetworkInterface nInterface :
                    Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress iAddress :
                        Collections.list(nInterface.getInetAddresses())) {
                    if (!iAddress.isLoopbackAddress()) {
                        String hostAddress = iAddress.getHostAddress();
                        // IPv6 addresses contain ':'; only IPv4 is returned
                        if (hostAddress.indexOf(':') < 0) {
                            return hostAddress;
                        }
                    }
                }
            }
            return "";
        } catch (Exception ex) {
            return "";
        }
    }

    @JavascriptInterface
    public String getLanguage() {
        Locale locale = Locale.getDefault();
        // Gives the three-letter ISO 639-2 code of the default locale, for example "eng" for
        // English.
        return locale.getISO3Language();
    }

    @JavascriptInterface
    public String getMuteState() {
        return isMuted ? "1" : "0";
    }

    @JavascriptInterface
    public String getPosition() {
        return MainActivity.getPosition().toString();
    }
    @JavascriptInterface
    public String getUnixTimeStamp() {
        // Integer division drops the milliseconds, so 1700000000999 ms becomes "1700000000".
        return Long.toString(System.currentTimeMillis() / 1000L);
    }

    @JavascriptInterface
    public String getValue(String key) {
        return Device.getValue(key);
    }

    @JavascriptInterface
    public String getVolume() {
        // Reports the raw music-stream index rather than a percentage, so its upper bound is the
        // device's maximum for that stream.
        return Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @JavascriptInterface
    public void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
    }

    @JavascriptInterface
    public String isOnline() {
        ConnectivityManager connMgr =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // With no active network the result is offline; a connection that is still being set up
        // counts as online.
        Boolean isAvailable = networkInfo != null && networkInfo.isConnectedOrConnecting();
        return isAvailable ? "1" : "0";
    }

    @JavascriptInterface
    public String isPlaying() {
        return MainActivity.getPlayerIsPlaying() ? "1" : "0";
    }

    @JavascriptInterface
    public void logInfo(String message) {
        Log.d(TAG, message);
    }

    /**
     * Calls MainActivity directly on the caller's thread, without the handler that stopStream
     * uses.
     */
    @JavascriptInterface
    public void playStream(final String streamURL, int startPosition, int stopPosition) {
        ((MainActivity)mContext).playStream(streamURL, startPosition, stopPosition);
    }

    @JavascriptInterface
    public void setMuteState(String mute) {
        // Only the exact string "1" mutes; any other value, "0" included, unmutes, and a null
        // argument throws. For example, at volume 7 a "1" saves 7 and sets 0, and a later "0" sets
        // 7 again.
        if (mute.equals("1")) {
            // A repeated mute keeps the volume the first one saved, so unmute restores it.
            if (!isMuted) {
                muteSavedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            // Flags of 0 change the volume without showing the system volume panel or playing a
            // sound.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            isMuted = true;
        } else {
            // An unmute with no earlier mute leaves the volume alone and only clears the flag.
            if (muteSavedVolume != null) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, muteSavedVolume, 0);
            }
            isMuted = false;
        }
    }

    @JavascriptInterface
    @Deprecated
    public void showKeyboard(String message) {
        Message msg = new Message();
        msg.obj = "show";
    }

    @JavascriptInterface
    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void stopStream(){
        Message msg = new Message();
        // The handler ignores obj, so any message sent to it triggers the stop.
        msg.obj = "stop";
        handlerStopStream.sendMessage(msg);
    }

    @JavascriptInterface
    public void storeValue(String key, String value) {
        Device.storeValue(key, value);
    }
}
