package sg.com.norreto.skylink.sdk.rtc;

/**
 * What a SkylinkConnection may do; set before creating it.
 */
public class SkylinkConfig {
    boolean hasDataTransfer;

    /**
     * Data channels with each peer (off by default).
     */
    public void setHasDataTransfer(boolean hasDataTransfer) {
        this.hasDataTransfer = hasDataTransfer;
    }
}
