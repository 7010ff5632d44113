/*
 * Carries one send progress value for a peer and a file to the file transfer listener; the value
 * is passed on unchanged, so its range is whatever the caller supplies.
 */
package sg.com.norreto.skylink.sdk.rtc;

class FileSendProgressNotifier implements Runnable {
    final DataChannelManager manager;
    final String peerId;
    final String fileName;
    final double progress;

    FileSendProgressNotifier(DataChannelManager manager, String peerId, String fileName, double progress) {
        this.manager = manager;
        this.peerId = peerId;
        this.fileName = fileName;
        this.progress = progress;
    }

    @Override
    public void run() {
        manager.connection.getFileTransferListener().onFileSendProgress(peerId, fileName, progress);
    }
}
