/*
 * Holds a final peer id and file name set at construction. It has the same shape as the
 * received-file event and is told apart only by its type.
 */
package sg.com.norreto.getaroom.sdkinteractor.events;

public class FTSFileSentEvent {
    private final String remotePeerId, fileName;

    public FTSFileSentEvent(String remotePeerId, String fileName) {
        this.remotePeerId = remotePeerId;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getRemotePeerId() {
        return remotePeerId;
    }
}
