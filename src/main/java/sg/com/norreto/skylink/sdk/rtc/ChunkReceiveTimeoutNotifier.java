/*
 * Reports a receive timeout to the file transfer listener as a drop, naming the file by the
 * parent's fileName and passing false as the final flag.
 */
package sg.com.norreto.skylink.sdk.rtc;

class ChunkReceiveTimeoutNotifier implements Runnable {
    final ChunkReceiveTimeout parent;
    final String errorString;

    ChunkReceiveTimeoutNotifier(ChunkReceiveTimeout parent, String errorString) {
        this.parent = parent;
        this.errorString = errorString;
    }

    @Override
    public void run() {
        parent.manager.connection.getFileTransferListener().onFileTransferDrop(parent.peerId, parent.fileName, errorString, false);
    }
}
