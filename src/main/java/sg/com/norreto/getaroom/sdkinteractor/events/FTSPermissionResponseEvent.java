/*
 * Immutable value of a remote peer id, a file name and a permitted flag, set once at construction.
 */
package sg.com.norreto.getaroom.sdkinteractor.events;

public class FTSPermissionResponseEvent {
    private final String remotePeerId, fileName;
    /**
     * The field shares its name with the getter isPermitted(), which Java allows because fields
     * and methods are resolved separately.
     */
    private final boolean isPermitted;

    public FTSPermissionResponseEvent(String remotePeerId, String fileName, boolean isPermitted) {
        this.remotePeerId = remotePeerId;
        this.fileName = fileName;
        this.isPermitted = isPermitted;
    }

    public String getFileName() {
        return fileName;
    }

    public String getRemotePeerId() {
        return remotePeerId;
    }

    public boolean isPermitted() {
        return isPermitted;
    }

}
