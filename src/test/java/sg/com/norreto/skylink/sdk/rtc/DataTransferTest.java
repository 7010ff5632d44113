/*
 * Tests messaging and file transfer between two Peer connections that share the class-wide room
 * server. pair puts a and b in a room of their own and waits for their data channel; request then
 * has a offer b a file of three chunks. Each Peer sets a 1 s response timeout, and block holds a
 * connection's thread for 1.5 s, which is how the timeout tests make a reply or a chunk arrive too
 * late. await only checks that each expected line has appeared, not the order between lines.
 */
package sg.com.norreto.skylink.sdk.rtc;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.Random;

import sg.com.norreto.getaroom.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Server messages, peer-to-peer messages and file transfer between two peers (1 s timeouts). */
@RunWith(RobolectricTestRunner.class)
public class DataTransferTest {
    @ClassRule
    public static final SkylinkConnectionTest.RoomServerRule server = new SkylinkConnectionTest.RoomServerRule();
    SkylinkConnectionTest.Peer a;
    SkylinkConnectionTest.Peer b;
    File file;

    /** a and b in a room of their own, data channels open. */
    void pair() {
        // A random room name keeps tests that share one server from meeting each other's peers.
        String room = "r" + new Random().nextInt();
        a = new SkylinkConnectionTest.Peer().connect(room, "A", new Date());
        // a waits for its own connect before b joins, so b arrives as the second member.
        a.await("connect true");
        b = new SkylinkConnectionTest.Peer().connect(room, "B", new Date());
        // "data @" is each side's data channel opening to the other peer.
        a.await("data @");
        b.await("data @");
    }

    /** a asks b to take a file of three chunks. */
    void request() throws Exception {
        pair();
        file = File.createTempFile("send", ".bin");
        // Two full chunks plus 100 bytes rounds up to three chunks, matching the 33.3, 66.6 and
        // 100.0 progress steps below.
        byte[] bytes = new byte[2 * DataChannelManager.CHUNK_SIZE + 100];
        new Random().nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        a.connection.sendFileTransferPermissionRequest(a.other, "f.bin", file.getPath());
        b.await("request @ f.bin true");
    }

    /** Holds up the connection's thread for 1.5 s. */
    static void block(SkylinkConnectionTest.Peer peer) {
        // The task is queued on the connection's own thread, so every later task of that
        // connection waits behind the sleep.
        peer.connection.execute(() -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test instead of ending the hold early.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void acceptedFileArrivesWholeWithProgressOnBothSides() throws Exception {
        request();
        File saved = File.createTempFile("saved", ".bin");
        b.connection.acceptFileTransfer(b.other, true, saved.getPath());
        // Each prefix is waited for on its own, so this checks that all progress lines appeared,
        // not their order.
        a.await("permission @ f.bin true", "send @ f.bin 33.3", "send @ f.bin 66.6", "send @ f.bin 100.0", "sent @ f.bin");
        b.await("receive @ f.bin 33.3", "receive @ f.bin 100.0", "received @ f.bin");
        // The saved file must match the sent file byte for byte.
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void rejectedRequestIsAnswered() throws Exception {
        request();
        b.connection.acceptFileTransfer(b.other, false, null);
        a.await("permission @ f.bin false");
    }

    @Test
    public void unansweredRequestTimesOutAndDropsTheReceiver() throws Exception {
        request();
        String error = "f.bin false Aborting sending of file \"f.bin\" as:\nWaited for 1 seconds but did not get file "
                + "acceptance response from Peer B (";
        // a's drop is not explicit (false); the message ends with b's id, shown as "@", and ").".
        a.await("drop @ " + error + "@).");
        // b gets the same text, but its drop is explicit.
        b.await("drop @ " + error.replace("false", "true"));
    }

    @Test
    public void unacknowledgedChunkTimesOut() throws Exception {
        request();
        // b's thread is held past the 1 s timeout, so its acknowledgement of chunk 0 reaches a too
        // late.
        block(b);
        b.connection.acceptFileTransfer(b.other, true, file.getPath() + ".saved");
        a.await("drop @ f.bin false Aborting sending of file \"f.bin\" as:\nWaited for 1 seconds for ACK of chunk 0 out of 3");
        b.await("drop @ f.bin true Aborting sending");
    }

    @Test
    public void missingChunkTimesOut() throws Exception {
        request();
        // Here a's thread is held instead, so chunk 0 does not reach b within the timeout.
        block(a);
        b.connection.acceptFileTransfer(b.other, true, file.getPath() + ".saved");
        b.await("drop @ f.bin false Aborting saving of file \"f.bin\" as:\nWaited for 1 seconds but did not get file chunk 0");
        a.await("drop @ f.bin true Aborting saving");
    }

    @Test
    public void messagesReachThePeersWithAcknowledgementsButNoEcho() {
        pair();
        // A null target sends to the whole room, received as not private; a.other targets b alone,
        // received as private.
        a.connection.sendServerMessage(null, "to all");
        a.connection.sendServerMessage(a.other, "to b");
        b.await("server @ to all false", "server @ to b true");
        b.connection.sendServerMessage(b.other, "to a");
        b.connection.sendP2PMessage(b.other, "p2p to a");
        a.await("server @ to a true", "p2p @ p2p to a true");
        // All acknowledgements must be settled on both sides before counting.
        Host.waitUntil(() -> a.connection.getAckManager().pending.isEmpty() && b.connection.getAckManager().pending.isEmpty());
        // a's only server message is b's, so a did not get its own room-wide message back.
        assertEquals(1, a.calls.stream().filter(c -> c.startsWith("server")).count());
    }

    @Test
    public void disabledFeaturesLogWhy() {
        // The flags are data transfer, file transfer and peer messaging; this peer has data
        // transfer off and needs no partner for the log.
        SkylinkConnectionTest.Peer noData = new SkylinkConnectionTest.Peer(false, true, true).connect("off", 1, new Date());
        noData.connection.sendP2PMessage(null, "x");
        noData.await("log Cannot do data transfer as it was not enabled");
        // Data transfer on but file transfer and peer messaging off, so each request logs its own
        // reason.
        SkylinkConnectionTest.Peer noFeatures = new SkylinkConnectionTest.Peer(true, false, false).connect("off", 2, new Date());
        noFeatures.connection.sendP2PMessage(null, "x");
        noFeatures.connection.sendFileTransferPermissionRequest(null, "f", "f");
        noFeatures.await("log Cannot send P2P message as it was not enabled", "log Cannot do file transfer as it was not enabled");
    }
}
