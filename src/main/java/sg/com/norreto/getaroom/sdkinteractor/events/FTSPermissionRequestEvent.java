/*
 * Immutable value of a remote peer id, a file name and a private flag, set once at construction.
 */
package sg.com.norreto.getaroom.sdkinteractor.events;

public class FTSPermissionRequestEvent {
    private final String remotePeerId, fileName;
    /**
     * The field shares its name with the getter isPrivate(), which Java allows because fields and
     * methods are resolved separately.
     */
    private final boolean isPrivate;

    public FTSPermissionRequestEvent(String remotePeerId, String fileName, boolean isPrivate) {
        this.remotePeerId = remotePeerId;
        this.fileName = fileName;
        this.isPrivate = isPrivate;
    }

    public String getFileName() {
        return fileName;
    }

    public String getRemotePeerId() {
        return remotePeerId;
    }

    public boolean isPrivate() {
        return isPrivate;
    }
}
