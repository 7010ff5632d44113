/*
 * Tells the file transfer listener that a file has been fully received. It stores the session
 * rather than a peer id and reads the peer from it only inside run, so the listener gets whatever
 * id the session holds at that moment.
 */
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
        // Identifies the transfer by the session's peer and the file name.
        manager.connection.getFileTransferListener().onFileReceiveComplete(session.getPeerId(), fileName);
    }
}
