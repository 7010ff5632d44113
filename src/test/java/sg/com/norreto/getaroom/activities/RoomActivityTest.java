package sg.com.norreto.getaroom.activities;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.com.norreto.getaroom.Host;
import sg.com.norreto.getaroom.R;
import sg.com.norreto.getaroom.sdkinteractor.events.MSVideoSizeChangedEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.MsgSServerMessageReceivedEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.RPSRemotePeerJoinEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.RPSRemotePeerLeaveEvent;
import sg.com.norreto.getaroom.sdkinteractor.models.UserData;
import sg.com.norreto.getaroom.sdkinteractor.services.BusService;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnectionTest.Peer;
import sg.com.norreto.stubs.ApiServer;
import sg.com.norreto.stubs.RoomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video room, entered as the call screens enter it; the other side is a plain connection. */
@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final RoomServer server = new RoomServer();
    /**
     * Added to the SensorManager in open; sense sends its readings to the room's listeners.
     */
    private final Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
    private ActivityController<RoomActivity> controller;
    private RoomActivity room;

    @BeforeClass
    public static void api() throws Exception {
        Host.startApi();
    }

    /** A room server of this test's own (one test stops it); the app enters its room "r". */
    @Before
    public void open() throws Exception {
        // The server's address is set before the activity is built, so the room is already running
        // when it reads the property.
        System.setProperty("skylink.server", server.start(0));
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(proximity);
        controller = Robolectric.buildActivity(RoomActivity.class, new Intent()
                .putExtra("INVITATION_ROOM", "r").putExtra("callerEmail", "hal@example.com")
                .putExtra("calleeEmail", "gil@example.com")).setup();
        room = controller.get();
        // Waits up to ten seconds until the waiting message appears, so every test starts from a
        // joined, alone room.
        Host.waitUntil(() -> Host.screen(root()).contains("Waiting for the other side to join."));
    }

    @After
    public void leave() {
        // callWithThePeer destroys the controller itself, so only a room still alive is destroyed
        // here.
        if (!room.isDestroyed()) {
            controller.destroy();
        }
        server.stop();
    }

    private ViewGroup root() {
        // The common parent of the self video and the remote video; remoteVideo and the screen
        // checks read its children.
        return (ViewGroup) room.findViewById(R.id.self_video_parent).getParent();
    }

    private void click(int id) {
        room.findViewById(id).performClick();
        // Runs what the click posted to the main looper, so its effects can be asserted at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The other side enters with the connection string that the API gives, as the app does. */
    private static Peer enter(Peer peer, String name) throws Exception {
        // The API's JSON body is parsed as a map and its connectionString is what the peer
        // connects with.
        peer.connection.connectToRoom((String) new Gson().fromJson(Host.get(
                "/connection?apikey=getaroom-app-key&roomName=r"), Map.class)
                .get("connectionString"), name);
        return peer;
    }

    /** The tag of the remote video that the room shows, once it shows one. */
    private Object remoteVideo() {
        for (int i = 0; i < root().getChildCount(); i++) {
            // Only direct children of the root are scanned; the first GLSurfaceView found there is
            // the remote video, whose tag names its peer. The self video sits in self_video and is
            // not counted.
            if (root().getChildAt(i) instanceof GLSurfaceView) {
                return root().getChildAt(i).getTag();
            }
        }
        return null;
    }

    private static CharSequence dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Title of the latest dialog, or null if none has been shown.
        return dialog == null ? null : shadowOf(dialog).getTitle();
    }

    private void sense(float distance) {
        // A single-value proximity reading: in callWithThePeer, 5 releases the screen-off wake
        // lock and 0 takes it again.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity,
                        new float[] {distance}).build());
    }

    @Test
    public void callWithThePeer() throws Exception {
        View menu = room.findViewById(R.id.layout_title_bar);
        assertTrue(menu.isShown());
        // The title bar hides itself after two seconds of looper time; clicks on the root then
        // toggle it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(menu.isShown());
        root().performClick();
        assertTrue(menu.isShown());
        root().performClick();
        assertFalse(menu.isShown());

        Peer gil = enter(new Peer(), "Gil");
        Host.waitUntil(() -> remoteVideo() != null);
        ViewGroup self = (ViewGroup) room.findViewById(R.id.self_video);
        assertTrue(self.getChildAt(0) instanceof GLSurfaceView);
        assertNull(self.getChildAt(0).getTag());

        click(R.id.audio_imageButton);
        click(R.id.video_imageButton);
        // Waits until Gil's connection reports the room's audio and video mutes.
        gil.await("audio @ true", "video @ true");
        // the room's messages reach the server in order: after the mute, the lock holds
        Peer ivy = enter(new Peer(), "Ivy");
        // A third peer is refused because the room is locked.
        ivy.await("warning Unable to join the room: the room is locked");

        gil.connection.muteLocalAudio(true);
        gil.connection.muteLocalVideo(true);
        Host.waitUntil(() -> ShadowToast.showedToast("The other side turned the microphone off.")
                && ShadowToast.showedToast("The other side turned the camera off."));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The latest wake lock is the one the room holds to turn the screen off while in phone
        // mode.
        PowerManager.WakeLock screenOff = ShadowPowerManager.getLatestWakeLock();
        assertTrue(audio.isSpeakerphoneOn());
        View video = room.findViewById(R.id.video_imageButton);
        click(R.id.btn_toggle_speakerphone);
        assertFalse(audio.isSpeakerphoneOn());
        assertTrue(screenOff.isHeld());
        sense(5);
        assertFalse(screenOff.isHeld());
        assertTrue(video.isSelected()); // the user's own mute stays
        click(R.id.video_imageButton);
        // Unmuting the camera in phone mode reaches Gil as video unmuted.
        gil.await("video @ false");
        sense(0);
        assertTrue(screenOff.isHeld());
        // A near reading takes the lock again and mutes the camera again, shown as selected.
        assertTrue(video.isSelected());
        click(R.id.btn_toggle_speakerphone);
        assertTrue(audio.isSpeakerphoneOn());
        // Back on speakerphone, the lock is released and the camera is unmuted.
        assertFalse(screenOff.isHeld());
        assertFalse(video.isSelected());
        click(R.id.btn_toggle_speakerphone); // the call ends in phone mode

        click(R.id.btn_exit_call);
        // Leaving asks first; only the positive button finishes the room and opens the main
        // screen.
        assertEquals("Leave the call", dialog());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(room.isFinishing());
        assertEquals(SkylinkMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
        // Destroying the room must release the screen-off lock.
        assertFalse(screenOff.isHeld());
        gil.await("leave @");
        // Once the room is left it is unlocked, so Ivy's new connection succeeds.
        enter(ivy, "Ivy").await("connect true null");
    }

    /** Peers that came and went are no longer counted: a later peer's video still shows. */
    @Test
    public void peersThatLeftDoNotHideALaterVideo() {
        // The bus is shared through BusService, so posting here stands in for SDK events without a
        // server.
        Bus bus = BusService.getServiceBusInstance();
        bus.post(new MSVideoSizeChangedEvent(null, new GLSurfaceView(room), new Point(640, 480)));
        for (String peer : new String[] {"p1", "p2", "p3"}) {
            // Three peers join and leave; the p4 video must still show as the remote video, so the
            // count of peers has to fall back each time.
            bus.post(new RPSRemotePeerJoinEvent(peer, new UserData(), null));
            bus.post(new RPSRemotePeerLeaveEvent(peer, "left"));
        }
        GLSurfaceView video = new GLSurfaceView(room);
        video.setTag("p4");
        bus.post(new MSVideoSizeChangedEvent("p4", video, new Point(640, 480)));
        assertEquals("p4", remoteVideo());
    }

    /** Without the room's connection string the room tells that the connection is lost. */
    @Test
    public void unreachableApi() throws Exception {
        int port = Host.api.getPort();
        Host.api.stop();
        try {
            ActivityController<RoomActivity> alone = Robolectric.buildActivity(RoomActivity.class,
                    new Intent().putExtra("INVITATION_ROOM", "s")).setup();
            Host.waitUntil(() -> "Disconnected".equals(dialog()));
            alone.destroy();
        } finally {
            Host.api = ApiServer.start(port);
        }
    }

    @Test
    public void connectivityLossServerMessagePeerLeavingAndServerDropping() throws Exception {
        // With no active network, the broadcast makes the room show the connection-lost toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // Host.broadcast sends to the app's own package and runs any services its receivers start.
        Host.broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("The network connection is lost.", ShadowToast.getTextOfLatestToast());

        Peer gil = enter(new Peer(), "Gil");
        Host.waitUntil(() -> remoteVideo() != null);
        List<Object> messages = new ArrayList<>();
        // Otto finds the @Subscribe method on this object; it is unregistered after the message so
        // the shared bus does not keep it for later tests.
        Object subscriber = new Object() {
            @Subscribe
            public void on(MsgSServerMessageReceivedEvent event) {
                messages.add(event.getMessage());
            }
        };
        BusService.getServiceBusInstance().register(subscriber);
        gil.connection.sendServerMessage(null, "hello");
        Host.waitUntil(() -> messages.contains("hello"));
        BusService.getServiceBusInstance().unregister(subscriber);

        gil.connection.disconnectFromRoom();
        // The peer leaving shows "Call ended"; stopping the server then replaces it with
        // "Disconnected".
        Host.waitUntil(() -> "Call ended".equals(dialog()));
        server.stop();
        Host.waitUntil(() -> "Disconnected".equals(dialog()));
    }
}
