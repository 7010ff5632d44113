/*
 * Tells the file transfer listener that a peer accepted a file transfer by passing true as the
 * permission response; FileRejectNotifier makes the same call with false.
 */
package sg.com.norreto.skylink.sdk.rtc;

class FileAcceptNotifier implements Runnable {
    final DataChannelManager manager;
    final String peerId;
    final String fileName;

    FileAcceptNotifier(DataChannelManager manager, String peerId, String fileName) {
        this.manager = manager;
        this.peerId = peerId;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        manager.connection.getFileTransferListener().onFileTransferPermissionResponse(peerId, fileName, true);
    }
}
