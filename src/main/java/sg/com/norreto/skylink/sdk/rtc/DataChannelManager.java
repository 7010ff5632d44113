package sg.com.norreto.skylink.sdk.rtc;

import org.webrtc.DataChannel;

/**
 * The data channels with the peers of the room.
 */
class DataChannelManager {
    final SkylinkConnection connection;
    int responseTimeout;

    DataChannelManager(SkylinkConnection connection) {
        this.connection = connection;
    }

    /**
     * Hears a data channel with the peer, made here or by the peer.
     */
    void add(String peerId, DataChannel channel) {
        channel.registerObserver(new DataChannelHandler(this, peerId, channel));
    }

    String getPeerName(String peerId) {
        return peerId;
    }

    void sendError(String message, boolean isSender, String peerId) {
    }

    static class FileTransferSession {
        String getTid() {
            return null;
        }

        void setNowSending(boolean nowSending) {
        }

        DataChannelHandler getDcHandler() {
            return null;
        }
    }

    /**
     * Hears one peer's data channel.
     */
    static class DataChannelHandler implements DataChannel.Observer {
        final DataChannelManager manager;
        final String peerId;
        final DataChannel channel;

        DataChannelHandler(DataChannelManager manager, String peerId, DataChannel channel) {
            this.manager = manager;
            this.peerId = peerId;
            this.channel = channel;
        }

        @Override
        public void onStateChange() {
            if (channel.state() == DataChannel.State.OPEN) {
                manager.connection.post(new PeerEventNotifier(manager.connection, PeerEventNotifier.DATA_OPEN, peerId, null));
            }
        }

        @Override
        public void onMessage(DataChannel.Buffer buffer) {
        }

        void stopSendTimer() {
        }

        void stopSaveTimer() {
        }
    }
}
