/*
 * Forwards an incoming file transfer permission request to the file transfer listener, taking the
 * peer id from the session and passing needsAccept through unchanged.
 */
package sg.com.norreto.skylink.sdk.rtc;

class FilePermissionRequestRunnable implements Runnable {
    final DataChannelManager manager;
    final DataChannelManager.FileTransferSession session;
    final String fileName;
    /**
     * Given as is to the listener as the request's third argument.
     */
    final boolean needsAccept;

    FilePermissionRequestRunnable(DataChannelManager manager, DataChannelManager.FileTransferSession session, String fileName, boolean needsAccept) {
        this.manager = manager;
        this.session = session;
        this.fileName = fileName;
        this.needsAccept = needsAccept;
    }

    @Override
    public void run() {
        // The listener is looked up when this runs, not when built.
        manager.connection.getFileTransferListener().onFileTransferPermissionRequest(session.getPeerId(), fileName, needsAccept);
    }
}
