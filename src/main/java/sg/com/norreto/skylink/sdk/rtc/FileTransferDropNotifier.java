/*
 * Reports a dropped file transfer with a message from the caller to the file transfer listener,
 * passing true as the final flag where the timeout notifiers pass false.
 */
package sg.com.norreto.skylink.sdk.rtc;

class FileTransferDropNotifier implements Runnable {
    final DataChannelManager manager;
    final String peerId;
    final String fileName;
    final String message;

    FileTransferDropNotifier(DataChannelManager manager, String peerId, String fileName, String message) {
        this.manager = manager;
        this.peerId = peerId;
        this.fileName = fileName;
        this.message = message;
    }

    @Override
    public void run() {
        manager.connection.getFileTransferListener().onFileTransferDrop(peerId, fileName, message, true);
    }
}
