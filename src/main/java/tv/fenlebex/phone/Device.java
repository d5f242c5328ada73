package tv.fenlebex.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * The device behind the bridge: its identifier and the values the portal stores. MainActivity
 * hands it the context before the bridge is registered.
 */
public class Device {

    private static Context context;

    static void setContext(Context c) {
        context = c.getApplicationContext();
    }

    private static SharedPreferences values() {
        return context.getSharedPreferences("values", Context.MODE_PRIVATE);
    }

    public static String getSerial() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getValue(String key) {
        return values().getString(key, "");
    }

    public static void storeValue(String key, String value) {
        // commit rather than apply: exitFromApp may end the process right after.
        values().edit().putString(key, value).commit();
    }

    public static void deleteValue(String key) {
        values().edit().remove(key).commit();
    }
}
