/*
 * Sends the lifecycle listener a log line saying that file transfer was not enabled in the
 * configuration. The message is sent under the state lock and is skipped once the connection is in
 * DISCONNECT.
 */
package sg.com.norreto.skylink.sdk.rtc;

class FileTransferDisabledRunnable implements Runnable {
    final SkylinkConnection connection;

    FileTransferDisabledRunnable(SkylinkConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        synchronized (connection.stateLock) {
            if (connection.connectionState != SkylinkConnection.ConnectionState.DISCONNECT) {
                connection.lifeCycleListener
                        .onReceiveLog("Cannot do file transfer as it was not enabled in the configuration.\nUse setHasFileTransfer( true ) on SkylinkConfig before creating SkylinkConnection.");
            }
        }
    }
}
