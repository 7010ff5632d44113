/*
 * Sends the lifecycle listener a log line saying that peer-to-peer messaging was not enabled in
 * the configuration. The message is sent under the state lock and is skipped once the connection
 * is in DISCONNECT.
 */
package sg.com.norreto.skylink.sdk.rtc;

class P2PMessagingDisabledRunnable implements Runnable {
    final SkylinkConnection connection;

    P2PMessagingDisabledRunnable(SkylinkConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        synchronized (connection.stateLock) {
            if (connection.connectionState != SkylinkConnection.ConnectionState.DISCONNECT) {
                connection.lifeCycleListener.onReceiveLog("Cannot send P2P message as it was not enabled in the configuration.\nUse setHasPeerMessaging( true ) on SkylinkConfig before creating SkylinkConnection.");
            }
        }
    }
}
