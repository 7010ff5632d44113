/*
 * Immutable value with a remote peer id, a file name and an explicit flag, all fixed in the
 * constructor.
 */
package sg.com.norreto.getaroom.sdkinteractor.events;

public class FTSFileTransferFailEvent {
    private final String remotePeerId, fileName;
    /**
     * The flag is carried as given, and its meaning comes from whoever constructs the event.
     */
    private final boolean explicit;

    public FTSFileTransferFailEvent(String remotePeerId, String fileName, boolean explicit) {
        this.remotePeerId = remotePeerId;
        this.fileName = fileName;
        this.explicit = explicit;
    }

    public String getFileName() {
        return fileName;
    }

    public String getRemotePeerId() {
        return remotePeerId;
    }

    public boolean isExplicit() {
        return explicit;
    }
}
