/*
 * Runs when an expected incoming file chunk does not arrive in time, and aborts saving that file.
 * It posts a drop notice through ChunkReceiveTimeoutNotifier, sends the same message to the remote
 * peer with the flag false, and stops the session's save timer.
 */
package sg.com.norreto.skylink.sdk.rtc;

class ChunkReceiveTimeout implements Runnable {
    final DataChannelManager manager;
    final String fileName;
    final long chunkIndex;
    final String peerId;
    final DataChannelManager.FileTransferSession session;

    ChunkReceiveTimeout(DataChannelManager manager, String fileName, long chunkIndex, String peerId, DataChannelManager.FileTransferSession session) {
        this.manager = manager;
        this.fileName = fileName;
        this.chunkIndex = chunkIndex;
        this.peerId = peerId;
        this.session = session;
    }

    @Override
    public void run() {
        // chunkIndex is a long here, and the message names the single chunk that was awaited.
        String errorString = "Aborting saving of file \"" + fileName + "\" as:\nWaited for " + manager.responseTimeout + " seconds but did not get file chunk " + chunkIndex + " from Peer " + manager.getPeerName(peerId) + " (" + peerId + ").";

        // Notify app of error
        manager.connection.post(new ChunkReceiveTimeoutNotifier(this, errorString));

        // Send error to remote
        manager.sendError(errorString, false, peerId);

        // Clear timer
        session.getDcHandler().stopSaveTimer();
    }
}
