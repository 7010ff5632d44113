package sg.com.norreto.getaroom.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import sg.com.norreto.getaroom.activities.SkylinkMainActivity;

/**
 * Container for all utility class methods
 */
public class Utils {

    /**
     * The preferences file is named after the activity's simple class name, so renaming that class
     * moves every stored value to a new, empty file.
     */
    public static final String MyPREFERENCES = SkylinkMainActivity.class
            .getSimpleName();

    /**
     * The key under which the registered user's email is stored with storeValueInPrefs.
     */
    public static final String REG_EMAIL_KEY = "regEmail";

    private static final String logTag = Utils.class.getCanonicalName();

    /**
     * Decode email as String using Base64
     *
     * @param toDecode The input as string
     * @return Base64 decoded ASCII string
     */
    public static String decodeEmail(String toDecode) {
        // This reverses the character swap made by generateEncodedEmail ('+' to '_' and '/' to
        // '-') so that standard Base64 can decode the string.
        String fromResource = toDecode.replace('_', '+').replace('-', '/');

        String decodedEmail = "";

        try {
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not
            // caught here; only the charset exception falls back to the empty string.
            decodedEmail = new String(
                    Base64.decode(fromResource, Base64.DEFAULT), "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(logTag, e.toString());
        }
        return decodedEmail;
    }

    /**
     * Generate the username used for the email by Base64 encoding and returning
     * an ASCII string.
     *
     * @param email the ID of the user.
     * @return encoded ASCII string of user ID
     */
    public static String generateEncodedEmail(String email) {

        // Lowercasing with Locale.ENGLISH keeps the result the same on every device locale, so one
        // address always encodes to one string.
        String encodedEmail = Base64.encodeToString(email.toLowerCase(Locale.ENGLISH)
                .getBytes(), Base64.DEFAULT);
        encodedEmail = encodedEmail.substring(0, encodedEmail.length() - 1)
                .replace('+', '_').replace('/', '-');

        return encodedEmail.replace("=", "");
    }

    /**
     * Return a list of all the emails registered in the device.
     *
     * @param context
     * @return ArrayList of emails
     */
    public static ArrayList<String> getEmails(Context context) {
        final ArrayList<String> emailAddresses = new ArrayList<String>();
        // The context must be an Activity, or this cast throws ClassCastException.
        final AccountManager accountManager = AccountManager.get((Activity) context);
        final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        final Account[] accounts = accountManager.getAccounts();

        for (final Account account : accounts) {
            // Several accounts can share one name, so each address is kept once, in the order it
            // is first seen.
            if (emailAddresses.contains(account.name)) {
                continue;
            }
            if (emailPattern.matcher(account.name).matches()) {
                emailAddresses.add(account.name);
            }
        }

        return emailAddresses;
    }

    /**
     * Generic method to get a named enum type from its value as a string.
     *
     * @param enumType The enum class.
     * @param stringValue The stringValue that the enum is expecting upon construction.
     * @return The enum value;
     */
    public static <E extends Enum<E> & EnumExpansion> E getEnumFromValue(Class<E> enumType,
                                                                         String stringValue) {
        // Returns the first constant whose value string equals stringValue, or null when none
        // match, including when stringValue is null.
        for (E item : enumType.getEnumConstants()) {
            if (item.getValueString().equals(stringValue)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Get data stored in shared preferences by giving key.
     * In this case the user email which is identified by {@value Utils#REG_EMAIL_KEY}
     *
     * @param context {@link Context} This the context of SkylinkMainActivity, is called on
     * @return {@link String} of user email
     */
    public static String getValueFromPrefs(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        // An absent key yields the empty string, never null.
        return sharedPref.getString(key, "");
    }

    /**
     * @return If the device has Honeycomb.
     */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * @return If the device has Honeycomb MR1.
     */
    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /**
     * @return If the device has Ice Cream Sandwich.
     */
    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Function to hide the SoftKeyboard
     *
     * @param context Activity context
     */
    public static void hideSoftKeyboard(Context context) {
        // getCurrentFocus is null when no view has focus, and in that case there is nothing to
        // hide.
        if (((Activity) context).getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(((Activity) context)
                    .getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Checks if the device has network connection available.
     *
     * @param context
     * @return true if an active connection exists, false otherwise
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Check whether an email id input has valid formatting.
     *
     * @param emailToRegister input email id
     * @return true if valid format
     */
    public static boolean isValidEmail(String emailToRegister) {
        boolean isValid = true;

        // Null and empty input both count as invalid before the pattern is tried.
        if (TextUtils.isEmpty(emailToRegister)
                || !Patterns.EMAIL_ADDRESS.matcher(emailToRegister).matches()) {
            isValid = false;
        }

        return isValid;
    }

    /**
     * Dynamically changes the speaker audio path depending on if there is a wired audio jack or not.
     *
     * @param context the activity in consideration
     */
    public static void setAudioPath(final Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean isAuxPluggedIn = audioManager.isWiredHeadsetOn();

        MediaPlayer mediaPlayer = new MediaPlayer();
        // With a wired headset, audio goes to the voice call stream with the speakerphone off.
        // Otherwise the loudspeaker is turned on.
        if (isAuxPluggedIn) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            audioManager.setSpeakerphoneOn(false);
        } else { //Internal speaker for whatever you need it for.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            audioManager.setSpeakerphoneOn(true);
        }
        mediaPlayer.release();
    }

    /**
     * Utility method to show Toast message
     *
     * @param msgResId   The string resource of the message format
     * @param formatArgs The arguments for the message format
     */
    public static void showShortToast(Context context, int msgResId, String... formatArgs) {
        // Casting to Object[] passes each string as its own format argument instead of as one
        // array.
        Toast.makeText(context, String.format(context.getString(msgResId), (Object[]) formatArgs), Toast.LENGTH_SHORT).show();
    }

    /**
     * Utility method to show Toast message
     *
     * @param msg The message to be shown
     */
    public static void showShortToast(Context context, String msg) {
        if (context != null) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one. A null context shows nothing.
            new Handler().post(new ToastRunnable(context, msg));
        }
    }

    /**
     * Function to show the SoftKeyboard
     *
     * @param context Activity context
     */
    public static void showSoftKeyboard(final View view, final Context context) {
        final InputMethodManager inputMethodManager = (InputMethodManager)
                context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view,
                0);
    }

    /**
     * Store data in shared preferences using a certain key.
     *
     * @param context {@link Context} a context, is called on
     * @param key     {@link String} the key under which the value is stored
     * @param value   {@link String} the string which is to be stored in the prefs
     */
    public static void storeValueInPrefs(Context context, String key, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        editor.commit();
    }

    /**
     * Should be used for Enums that are looked up by a string value.
     * <pre>{@code
     *   enum Example implements EnumExpansion {}}
     * </pre>
     */
    public interface EnumExpansion {
        /**
         * Returns the string value that identifies the enum constant.
         */
        public String getValueString();
    }
}
