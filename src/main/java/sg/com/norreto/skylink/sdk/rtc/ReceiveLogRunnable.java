/*
 * Hands one log message to the connection's lifecycle listener through onReceiveLog when run;
 * ReceiveLogTask makes the same call.
 */
package sg.com.norreto.skylink.sdk.rtc;

class ReceiveLogRunnable implements Runnable {
    final DataChannelManager manager;
    final String message;

    ReceiveLogRunnable(DataChannelManager manager, String message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void run() {
        manager.connection.getLifeCycleListener().onReceiveLog(message);
    }
}
