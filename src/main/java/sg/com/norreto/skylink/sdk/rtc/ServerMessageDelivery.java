/*
 * Passes one server message (its id, payload and type) to the messages listener. The delivery runs
 * under the message lock and is skipped if the connection is in DISCONNECT.
 */
package sg.com.norreto.skylink.sdk.rtc;

class ServerMessageDelivery implements Runnable {
    final ServerMessageHandler owner;
    final String mid;
    final Object data;
    final String type;

    ServerMessageDelivery(ServerMessageHandler owner, String mid, Object data,
                          String type) {
        this.owner = owner;
        this.mid = mid;
        this.data = data;
        this.type = type;
    }

    @Override
    public void run() {
        synchronized (owner.connection.getMessageLock()) {
            if (owner.connection.getConnectionState() != SkylinkConnection.ConnectionState.DISCONNECT) {
                owner.connection.getMessagesListener()
                        .onServerMessageReceive(mid, data, type.equals("private"));
            }
        }
    }
}
