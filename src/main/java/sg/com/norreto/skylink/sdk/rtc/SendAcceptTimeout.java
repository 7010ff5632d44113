/*
 * Runs when a peer has not answered a file offer in time, and aborts the outgoing transfer. It
 * posts a drop notice through SendAcceptTimeoutNotifier, reports the error to the remote peer with
 * the flag true, and stops the session's send timer.
 */
package sg.com.norreto.skylink.sdk.rtc;

class SendAcceptTimeout implements Runnable {
    final DataChannelManager manager;
    final String fileName;
    final String peerId;
    final DataChannelManager.FileTransferSession session;

    SendAcceptTimeout(DataChannelManager manager, String fileName, String peerId, DataChannelManager.FileTransferSession session) {
        this.manager = manager;
        this.fileName = fileName;
        this.peerId = peerId;
        this.session = session;
    }

    @Override
    public void run() {
        // The wait is given in seconds, taken from manager.responseTimeout.
        String errorString = "Aborting sending of file \"" + fileName + "\" as:\nWaited for " + manager.responseTimeout + " seconds but did not get file acceptance response from Peer " + manager.getPeerName(peerId) + " (" + peerId + ").";
        manager.connection.post(new SendAcceptTimeoutNotifier(this, errorString));

        // Send error to remote
        manager.sendError(errorString, true, peerId);

        // Clear timer
        session.getDcHandler().stopSendTimer();
    }
}
