package sg.com.norreto.getaroom.activities;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sg.com.norreto.getaroom.Host;
import sg.com.norreto.getaroom.R;
import sg.com.norreto.getaroom.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Outgoing and incoming calls: this device calls GIL or he calls it; his side acts over HTTP, as a
 * try would.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    /**
     * Both addresses pass through Utils.generateEncodedEmail before they reach the API, in
     * registration and in every /call request.
     */
    private static final String ME = "hal@example.com", GIL = "gil@example.com";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in opening order: index 0 is always main from devices, so the first screen a
     * test opens is at index 1.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private SkylinkMainActivity main;
    /**
     * The push registration id the app stored; GIL's device is registered under "gil-" plus this
     * id.
     */
    private String device;

    @BeforeClass
    public static void api() throws Exception {
        Host.startApi();
    }

    /** The app runs on this device with ME registered to it; GIL has a device of his own. */
    @Before
    public void devices() throws Exception {
        // The main screen is opened first because registrationId runs the main looper for up to
        // ten seconds until the app has stored an id, and fails otherwise.
        main = open(SkylinkMainActivity.class, null);
        device = Host.registrationId();
        Host.get("/register?cloud=GCM&device=" + device + "&id=" + Utils.generateEncodedEmail(ME));
        Host.get("/register?cloud=GCM&device=gil-" + device + "&id="
                + Utils.generateEncodedEmail(GIL));
    }

    /** Otto keeps what stays registered: the presenters leave the shared bus with their screens. */
    @After
    public void close() {
        // Destroys every opened screen, in opening order, main included.
        opened.forEach(ActivityController::destroy);
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through creation to a resumed, visible state before the
        // controller is recorded.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static String text(android.app.Activity activity, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String call(String caller, String callee, String action) throws Exception {
        // Host.get returns the body whatever the status, because for codes of 400 and up it reads
        // the error stream; most callers here ignore the result.
        return Host.get("/call?caller=" + Utils.generateEncodedEmail(caller) + "&callee="
                + Utils.generateEncodedEmail(callee) + "&action=" + action);
    }

    private Intent started() {
        // Each call consumes one queued activity request and gives null when none is left, so the
        // order of dial, ring and the assertions matters.
        return shadowOf(app).getNextStartedActivity();
    }

    private OnCallSentActivity dial(String callee) {
        // Picking the contact on the main screen only queues an intent for OnCallSentActivity;
        // that intent is then opened as a real screen.
        main.onContactSelected("Gil", callee, null, ME);
        return open(OnCallSentActivity.class, started());
    }

    private OnCallSentActivity calling() {
        OnCallSentActivity activity = dial(GIL);
        Host.waitUntil(() -> text(activity, R.id.tv_helper_message)
                .equals("Waiting for the other side to pick up."));
        return activity;
    }

    private OnCallReceivedActivity ring() throws Exception {
        call(GIL, ME, "inviteInvite");
        Host.deliverPushes(device);
        return open(OnCallReceivedActivity.class, started());
    }

    @Test
    public void outgoingCallAccepted() throws Exception {
        calling();
        // GIL's pushes are read before he accepts; the invite must quote the room id that the
        // accept later puts into RoomActivity's INVITATION_ROOM extra.
        String invite = Host.get("/pushes/gil-" + device);
        call(ME, GIL, "inviteAccept");
        Host.deliverPushes(device);
        Intent room = started();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        assertTrue(invite.contains("\"" + room.getStringExtra("INVITATION_ROOM") + "\""));
    }

    @Test
    public void outgoingCallTimesOutIsTriedAgainAndDeclined() throws Exception {
        OnCallSentActivity activity = calling();
        // Advancing the main looper's clock by 31 seconds runs every task due in that time, so the
        // wait for an answer ends without real time passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("No answer", text(activity, R.id.tv_countDown));
        assertTrue(activity.findViewById(R.id.btn_try_again).isShown());
        activity.findViewById(R.id.btn_try_again).performClick();
        Host.waitUntil(() -> !activity.findViewById(R.id.btn_try_again).isShown());
        // Index 1 is the OnCallSentActivity; it goes through pause and resume before the decline
        // arrives, and the decline must still reach it.
        opened.get(1).pause().resume();

        call(ME, GIL, "inviteDecline");
        Host.deliverPushes(device);
        assertEquals("The call was declined.", text(activity, R.id.tv_helper_message));
    }

    @Test
    public void outgoingCallCancelled() throws Exception {
        OnCallSentActivity activity = calling();
        activity.findViewById(R.id.btn_cancel_call).performClick();
        Host.waitUntil(activity::isFinishing);
        assertTrue(Host.get("/pushes/gil-" + device).contains("inviteCancel"));
    }

    @Test
    public void unregisteredCalleeJoinsTheRoomAlone() {
        dial("ivy@example.com");
        Host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
                .performClick();
        // Runs the work posted by the dialog's click so the room request is queued before started
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent room = started();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        assertNotNull(room.getStringExtra("INVITATION_ROOM"));
    }

    /** The server refuses the callee's address (its rule is stricter than the app's). */
    @Test
    public void refusedCallIsTold() {
        dial("gil..lee@example.com");
        Host.waitUntil(() -> "The call could not be made.".equals(ShadowToast
                .getTextOfLatestToast()));
    }

    @Test
    public void incomingCallAccepted() throws Exception {
        OnCallReceivedActivity activity = ring();
        // No contacts provider is set up in this test, so the caller is shown by address.
        assertEquals("gil@example.com is calling", text(activity, R.id.tv_helper_message));
        activity.findViewById(R.id.btn_accept_call).performClick();
        Host.waitUntil(activity::isFinishing);
        Intent room = started();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(GIL, room.getStringExtra("INVITATION_EMAIL_CALLER"));
        assertTrue(Host.get("/pushes/gil-" + device).contains("inviteAccept"));
    }

    @Test
    public void incomingCallRejectedCancelledOrUnanswered() throws Exception {
        // With this provider, a lookup of GIL's address gives the name "Gil Lee", which the
        // ringing screen then shows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        OnCallReceivedActivity rejected = ring();
        assertEquals("Gil Lee is calling", text(rejected, R.id.tv_helper_message));
        rejected.findViewById(R.id.btn_reject_call).performClick();
        Host.waitUntil(rejected::isFinishing);
        assertTrue(Host.get("/pushes/gil-" + device).contains("inviteDecline"));

        // Each ring opens a fresh OnCallReceivedActivity; the earlier one has finished, and
        // started takes only the newest request.
        OnCallReceivedActivity cancelled = ring();
        call(GIL, ME, "inviteCancel");
        Host.deliverPushes(device);
        // deliverPushes has already idled the looper and run the started services, so finishing is
        // checked at once without waiting.
        assertTrue(cancelled.isFinishing());

        OnCallReceivedActivity unanswered = ring();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(unanswered.isFinishing());
    }

    /** The device's contacts: GIL is one. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String where, String[] args, String by) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only a lookup whose last path segment is exactly GIL's address gets a row; any other
            // gives an empty cursor. The row has two values, so the projection must have two
            // columns, or MatrixCursor.addRow throws.
            if (uri.getLastPathSegment().equals(GIL)) {
                cursor.addRow(new Object[] {"Gil Lee", null});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
