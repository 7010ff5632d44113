/*
 * Immutable value holding a remote peer id and a file name, set once in the constructor and only
 * read back through getters.
 */
package sg.com.norreto.getaroom.sdkinteractor.events;

public class FTSFileReceivedEvent {
    private final String remotePeerId, fileName;

    public FTSFileReceivedEvent(String remotePeerId, String fileName) {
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
