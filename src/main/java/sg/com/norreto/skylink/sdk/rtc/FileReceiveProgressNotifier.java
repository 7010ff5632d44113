/*
 * Carries one receive progress value for a peer and a file, and hands it to the file transfer
 * listener when run.
 */
package sg.com.norreto.skylink.sdk.rtc;

class FileReceiveProgressNotifier implements Runnable {
    final DataChannelManager manager;
    final String peerId;
    final String fileName;
    /**
     * Passed through as given, with no scaling or range check here.
     */
    final double progress;

    FileReceiveProgressNotifier(DataChannelManager manager, String peerId, String fileName, double progress) {
        this.manager = manager;
        this.peerId = peerId;
        this.fileName = fileName;
        this.progress = progress;
    }

    @Override
    public void run() {
        manager.connection.getFileTransferListener().onFileReceiveProgress(peerId, fileName, progress);
    }
}
