/*
 * Runs when an awaited chunk acknowledgement does not arrive in time, and aborts an outgoing file
 * transfer. It builds one error message and hands a drop notice to the connection through
 * ChunkAckTimeoutNotifier. It then reports the same text to the remote peer, stops the session's
 * send timer and clears its sending flag.
 */
package sg.com.norreto.skylink.sdk.rtc;

class ChunkAckTimeout implements Runnable {
    final DataChannelManager manager;
    final String fileName;
    final int chunkIndex;
    final long totalChunks;
    final String peerId;
    final String fileKey;
    final DataChannelManager.FileTransferSession session;

    ChunkAckTimeout(DataChannelManager manager, String fileName, int chunkIndex, long totalChunks, String peerId, String fileKey, DataChannelManager.FileTransferSession session) {
        this.manager = manager;
        this.fileName = fileName;
        this.chunkIndex = chunkIndex;
        this.totalChunks = totalChunks;
        this.peerId = peerId;
        this.fileKey = fileKey;
        this.session = session;
    }

    @Override
    public void run() {
        // The message gives manager.responseTimeout as seconds and counts chunkIndex against
        // totalChunks, for example chunk 3 out of 10 expected chunks.
        String errorString = "Aborting sending of file \"" + fileName + "\" as:\nWaited for " + manager.responseTimeout + " seconds for ACK of chunk " + chunkIndex + " out of " + totalChunks + " expected chunks, but did not get any from Peer " + manager.getPeerName(peerId) + " (" + peerId + ").";
        manager.connection.post(new ChunkAckTimeoutNotifier(this, errorString));
        // Send error to remote
        manager.sendError(errorString, true, peerId);
        // Clear timer
        session.getDcHandler().stopSendTimer();
        // Clear the nowSending flag
        session.setNowSending(false);
    }
}
