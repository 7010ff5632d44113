package sg.com.norreto.getaroom.sdkinteractor.services;

import java.util.ArrayList;
import java.util.List;

import sg.com.norreto.getaroom.views.PeerVideoView;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

/**
 * Creates the room connection and turns its listener calls into events on the bus.
 */
public class SkylinkConnectionService {

    public SkylinkConnection getSkylinkConnection() {
        return null;
    }

    public SkylinkConnectionService getMediaService() {
        return this;
    }

    public List<PeerVideoView> getRemoteVideoList() {
        return new ArrayList<PeerVideoView>();
    }
}
