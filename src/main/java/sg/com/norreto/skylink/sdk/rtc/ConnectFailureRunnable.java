/*
 * Reports a failed connection attempt to the lifecycle listener, passing the stored error message.
 * The state check and the callback both run under the state lock, and nothing is reported once the
 * connection is in DISCONNECT.
 */
package sg.com.norreto.skylink.sdk.rtc;

class ConnectFailureRunnable implements Runnable {
    final SkylinkConnection.ConnectStateHandler owner;
    final String errorMessage;

    ConnectFailureRunnable(SkylinkConnection.ConnectStateHandler owner, String errorMessage) {
        this.owner = owner;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        synchronized (owner.connection.stateLock) {
            if (owner.connection.connectionState
                    != SkylinkConnection.ConnectionState.DISCONNECT) {
                owner.connection.lifeCycleListener.onConnect(false, errorMessage);
            }
        }
    }
}
