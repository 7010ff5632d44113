/*
 * Tests SkylinkConnection against a local room server published by RoomServerRule. Peer records
 * every listener callback as a text line, writing "@" for the other peer's id, and tests wait for
 * line prefixes through await. The tests cover two peers meeting, muting and leaving, joining at
 * the same moment, an expired connection string, room locking and a server shutting down. They
 * also cover connecting by room name alone, and the NTP client against a local responder that
 * reports a clock one hour ahead.
 */
package sg.com.norreto.skylink.sdk.rtc;

import android.graphics.Point;
import android.opengl.GLSurfaceView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

import sg.com.norreto.getaroom.Host;
import sg.com.norreto.stubs.RoomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SkylinkConnectionTest {
    /** A room server on a free port for a test class, named by skylink.server. */
    public static class RoomServerRule extends ExternalResource {
        /**
         * start(0) takes a free port and returns the URL that before() publishes.
         */
        final RoomServer server = new RoomServer();

        @Override
        protected void before() throws Exception {
            System.setProperty("skylink.server", server.start(0));
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    @ClassRule
    public static final RoomServerRule server = new RoomServerRule();

    /** A connection whose listener calls are kept as lines; "@" stands for the other peer's id. await takes their starts. */
    public static class Peer implements LifeCycleListener, RemotePeerListener, MediaListener, FileTransferListener,
            MessagesListener {
        /**
         * Callbacks add lines from the connection's threads while the test thread streams the
         * list, hence a copy-on-write list.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();
        public final SkylinkConnection connection;
        /**
         * Empty until a join sets it; add compares peer ids with it to decide where "@" is
         * written.
         */
        String other = "";

        public Peer() {
            this(true, true, true);
        }

        Peer(boolean dataTransfer, boolean fileTransfer, boolean peerMessaging) {
            SkylinkConfig config = new SkylinkConfig();
            config.setHasDataTransfer(dataTransfer);
            config.setHasFileTransfer(fileTransfer);
            config.setHasPeerMessaging(peerMessaging);
            connection = new SkylinkConnection("key", config, RuntimeEnvironment.getApplication());
            // One second, so the timeout tests finish quickly; the timeout messages name it as "1
            // seconds".
            connection.dataChannelManager.responseTimeout = 1;
            connection.setLifeCycleListener(this);
            connection.setRemotePeerListener(this);
            connection.setMediaListener(this);
            connection.setFileTransferListener(this);
            connection.setMessagesListener(this);
        }

        Peer connect(String room, Object userData, Date start) {
            // The connection string carries the start date and a duration of 1, so a start far in
            // the past yields an expired string.
            connection.connectToRoom(SkylinkUrlBuilder.getSkylinkConnectionString(room, "key", "me", start, 1), userData);
            return this;
        }

        /**
         * Each expected prefix is waited for in turn, but over the whole list, so order is not
         * checked and two prefixes may match one line.
         */
        public void await(String... expected) {
            for (String call : expected) {
                try {
                    Host.waitUntil(() -> calls.stream().anyMatch(c -> c.startsWith(call)));
                } catch (AssertionError e) {
                    // On timeout, the missing prefix and all recorded lines go into the failure
                    // message.
                    throw new AssertionError(call + " not in " + calls);
                }
            }
        }

        void add(String call, String peerId) {
            // Only the current other peer's id becomes "@"; other ids and null calls are kept as
            // written.
            calls.add(peerId != null && peerId.equals(other) ? call.replace(peerId, "@") : call);
        }

        /**
         * On success the message is null, so the line reads "connect true null".
         */
        public void onConnect(boolean isSuccess, String message) { add("connect " + isSuccess + " " + message, null); }
        public void onDisconnect(int errorCode, String message) { add("disconnect " + errorCode + " " + message, null); }
        public void onReceiveLog(String message) { add("log " + message, null); }
        public void onWarning(String message) { add("warning " + message, null); }
        /**
         * other is set before add, so the join line itself already shows "@".
         */
        public void onRemotePeerJoin(String peerId, Object userData) { other = peerId; add("join " + peerId + " " + userData, peerId); }
        public void onRemotePeerLeave(String peerId, String message) { add("leave " + peerId + " " + message, peerId); }
        public void onOpenDataConnection(String peerId) { add("data " + peerId, peerId); }
        /**
         * The local capture has no peer id, which is why the local size line shows "size null".
         */
        public void onLocalMediaCapture(GLSurfaceView view, Point size) { add("local " + size, null); }
        public void onRemotePeerMediaReceive(String peerId, GLSurfaceView view) { add("media " + peerId, peerId); }
        public void onVideoSizeChange(String peerId, GLSurfaceView view, Point size) { add("size " + peerId + " " + size, peerId); }
        public void onRemotePeerAudioToggle(String peerId, boolean isMuted) { add("audio " + peerId + " " + isMuted, peerId); }
        public void onRemotePeerVideoToggle(String peerId, boolean isMuted) { add("video " + peerId + " " + isMuted, peerId); }
        public void onFileTransferPermissionRequest(String peerId, String file, boolean isPrivate) { add("request " + peerId + " " + file + " " + isPrivate, peerId); }
        public void onFileTransferPermissionResponse(String peerId, String file, boolean isPermitted) { add("permission " + peerId + " " + file + " " + isPermitted, peerId); }
        public void onFileSendProgress(String peerId, String file, double percentage) { add("send " + peerId + " " + file + " " + percentage, peerId); }
        public void onFileReceiveProgress(String peerId, String file, double percentage) { add("receive " + peerId + " " + file + " " + percentage, peerId); }
        public void onFileSendComplete(String peerId, String file) { add("sent " + peerId + " " + file, peerId); }
        public void onFileReceiveComplete(String peerId, String file) { add("received " + peerId + " " + file, peerId); }
        /**
         * isExplicit comes before the message so tests can match "drop @ file flag message" by
         * prefix.
         */
        public void onFileTransferDrop(String peerId, String file, String message, boolean isExplicit) { add("drop " + peerId + " " + file + " " + isExplicit + " " + message, peerId); }
        public void onServerMessageReceive(String peerId, Object message, boolean isPrivate) { add("server " + peerId + " " + message + " " + isPrivate, peerId); }
        public void onP2PMessageReceive(String peerId, Object message, boolean isPrivate) { add("p2p " + peerId + " " + message + " " + isPrivate, peerId); }
    }

    @Test
    public void twoPeersMeetSeeEachOtherMuteAndLeave() {
        Peer alice = new Peer().connect("meet", "Alice", new Date());
        // The local camera reports 640 by 480, both as the capture size and as the local size
        // change.
        alice.await("connect true null", "local Point(640, 480)", "size null Point(640, 480)");
        Peer bob = new Peer().connect("meet", "Bob", new Date());
        alice.await("join @ Bob");
        bob.await("connect true null", "join @ Alice");
        for (Peer peer : new Peer[]{alice, bob}) {
            // Each side must see the other's media, its size and an open data channel.
            peer.await("media @", "size @ Point(640, 480)", "data @");
        }
        alice.connection.muteLocalAudio(true);
        alice.connection.muteLocalVideo(true);
        bob.await("audio @ true", "video @ true");
        alice.connection.disconnectFromRoom();
        // The other side learns of the leave with the message "left the room".
        bob.await("leave @ left the room");
    }

    @Test
    public void peersEnteringTogetherJoinOnceAndLink() {
        // No permits, so alice's thread blocks at acquire until bob is connected.
        Semaphore bobIn = new Semaphore(0);
        Peer alice = new Peer().connect("together", "Alice", new Date());
        // alice enters (tells the room) only once bob is in: each gets the other's enter, then its welcome
        alice.connection.execute(bobIn::acquireUninterruptibly);
        Peer bob = new Peer().connect("together", "Bob", new Date());
        bob.await("connect true null");
        bobIn.release();
        for (Peer peer : new Peer[]{alice, bob}) {
            peer.await("media @", "data @");
            for (String call : new String[]{"join ", "media ", "data "}) {
                // Even entering together, each peer must see exactly one join, one media and one
                // data channel.
                assertEquals(call, 1, peer.calls.stream().filter(c -> c.startsWith(call)).count());
            }
            // One peer connection each, not one per enter message.
            assertEquals(1, peer.connection.peer.peerConnections.size());
        }
        // Exactly one side is the initiator.
        assertTrue(alice.connection.peer.isInitiator != bob.connection.peer.isInitiator); // one offers
    }

    @Test
    public void expiredConnectionStringFailsToConnect() {
        // A start at the epoch makes the string expired, and the server refuses with 403.
        new Peer().connect("meet", null, new Date(0)).await("connect false Unable to connect to the room: "
                + "room server answered 403: Connection string expired or not yet valid");
    }

    @Test
    public void lockedRoomRefusesANewcomerUntilUnlocked() {
        Peer first = new Peer().connect("lock", 1, new Date());
        first.await("connect true null");
        Peer second = new Peer().connect("lock", 2, new Date());
        // second sees first, whose user data is 1.
        second.await("join @ 1");
        // the server takes a member's messages in order: once the mute is relayed, the lock holds
        first.connection.lockRoom();
        first.connection.muteLocalAudio(true);
        second.await("audio @ true");
        Peer third = new Peer().connect("lock", 3, new Date());
        // The refused peer gets a warning, not a connect.
        third.await("warning Unable to join the room: the room is locked");
        first.connection.unlockRoom();
        first.connection.muteLocalAudio(false);
        second.await("audio @ false");
        // The same Peer reconnects once the room is unlocked, and first then sees it join.
        third.connect("lock", 3, new Date()).await("connect true null");
        first.await("join @ 3");
    }

    @Test
    public void serverClosingDisconnects() throws Exception {
        // A server of its own, so stopping it leaves the class-wide server running for other
        // tests.
        RoomServer closing = new RoomServer();
        String url = closing.start(0);
        Peer peer = new Peer();
        // The URL is written by hand with an app key, a start of now and a duration of 1.
        peer.connection.connectToRoom(url + "/room/r?appKey=k&start=" + System.currentTimeMillis() + "&duration=1", null);
        peer.await("connect true null");
        closing.stop();
        peer.await("disconnect 11 "); // closed, or a websocket error first
    }

    @Test
    public void connectByRoomNameTakesTheDeviceClockWithoutNtp() {
        Peer peer = new Peer();
        // Connects by room name and user data only, with null as the last argument, and still
        // expects a successful connect.
        peer.connection.connectToRoom("named", "me", null);
        peer.await("connect true null");
    }

    @Test
    public void ntpClientTakesTheServersTime() throws Exception {
        InetAddress host = InetAddress.getLoopbackAddress();
        // Binds NTP's standard port 123 on loopback, where the client sends its request.
        try (DatagramSocket responder = new DatagramSocket(123, host)) {
            new Thread(() -> {
                // An NTP packet without extensions is 48 bytes.
                byte[] bytes = new byte[48];
                DatagramPacket packet = new DatagramPacket(bytes, 48);
                try {
                    responder.receive(packet);
                    // originate = the client's transmit time; receive = transmit = an hour later
                    ByteBuffer buffer = ByteBuffer.wrap(bytes);
                    // In an NTP packet, bytes 24, 32 and 40 hold the originate, receive and
                    // transmit timestamps, each with its seconds in the high 4 bytes. The client's
                    // transmit is copied to originate first, then 3600 is added to the transmit
                    // seconds, then receive copies the shifted transmit.
                    buffer.putLong(24, buffer.getLong(40)).putInt(40, buffer.getInt(40) + 3600).putLong(32, buffer.getLong(40));
                    responder.send(packet);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }).start();
            NtpClient client = new NtpClient();
            // The request to the loopback responder must succeed within the 2000 given as its
            // second argument.
            assertTrue(client.requestTime(host.getHostAddress(), 2000));
            // The reported time must be one hour, 3,600,000 ms, ahead of the local clock, within
            // 1000 ms.
            assertEquals(System.currentTimeMillis() + 3600000, client.getNtpTime(), 1000);
        }
    }
}
