package sg.com.norreto.skylink.sdk.rtc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The acknowledgements that this connection's server messages await: one from each peer that a
 * message was sent to, by the peer's id.
 */
class AckManager {
    final List<String> pending = new ArrayList<String>();

    synchronized void expect(Collection<String> peerIds) {
        pending.addAll(peerIds);
    }

    synchronized void acknowledge(String mid) {
        pending.remove(mid);
    }
}
