/*
 * Robolectric tests that drive the main activity against a local API server started once for the
 * class by Host.startApi. Each test gets a freshly set-up activity from launch. The helpers poll
 * with Host.waitUntil before touching a view, row, fragment or toast, because the screen changes
 * only after server answers and fragment transactions. rotate recreates the activity through the
 * same controller, so every helper reads the current instance from the activity field.
 */
package sg.com.norreto.getaroom.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sg.com.norreto.getaroom.Host;
import sg.com.norreto.getaroom.R;
import sg.com.norreto.stubs.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkylinkMainActivityTest {

    private ActivityController<SkylinkMainActivity> controller;
    private SkylinkMainActivity activity;

    @BeforeClass
    public static void api() throws Exception {
        Host.startApi();
    }

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // landing screen is laid out before any test step.
        controller = Robolectric.buildActivity(SkylinkMainActivity.class).setup();
        activity = controller.get();
        Host.registrationId();
    }

    private View view(int id) {
        // A fragment may put the view in place only after a pending transaction, and findViewById
        // returns null until then.
        Host.waitUntil(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    private void expectToast(String text) {
        Host.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the latest toast means a later expectToast with the same text waits for a new
        // toast instead of passing on this one.
        ShadowToast.reset();
    }

    /**
     * Opens the entry form, types the address, adds it and confirms it, in that order; the confirm
     * button appears only after the add step.
     */
    private void register(String address) {
        click(R.id.btn_new_email);
        ((TextView) view(R.id.et_new_email)).setText(address);
        click(R.id.btn_add_email);
        click(R.id.btn_confirm_email);
    }

    /** The landing list's row of the address, as shown. */
    private View row(String address) {
        // Rows are scanned only once the list's shown text holds the address, so the loop below
        // stops on a row that is currently laid out.
        Host.waitUntil(() -> activity.findViewById(R.id.list) != null
                && Host.screen(activity.findViewById(R.id.list)).contains(address));
        ListView list = (ListView) activity.findViewById(R.id.list);
        int i = 0;
        // Walks the list's child views, which are the laid-out rows, until one shows the address.
        while (!Host.screen(list.getChildAt(i)).contains(address)) {
            i++;
        }
        return list.getChildAt(i);
    }

    private void contextMenu(String address, String item) {
        row(address).performLongClick();
        // The long click opens the row's menu as an alert dialog, and the latest dialog is taken
        // as that menu.
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        int i = 0;
        // Menu items are matched by their shown text; i becomes the index passed to clickOnItem.
        while (!menu.getAdapter().getItem(i).toString().equals(item)) {
            i++;
        }
        menu.clickOnItem(i);
    }

    @Test
    public void launcherShowsTheLandingScreen() {
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof LandingFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_new_email).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    /** The screen turns, as a rotation turns it: the activity is made again from its state. */
    private void rotate() {
        // recreate saves the state, destroys the instance and builds a new one from that state, so
        // the old reference would point at a destroyed activity.
        controller.recreate();
        activity = controller.get();
    }

    /** The caller's email that the contacts screen got, once it is shown. */
    private String contactsCaller() {
        Host.waitUntil(() -> activity.getFragmentManager().findFragmentById(R.id.container)
                instanceof ContactsLoaderFragment);
        // The contacts fragment gets the chosen caller as its callerEmail argument.
        return activity.getFragmentManager().findFragmentById(R.id.container).getArguments()
                .getString("callerEmail");
    }

    /**
     * Registration, the landing list and the caller's choice: registered addresses are listed
     * with their state; a verified one calls.
     * Turning the screen keeps the address being registered and the caller's.
     */
    @Test
    public void registeredAddressesAreListedAndOnlyAVerifiedOneCalls() throws Exception {
        click(R.id.btn_new_email);
        ((TextView) view(R.id.et_new_email)).setText("ann@example.com");
        click(R.id.btn_add_email);
        // Rotating between add and confirm checks that the typed address survives recreation.
        rotate();
        click(R.id.btn_confirm_email);
        expectToast("ann@example.com is registered. Check your inbox to verify it.");
        // The registration id must not appear in any log message.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(
                Host.registrationId())));
        // Typed in mixed case and looked up in lower case, so the list shows the address
        // lower-cased.
        register("Bob@Example.com");
        row("bob@example.com"); // the list as fetched before the verification
        Host.get("/verify?email=ann@example.com");
        // Pausing and resuming makes the landing screen fetch the list again, which picks up the
        // verification done on the server.
        controller.pause().resume();
        Host.waitUntil(() -> !Host.screen(row("ann@example.com")).contains("UNVERIFIED"));
        assertTrue(Host.screen(row("bob@example.com")).contains("UNVERIFIED"));

        // An unverified address is refused with a toast and opens no contacts screen.
        row("bob@example.com").findViewById(R.id.email_radio_btn).performClick();
        expectToast("Verify this email address before calling from it.");
        row("ann@example.com").findViewById(R.id.email_radio_btn).performClick();
        assertEquals("ann@example.com", contactsCaller());
        rotate();
        assertEquals("ann@example.com", contactsCaller());
        // After the rotation the contacts screen is still one back stack entry, so recreation did
        // not push it a second time.
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
    }

    /** Resending an address's verification. */
    @Test
    public void resendVerification() {
        register("cat@example.com");
        contextMenu("cat@example.com", "Resend verification");
        expectToast("The verification email was sent again to cat@example.com.");
    }

    /** Deleting an address, leaving an empty list. */
    @Test
    public void deleteAnAddress() {
        register("dan@example.com");
        contextMenu("dan@example.com", "Delete");
        expectToast("The email address was deleted.");
        Host.waitUntil(() -> activity.findViewById(R.id.emptyTextView).isShown());
        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getCount());
    }

    @Test
    public void registrationErrors() throws Exception {
        click(R.id.btn_new_email);
        ((TextView) view(R.id.et_new_email)).setText("eve@");
        click(R.id.btn_add_email);
        expectToast("This email address is not valid.");
        // Back closes the entry form that stayed open after the rejected address.
        activity.onBackPressed();

        register("eve..lee@example.com"); // 40021: the server's rule is stricter than the app's
        expectToast("This email address is not valid.");
        // Two backs here because this attempt got past the add step to the confirm step.
        activity.onBackPressed();
        activity.onBackPressed();

        register("eve@example.com");
        expectToast("eve@example.com is registered. Check your inbox to verify it.");
        // Verifying on the server makes the next registration of the same address fail.
        Host.get("/verify?email=eve@example.com");
        register("eve@example.com"); // 40022
        expectToast("This email address is already registered.");
    }

    @Test
    public void unreachableServer() throws Exception {
        register("fay@example.com");
        row("fay@example.com");
        // The port is kept so the finally block restarts the server where the class-wide Host.api
        // expects it.
        int port = Host.api.getPort();
        Host.api.stop();
        try {
            contextMenu("fay@example.com", "Resend verification"); // only logged
            // The resume refetch is what fails here and produces the toast, unlike the menu action
            // above.
            controller.pause().resume();
            expectToast("No internet connection.");
            // The progress indicator must be hidden again after the failed fetch.
            assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
            register("fay@example.com");
            expectToast("No internet connection.");
        } finally {
            Host.api = ApiServer.start(port);
        }
    }

    /**
     * Push registration on a phone (each test waits for GCM's registration id): a send error is
     * notified.
     */
    @Test
    public void gcmSendErrorBecomesANotification() {
        // Delivers a GCM message of type send_error as a broadcast, as the platform would.
        Host.broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message_type", "send_error").putExtra("message_id", "m1"));
        // The first notification posted by the app is the one the send error produced.
        Notification notification = shadowOf((NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).startsWith("Send error"));
        assertNotNull(notification.getSmallIcon());
    }
}
