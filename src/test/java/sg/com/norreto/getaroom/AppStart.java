package sg.com.norreto.getaroom;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sg.com.norreto.getaroom.activities.SkylinkMainActivity;

/**
 * Starts the app as the launcher does, under Robolectric, and prints what its screen shows. Not a
 * test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity activity = Robolectric.buildActivity(SkylinkMainActivity.class).setup().get();
        long settle = System.currentTimeMillis() + 3000;
        Host.waitUntil(() -> System.currentTimeMillis() > settle);
        System.out.println("=== API server: " + System.getProperty("getaroom.api", "RestClient's"));
        System.out.println("=== " + activity.getClass().getSimpleName() + " shows:");
        System.out.print(Host.screen(activity.getWindow().getDecorView()));
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
