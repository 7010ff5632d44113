/*
 * Handles the signaling server closing the connection. Unless the state is already DISCONNECT, it
 * logs the close, reports a disconnect with code 11 to the lifecycle listener and then leaves the
 * room.
 */
package sg.com.norreto.skylink.sdk.rtc;

import android.util.Log;

class ServerCloseHandler implements Runnable {
    final SignalingListener owner;

    ServerCloseHandler(SignalingListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (owner.connection.getStateLock()) {
            if (owner.connection.getConnectionState() == SkylinkConnection.ConnectionState.DISCONNECT) {
                return;
            }

            Log.d(SignalingListener.TAG, "[SDK] onClose.");
            owner.connection.getLifeCycleListener()
                    .onDisconnect(11,
                            "Connection with the skylink server is closed");
        }

        // Runs after the state lock has been released. The early return above skips this call when
        // the connection is already disconnected.
        owner.connection.disconnectFromRoom();
    }
}
