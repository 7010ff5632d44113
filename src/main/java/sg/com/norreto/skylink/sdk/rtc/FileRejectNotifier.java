/*
 * Tells the file transfer listener that a peer declined a file transfer by passing false as the
 * permission response, mirroring FileAcceptNotifier.
 */
package sg.com.norreto.skylink.sdk.rtc;

class FileRejectNotifier implements Runnable {
    final DataChannelManager manager;
    final String peerId;
    final String fileName;

    FileRejectNotifier(DataChannelManager manager, String peerId, String fileName) {
        this.manager = manager;
        this.peerId = peerId;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        manager.connection.getFileTransferListener().onFileTransferPermissionResponse(peerId, fileName, false);
    }
}
