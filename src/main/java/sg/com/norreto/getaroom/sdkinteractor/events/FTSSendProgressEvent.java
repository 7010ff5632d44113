/*
 * Immutable value of a remote peer id, a file name and a progress percentage, fixed at
 * construction.
 */
package sg.com.norreto.getaroom.sdkinteractor.events;

public class FTSSendProgressEvent {
    private final String remotePeerId, fileName;
    /**
     * Stored as given with no range check, so a value such as 150.0 is returned unchanged.
     */
    private final double percentage;

    public FTSSendProgressEvent(String remotePeerId, String fileName, double percentage) {
        this.remotePeerId = remotePeerId;
        this.fileName = fileName;
        this.percentage = percentage;
    }

    public String getFileName() {
        return fileName;
    }

    public double getPercentage() {
        return percentage;
    }

    public String getRemotePeerId() {
        return remotePeerId;
    }
}
