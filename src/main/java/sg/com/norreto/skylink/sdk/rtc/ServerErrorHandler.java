/*
 * Handles a signaling error. Unless the state is already DISCONNECT, it builds one message from
 * the error code and text, logs it, reports it to the lifecycle listener as a disconnect with code
 * 11 and then leaves the room.
 */
package sg.com.norreto.skylink.sdk.rtc;

import android.util.Log;

class ServerErrorHandler implements Runnable {
    final SignalingListener owner;
    final int errorCode;
    final String errorMessage;

    ServerErrorHandler(SignalingListener owner, int errorCode, String errorMessage) {
        this.owner = owner;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        synchronized (owner.connection.getStateLock()) {
            if (owner.connection.getConnectionState()
                    == SkylinkConnection.ConnectionState.DISCONNECT) {
                return;
            }

            // For example, errorCode 3 with errorMessage "timeout" gives "[SDK] onError: 3,
            // timeout". The same string goes to both the log and the listener.
            String errorMsg = "[SDK] onError: " + errorCode + ", " + errorMessage;
            Log.d(SignalingListener.TAG, errorMsg);
            owner.connection.getLifeCycleListener()
                    .onDisconnect(
                            11,
                            errorMsg);
        }

        // Called after the state lock is released, and only when the state was not DISCONNECT.
        owner.connection.disconnectFromRoom();
    }
}
