/*
 * Runs file and message traffic over each peer's data channel. Sends go out through a per-peer
 * handler. Every incoming frame comes back through process, which holds this object's lock, as the
 * public send and accept calls do. A handler holds at most one outgoing and one incoming session.
 * A transfer is a request, an answer, then chunks sent one at a time, each waiting for its ack. A
 * timer is armed at each wait and cancelled when the awaited message arrives.
 */
package sg.com.norreto.skylink.sdk.rtc;

import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

/**
 * The data channels with the peers of the room: peer-to-peer messages and file transfers. What
 * crosses a channel is JSON text; on arrival "mid" is set to the peer, and the connection's thread
 * processes it like a signaling message:
 * <ul>
 * <li>p2p {data, isPrivate}: a message;</li>
 * <li>fileRequest {name, size, isPrivate}: the peer asks to send a file;</li>
 * <li>fileAnswer {accept}: the answer;</li>
 * <li>fileChunk {index, data (Base64)}: the file's chunks, each sent once the one before is
 * acknowledged by fileAck {index};</li>
 * <li>fileError {message, isSender}: the peer gave up its side of the transfer (the sending side
 * if isSender).</li>
 * </ul>
 * A transfer waits responseTimeout seconds for each answer, acknowledgement and chunk.
 */
class DataChannelManager implements SkylinkMessageProcessor {
    /**
     * Bytes per fileChunk before Base64 encoding; a 20000-byte file goes as chunks of 8192, 8192
     * and 3616 bytes.
     */
    static final int CHUNK_SIZE = 8192;
    SkylinkConnection connection;
    /**
     * Read each time a timer is armed in DataChannelHandler.restart, so a change applies from the
     * next wait on.
     */
    int responseTimeout = 60;
    /**
     * One handler per peer id; add replaces any handler already held for the same peer.
     */
    final Map<String, DataChannelHandler> handlers = new ConcurrentHashMap<String, DataChannelHandler>();

    DataChannelManager(SkylinkConnection connection) {
        this.connection = connection;
    }

    /**
     * Hears a data channel with the peer, made here or by the peer.
     */
    void add(String peerId, DataChannel channel) {
        DataChannelHandler handler = new DataChannelHandler(this, peerId, channel);
        handlers.put(peerId, handler);
        channel.registerObserver(handler);
    }

    /**
     * The user data that the peer joined with.
     */
    String getPeerName(String peerId) {
        // String.valueOf turns missing or null user data into the text "null", so the log messages
        // that use it still get a name.
        return String.valueOf(connection.peer.remoteUserData.get(peerId));
    }

    /**
     * Gives up this side of the transfer with the peer, and tells the peer why.
     */
    synchronized void sendError(String message, boolean isSender, String peerId) {
        DataChannelHandler handler = handlers.get(peerId);
        // The peer is told before the local session is cleared; isSender true makes the peer drop
        // its receiving session, matching the sending session cleared here.
        handler.send(SkylinkConnection.message("fileError").put("message", message).put("isSender", isSender));
        if (isSender) {
            handler.sendSession = null;
        } else {
            handler.receiveSession = null;
        }
    }

    /**
     * The handlers of the peer, or of every peer if peerId is null, when data transfer and the
     * feature are on; else none, and why is logged.
     */
    private List<DataChannelHandler> targets(String peerId, boolean feature, Runnable disabled) {
        // The list stays empty when sending is switched off, after the matching notice is posted.
        // It also stays empty, silently, when peerId has no handler, so callers just loop over
        // nothing.
        List<DataChannelHandler> targets = new ArrayList<DataChannelHandler>();
        if (!connection.config.hasDataTransfer) {
            connection.post(new DataTransferDisabledRunnable(connection));
        } else if (!feature) {
            connection.post(disabled);
        } else if (peerId == null) {
            targets.addAll(handlers.values());
        } else if (handlers.containsKey(peerId)) {
            targets.add(handlers.get(peerId));
        }
        return targets;
    }

    synchronized void sendP2PMessage(String peerId, String message) {
        for (DataChannelHandler handler : targets(peerId, connection.config.hasPeerMessaging,
                new P2PMessagingDisabledRunnable(connection))) {
            handler.send(SkylinkConnection.message("p2p").put("data", message).put("isPrivate", peerId != null));
        }
    }

    synchronized void sendFile(String peerId, String fileName, String filePath) {
        List<DataChannelHandler> targets = targets(peerId, connection.config.hasFileTransfer,
                new FileTransferDisabledRunnable(connection));
        byte[] data;
        try {
            // The file is read once and the same bytes back every target's session. With no target
            // it is not read, and data stays null while the loop below does not run.
            data = targets.isEmpty() ? null : Files.readAllBytes(Paths.get(filePath));
        } catch (IOException e) {
            connection.post(new ReceiveLogTask(this, "Cannot read file \"" + filePath + "\": " + e));
            return;
        }
        for (DataChannelHandler handler : targets) {
            // Only a transfer already in its chunk phase blocks a new one. A session still waiting
            // for the peer's answer has nowSending false and is replaced, and startSendTimer
            // cancels its accept timer.
            if (handler.sendSession != null && handler.sendSession.nowSending) {
                connection.post(new ReceiveLogRunnable(this, "Cannot send file \"" + fileName + "\" to Peer "
                        + getPeerName(handler.peerId) + " while another file is being sent to it."));
                continue;
            }
            FileTransferSession session = new FileTransferSession(handler, fileName, data, data.length);
            handler.sendSession = session;
            handler.send(SkylinkConnection.message("fileRequest").put("name", fileName).put("size", data.length)
                    .put("isPrivate", peerId != null));
            // The wait for the answer starts now; the fileAnswer case in process stops it.
            handler.startSendTimer(new SendAcceptTimeout(this, fileName, handler.peerId, session));
        }
    }

    synchronized void acceptFile(String peerId, boolean accept, String filePath) {
        DataChannelHandler handler = handlers.get(peerId);
        // Without a pending fileRequest from this peer, or without a handler, the call does
        // nothing and no answer is sent.
        FileTransferSession session = handler == null ? null : handler.receiveSession;
        if (session == null) {
            return;
        }
        handler.send(SkylinkConnection.message("fileAnswer").put("accept", accept));
        if (accept) {
            // Setting savePath is what lets fileChunk messages through in process; the timer armed
            // next waits for chunk 0.
            session.savePath = filePath;
            handler.startSaveTimer(new ChunkReceiveTimeout(this, session.fileName, 0, peerId, session));
        } else {
            handler.receiveSession = null;
        }
    }

    @Override
    public synchronized void process(JSONObject message) throws JSONException {
        String peerId = message.getString("mid");
        DataChannelHandler handler = handlers.get(peerId);
        // Both sessions are read before the switch, so a case that clears a handler's session
        // still works with the one current on arrival.
        FileTransferSession sending = handler.sendSession;
        FileTransferSession receiving = handler.receiveSession;
        switch (message.getString("type")) {
            case "p2p":
                connection.post(new P2PMessageNotifier(this, peerId, message.getString("data"),
                        message.getBoolean("isPrivate")));
                break;
            case "fileRequest":
                // A new request replaces any receive session already held for this peer; its size
                // fixes how many chunks are expected.
                handler.receiveSession = new FileTransferSession(handler, message.getString("name"), null,
                        message.getInt("size"));
                connection.post(new FilePermissionRequestRunnable(this, handler.receiveSession,
                        message.getString("name"), message.getBoolean("isPrivate")));
                break;
            case "fileAnswer":
                // Answers, acks and chunks that arrive with no current session are ignored.
                if (sending == null) {
                    break;
                }
                handler.stopSendTimer();
                if (message.getBoolean("accept")) {
                    connection.post(new FileAcceptNotifier(this, peerId, sending.fileName));
                    // nowSending marks the chunk phase that sendFile checks; the first chunk sent
                    // has index 0.
                    sending.setNowSending(true);
                    sendChunk(sending);
                } else {
                    connection.post(new FileRejectNotifier(this, peerId, sending.fileName));
                    handler.sendSession = null;
                }
                break;
            case "fileAck":
                if (sending == null) {
                    break;
                }
                handler.stopSendTimer();
                // The ack names the chunk received, so the next one to send is one past it. For a
                // 3-chunk file, ack 1 makes index 2, reports 66.7 and sends the last chunk; ack 2
                // makes index 3 and completes.
                sending.index = message.getInt("index") + 1;
                connection.post(new FileSendProgressNotifier(this, peerId, sending.fileName, sending.progress()));
                if (sending.index < sending.chunks()) {
                    sendChunk(sending);
                } else {
                    connection.post(new FileSendCompleteNotifier(this, peerId, sending.fileName));
                    sending.setNowSending(false);
                    handler.sendSession = null;
                }
                break;
            case "fileChunk":
                // A chunk that arrives before acceptFile set savePath, or with no receive session,
                // is dropped without an ack, so the sender's ack timer keeps running.
                if (receiving == null || receiving.savePath == null) {
                    break;
                }
                handler.stopSaveTimer();
                byte[] chunk = Base64.decode(message.getString("data"), Base64.NO_WRAP);
                // Chunks are appended in arrival order; the message's index sets what comes next
                // but does not place the bytes.
                receiving.received.write(chunk, 0, chunk.length);
                receiving.index = message.getInt("index") + 1;
                handler.send(SkylinkConnection.message("fileAck").put("index", receiving.index - 1));
                connection.post(new FileReceiveProgressNotifier(this, peerId, receiving.fileName, receiving.progress()));
                if (receiving.index < receiving.chunks()) {
                    handler.startSaveTimer(new ChunkReceiveTimeout(this, receiving.fileName, receiving.index, peerId, receiving));
                } else {
                    // The session is cleared before saving, so when the write fails it is logged
                    // and the received data is not kept.
                    handler.receiveSession = null;
                    save(receiving);
                }
                break;
            // Any type not matched above is handled as fileError. isSender true means the peer was
            // sending, so this side's receiving session ends; otherwise the sending one does.
            default:
                boolean bySender = message.getBoolean("isSender");
                FileTransferSession dropped = bySender ? receiving : sending;
                if (dropped == null) {
                    break;
                }
                if (bySender) {
                    handler.stopSaveTimer();
                    handler.receiveSession = null;
                } else {
                    handler.stopSendTimer();
                    handler.sendSession = null;
                }
                connection.post(new FileTransferDropNotifier(this, peerId, dropped.fileName, message.getString("message")));
        }
    }

    private void sendChunk(FileTransferSession session) {
        // For index 2 of a 20000-byte file, from is 16384 and the last 3616 bytes go out; an empty
        // file sends one chunk of zero bytes.
        int from = session.index * CHUNK_SIZE;
        session.handler.send(SkylinkConnection.message("fileChunk").put("index", session.index).put("data",
                Base64.encodeToString(session.data, from, Math.min(CHUNK_SIZE, session.size - from), Base64.NO_WRAP)));
        // Each chunk arms an ack wait, which the fileAck case stops.
        session.handler.startSendTimer(new ChunkAckTimeout(this, session.fileName, session.index, session.chunks(),
                session.getPeerId(), session.fileName, session));
    }

    private void save(FileTransferSession session) {
        try {
            // Writes the whole file at once from memory, creating or overwriting the file at
            // savePath.
            Files.write(Paths.get(session.savePath), session.received.toByteArray());
            connection.post(new FileReceiveCompleteNotifier(this, session, session.fileName));
        } catch (IOException e) {
            connection.post(new ReceiveLogTask(this, "Cannot save file \"" + session.savePath + "\": " + e));
        }
    }

    @Override
    public void setSkylinkConnection(SkylinkConnection skylinkConnection) {
        connection = skylinkConnection;
    }

    /**
     * One file going to or coming from a peer, by chunks.
     */
    static class FileTransferSession {
        final DataChannelHandler handler;
        final String fileName;
        /**
         * The file, when sending it.
         */
        final byte[] data;
        final int size;
        /**
         * Collects the received chunks; unused when sending.
         */
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        /**
         * Where to save the file, once accepted.
         */
        String savePath;
        /**
         * The chunk to send, or to receive, next.
         */
        int index;
        /**
         * True from an accepted answer until the last ack; while it is set, sendFile refuses
         * another file to the same peer.
         */
        boolean nowSending;

        FileTransferSession(DataChannelHandler handler, String fileName, byte[] data, int size) {
            this.handler = handler;
            this.fileName = fileName;
            this.data = data;
            this.size = size;
        }

        /**
         * The peer on the other side.
         */
        String getPeerId() {
            return handler.peerId;
        }

        void setNowSending(boolean nowSending) {
            this.nowSending = nowSending;
        }

        DataChannelHandler getDcHandler() {
            return handler;
        }

        int chunks() {
            // The ceiling of size over CHUNK_SIZE, but at least one. 20000 bytes gives 3, and 0
            // bytes gives 1, so an empty file still goes as one chunk.
            return Math.max(1, (size + CHUNK_SIZE - 1) / CHUNK_SIZE);
        }

        /**
         * The percentage of chunks done.
         */
        double progress() {
            // index counts the chunks done, so 2 of 3 gives 66.67 and the last one gives 100.
            return 100.0 * index / chunks();
        }
    }

    /**
     * Hears one peer's data channel, sends on it, and keeps the timers of the transfers with the
     * peer (on the connection's thread).
     */
    static class DataChannelHandler implements DataChannel.Observer {
        final DataChannelManager manager;
        final String peerId;
        final DataChannel channel;
        /**
         * At most one outgoing and one incoming transfer per peer, each with its own timer below.
         */
        FileTransferSession sendSession;
        FileTransferSession receiveSession;
        ScheduledFuture<?> sendTimer;
        ScheduledFuture<?> saveTimer;

        DataChannelHandler(DataChannelManager manager, String peerId, DataChannel channel) {
            this.manager = manager;
            this.peerId = peerId;
            this.channel = channel;
        }

        @Override
        public void onStateChange() {
            // Only the move to OPEN is reported; other state changes are ignored.
            if (channel.state() == DataChannel.State.OPEN) {
                manager.connection.post(new PeerEventNotifier(manager.connection, PeerEventNotifier.DATA_OPEN, peerId, null));
            }
        }

        @Override
        public void onMessage(DataChannel.Buffer buffer) {
            // Copies just the buffer's remaining bytes, tags the parsed message with this peer,
            // and hands it to connection.execute rather than processing it in this callback.
            byte[] bytes = new byte[buffer.data.remaining()];
            buffer.data.get(bytes);
            try {
                JSONObject message = new JSONObject(new String(bytes, StandardCharsets.UTF_8)).put("mid", peerId);
                manager.connection.execute(new SafeTaskRunner(new SignalingTask(manager.connection, message)));
            } catch (JSONException e) {
                // A frame that is not valid JSON is logged and dropped.
                Log.e(SignalingTask.TAG, "data channel message from " + peerId, e);
            }
        }

        void send(JSONObject message) {
            // The flag false sends the JSON as a text frame.
            channel.send(new DataChannel.Buffer(ByteBuffer.wrap(message.toString().getBytes(StandardCharsets.UTF_8)), false));
        }

        void startSendTimer(Runnable timeout) {
            sendTimer = restart(sendTimer, timeout);
        }

        void stopSendTimer() {
            sendTimer = restart(sendTimer, null);
        }

        void startSaveTimer(Runnable timeout) {
            saveTimer = restart(saveTimer, timeout);
        }

        void stopSaveTimer() {
            saveTimer = restart(saveTimer, null);
        }

        /**
         * Cancels the timer, and gives the timer of the timeout (responseTimeout seconds on), if any.
         */
        private ScheduledFuture<?> restart(ScheduledFuture<?> timer, Runnable timeout) {
            if (timer != null) {
                // cancel(false) lets a timeout that has already begun run to its end; only one
                // that has not started is stopped.
                timer.cancel(false);
            }
            return timeout == null ? null : manager.connection.schedule(timeout, manager.responseTimeout);
        }
    }
}
