package sg.com.norreto.skylink.sdk.rtc;

/**
 * What a SkylinkConnection may do; set before creating it.
 */
public class SkylinkConfig {
    boolean hasDataTransfer;
    boolean hasFileTransfer;
    boolean hasPeerMessaging;

    /**
     * Data channels with each peer (off by default); file transfer and peer-to-peer messages need
     * them.
     */
    public void setHasDataTransfer(boolean hasDataTransfer) {
        this.hasDataTransfer = hasDataTransfer;
    }

    public void setHasFileTransfer(boolean hasFileTransfer) {
        this.hasFileTransfer = hasFileTransfer;
    }

    public void setHasPeerMessaging(boolean hasPeerMessaging) {
        this.hasPeerMessaging = hasPeerMessaging;
    }
}
