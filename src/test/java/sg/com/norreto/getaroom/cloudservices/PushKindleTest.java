/*
 * Checks the Kindle push path. Launching the main activity starts ADM registration, and once the
 * queued services run, the handler stores the device id in shared preferences. The test then
 * registers an email under that device on the API server, has the server invite it to a call, and
 * delivers the pushes. The pushed invitation must start OnCallReceivedActivity with the caller's
 * email.
 */
package sg.com.norreto.getaroom.cloudservices;

import android.app.Application;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.norreto.getaroom.Host;
import sg.com.norreto.getaroom.activities.OnCallReceivedActivity;
import sg.com.norreto.getaroom.activities.SkylinkMainActivity;
import sg.com.norreto.getaroom.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Push registration on a Kindle: ADM registers the device and its messages reach the app. */
@RunWith(RobolectricTestRunner.class)
public class PushKindleTest {

    @BeforeClass
    public static void api() throws Exception {
        Host.startApi();
    }

    @Test
    public void admRegistersAndItsMessagesAreRebroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SkylinkMainActivity.class).setup();
        // The registration broadcast is handled by a service, so the id is stored only after the
        // services run.
        Host.runServices();
        String device = Host.registrationId();
        // The handler keeps the id ADM gave under registration_id in these preferences.
        assertEquals(device, app.getSharedPreferences("adm.stand-in", 0)
                .getString("registration_id", ""));

        // The server identifies users by encoded email, so the same encoding is used for the
        // callee here and in the call below.
        Host.get("/register?cloud=ADM&device=" + device + "&id="
                + Utils.generateEncodedEmail("kim@example.com"));
        Host.get("/call?action=inviteInvite&caller=" + Utils.generateEncodedEmail("lou@example.com")
                + "&callee=" + Utils.generateEncodedEmail("kim@example.com"));
        // Pushes queued on the server for this device reach the app only when delivered here.
        Host.deliverPushes(device);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(OnCallReceivedActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("lou@example.com", call.getStringExtra("INVITATION_EMAIL_CALLER"));
    }
}
