package sg.com.norreto.skylink.sdk.rtc;

class FileReceiveCompleteNotifier implements Runnable {
    final DataChannelManager manager;
    final DataChannelManager.FileTransferSession session;
    final String fileName;

    FileReceiveCompleteNotifier(DataChannelManager manager, DataChannelManager.FileTransferSession session, String fileName) {
        this.manager = manager;
        this.session = session;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // Identifies the transfer by the session's tid, not by a peer id as the send-complete
        // notifier does.
        manager.connection.getFileTransferListener().onFileReceiveComplete(session.getTid(), fileName);
    }
}
