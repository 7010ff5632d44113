/*
 * Passes a log message to the lifecycle listener's onReceiveLog, the same call ReceiveLogRunnable
 * makes, and looks up the listener only when run.
 */
package sg.com.norreto.skylink.sdk.rtc;

class ReceiveLogTask implements Runnable {
    final DataChannelManager manager;
    final String message;

    ReceiveLogTask(DataChannelManager manager, String message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void run() {
        manager.connection.getLifeCycleListener().onReceiveLog(message);
    }
}
