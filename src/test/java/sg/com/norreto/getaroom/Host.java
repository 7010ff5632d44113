package sg.com.norreto.getaroom;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sg.com.norreto.getaroom.sdkinteractor.utils.ServiceUtils;
import sg.com.norreto.stubs.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does for tests and tries: runs the main looper while work on other threads
 * (HTTP calls, the signaling) finishes, reads what a screen shows, runs the API stand-in and
 * delivers the pushes it queued, as the push service and Android would.
 */
public final class Host {

    /** The API stand-in that the tests started. */
    public static ApiServer api;

    private Host() {
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the API stand-in once, at the address the build gives the app (getaroom.api). */
    public static void startApi() throws IOException {
        if (api == null) {
            api = ApiServer.start(URI.create(System.getProperty("getaroom.api")).getPort());
        }
    }

    /** GETs a path of the API stand-in, as a try would with curl, and gives the body. */
    public static String get(String pathAndQuery) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("getaroom.api")
                + pathAndQuery).openConnection();
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream()
                : http.getErrorStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** The push registration id that the app stored, once it has one. */
    public static String registrationId() {
        Application app = RuntimeEnvironment.getApplication();
        waitUntil(() -> !ServiceUtils.getRegistrationId(app).isEmpty());
        return ServiceUtils.getRegistrationId(app);
    }

    /**
     * Delivers what the API stand-in queued for the device as the push service does: a RECEIVE
     * broadcast, GCM's (or ADM's on a Kindle), to the app's receiver.
     */
    public static void deliverPushes(String registrationId) throws IOException {
        // The phone has a default ringtone, as phones do.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Settings.System.DEFAULT_RINGTONE_URI), new ShadowMediaPlayer.MediaInfo(1000, 0));
        for (Map<?, ?> push : new Gson().fromJson(get("/pushes/" + registrationId), Map[].class)) {
            Intent intent = new Intent(ServiceUtils.isADMAvailable() ? "com.amazon.device.messaging"
                    + ".intent.RECEIVE" : "com.google.android.c2dm.intent.RECEIVE");
            push.forEach((key, value) -> intent.putExtra((String) key, (String) value));
            broadcast(intent);
        }
    }

    /** Sends the broadcast to the app and runs the services that its receivers start. */
    public static void broadcast(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        runServices();
    }

    /** Runs the started services, as Android does. */
    @SuppressWarnings("unchecked")
    public static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Robolectric.buildIntentService((Class<IntentService>) Class.forName(started
                        .getComponent().getClassName()), started).create().handleIntent().destroy();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts of the shown views under the root, one per line, indented by depth. */
    public static String screen(View root) {
        StringBuilder out = new StringBuilder();
        append(root, "", out);
        return out.toString();
    }

    private static void append(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(view.getClass().getSimpleName()).append(": ")
                    .append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                append(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
