/*
 * Delivers a chunk acknowledgement timeout to the file transfer listener as a drop, reading the
 * peer id and file key from the ChunkAckTimeout that built it.
 */
package sg.com.norreto.skylink.sdk.rtc;

class ChunkAckTimeoutNotifier implements Runnable {
    final ChunkAckTimeout parent;
    final String errorString;

    ChunkAckTimeoutNotifier(ChunkAckTimeout parent, String errorString) {
        this.parent = parent;
        this.errorString = errorString;
    }

    @Override
    public void run() {
        parent.manager.connection.getFileTransferListener().onFileTransferDrop(parent.peerId, parent.fileKey, errorString, false);
    }
}
