/*
 * Reports a successful connection to the lifecycle listener with a null message. The state check
 * and the callback both run under the state lock, and nothing is reported once the connection is
 * in DISCONNECT.
 */
package sg.com.norreto.skylink.sdk.rtc;

class ConnectSuccessRunnable implements Runnable {
    final SkylinkConnection.ConnectStateHandler owner;

    ConnectSuccessRunnable(SkylinkConnection.ConnectStateHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (owner.connection.stateLock) {
            if (owner.connection.connectionState
                    != SkylinkConnection.ConnectionState.DISCONNECT) {
                owner.connection.lifeCycleListener.onConnect(true, null);
            }
        }
    }
}
