/*
 * Reports an unanswered file offer to the file transfer listener as a drop, naming the file by the
 * parent's fileName and passing false as the last flag.
 */
package sg.com.norreto.skylink.sdk.rtc;

class SendAcceptTimeoutNotifier implements Runnable {
    final SendAcceptTimeout parent;
    final String errorString;

    SendAcceptTimeoutNotifier(SendAcceptTimeout parent, String errorString) {
        this.parent = parent;
        this.errorString = errorString;
    }

    @Override
    public void run() {
        parent.manager.connection.getFileTransferListener().onFileTransferDrop(parent.peerId, parent.fileName, errorString, false);
    }
}
