/*
 * Sends the lifecycle listener a log line saying that data transfer was not enabled in the
 * configuration. The state is read and the log sent while holding the state lock, and nothing is
 * sent once the connection is in DISCONNECT.
 */
package sg.com.norreto.skylink.sdk.rtc;

class DataTransferDisabledRunnable implements Runnable {

        final SkylinkConnection connection;

        DataTransferDisabledRunnable(SkylinkConnection connection) {
            this.connection = connection;
        }

        @Override
        public void run() {
            synchronized (connection.stateLock) {
                if (connection.connectionState != SkylinkConnection.ConnectionState.DISCONNECT) {
                    connection.lifeCycleListener
                            .onReceiveLog("Cannot do data transfer as it was not enabled in the configuration.\nUse setHasDataTransfer( true ) on SkylinkConfig before creating SkylinkConnection.");
                }
            }
        }
    }
