package sg.com.norreto.skylink.sdk.rtc;

class DataChannelManager {
    SkylinkConnection connection;
    int responseTimeout;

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

    static class DataChannelHandler {
        void stopSendTimer() {
        }

        void stopSaveTimer() {
        }
    }
}
