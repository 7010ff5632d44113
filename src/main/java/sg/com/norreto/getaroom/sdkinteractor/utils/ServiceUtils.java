package sg.com.norreto.getaroom.sdkinteractor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Static helpers for push registration state, kept in the private preferences file
 * "CloudRegistrationService".
 */
public class ServiceUtils {

    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String PROPERTY_APP_VERSION = "app_version";
    private final static String logTag = ServiceUtils.class.getCanonicalName();

    /**
     * Returns true only when Play Services is ready. On a user-recoverable error the context is
     * cast to Activity to show the resolution dialog (request code 9000), so it must be an
     * Activity then; other errors are only logged.
     */
    public static boolean checkPlayServices(Context context) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity) context,
                        9000).show();
            } else {
                Log.i(logTag, "This device is not supported.");
            }
            return false;
        }
        return true;
    }


    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    public static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Returns "" when no ID is stored or when it was stored under a different versionCode, so
     * callers should treat empty as "register again".
     */
    public static String getRegistrationId(Context context) {
        String registrationId = getValueFromPrefs(context.getApplicationContext(), PROPERTY_REG_ID);
        //Check if there is a saved registration ID.
        if (registrationId.isEmpty()) {
            Log.i(logTag, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        String registeredVersion = getValueFromPrefs(context.getApplicationContext(), PROPERTY_APP_VERSION);
        // Both sides are compared as strings, because the version is saved via String.valueOf;
        // e.g. stored "12" against current 13 gives "13", a mismatch.
        String currentVersion = String.valueOf(ServiceUtils.getAppVersion(context.getApplicationContext()));
        if (!registeredVersion.equals(currentVersion)) {
            Log.i(logTag, "App version changed.");
            return "";
        }
        return registrationId;
    }

    public static String getValueFromPrefs(Context applicationContext, String key) {
        // Get the shared preferences
        final SharedPreferences prefs = applicationContext.getSharedPreferences(
                "CloudRegistrationService", Context.MODE_PRIVATE);
        // A missing key reads as "", so getRegistrationId can test with isEmpty.
        return prefs.getString(key, "");
    }

    public static void storeRegistrationId(Context context, String registrationId) {
        // The ID is saved together with the versionCode it was obtained under; getRegistrationId
        // discards the ID once these differ.
        int appVersion = ServiceUtils.getAppVersion(context.getApplicationContext());
        storeValueInPrefs(context.getApplicationContext(), PROPERTY_REG_ID, registrationId);
        storeValueInPrefs(context.getApplicationContext(), PROPERTY_APP_VERSION, String.valueOf(appVersion));
    }

    public static void storeValueInPrefs(Context applicationContext, String key, String value) {
        final SharedPreferences prefs = applicationContext.getSharedPreferences(
                "CloudRegistrationService", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks the calling thread, so a read right after sees
        // the new value.
        editor.commit();
    }

    /**
     * Returns true only if the Amazon Device Messaging library can be loaded.
     */
    public static boolean isADMAvailable() {
        try {
            // Probing by class name lets the app run without the ADM library on the classpath.
            Class.forName("com.amazon.device.messaging.ADM");
            // If we get here without the ClassNotFoundException, then ADM is available.
            return true;
        } catch (ClassNotFoundException e) {
            // No ADM for you.
            return false;
        }
    }

    /**
     * Exposes the string value of an enum-like constant.
     */
    public interface EnumExpansion {
        public String getValueString();
    }

}
