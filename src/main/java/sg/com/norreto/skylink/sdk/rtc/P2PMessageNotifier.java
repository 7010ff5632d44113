/*
 * Delivers a peer-to-peer message to the connection's messages listener, passing the sender's peer
 * id, the text and the private flag exactly as the constructor received them.
 */
package sg.com.norreto.skylink.sdk.rtc;

class P2PMessageNotifier implements Runnable {
    final DataChannelManager manager;
    final String peerId;
    final String message;
    final boolean isPrivate;

    P2PMessageNotifier(DataChannelManager manager, String peerId, String message, boolean isPrivate) {
        this.manager = manager;
        this.peerId = peerId;
        this.message = message;
        this.isPrivate = isPrivate;
    }

    @Override
    public void run() {
        manager.connection.getMessagesListener().onP2PMessageReceive(peerId, message, isPrivate);
    }
}
