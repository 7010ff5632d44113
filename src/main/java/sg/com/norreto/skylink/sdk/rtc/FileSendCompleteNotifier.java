package sg.com.norreto.skylink.sdk.rtc;

class FileSendCompleteNotifier implements Runnable {
    final DataChannelManager manager;
    final String peerId;
    final String fileName;

    FileSendCompleteNotifier(DataChannelManager manager, String peerId, String fileName) {
        this.manager = manager;
        this.peerId = peerId;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // Keyed by peer id and file name, as the receive side is.
        manager.connection.getFileTransferListener().onFileSendComplete(peerId, fileName);
    }
}
