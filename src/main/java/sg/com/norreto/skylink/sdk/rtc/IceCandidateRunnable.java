/*
 * Forwards one ICE candidate to the owner's peer id through SdpIceSender, using the peer's
 * signaling client. The send happens under the state lock and is dropped if the connection is
 * already in DISCONNECT.
 */
package sg.com.norreto.skylink.sdk.rtc;

import org.webrtc.IceCandidate;

class IceCandidateRunnable implements Runnable {
    final SkylinkConnection.PeerConnectionHandler owner;
    final IceCandidate candidate;

    IceCandidateRunnable(SkylinkConnection.PeerConnectionHandler owner, IceCandidate candidate) {
        this.owner = owner;
        this.candidate = candidate;
    }

    @Override
    public void run() {
        synchronized (owner.connection.stateLock) {
            if (owner.connection.connectionState
                    != SkylinkConnection.ConnectionState.DISCONNECT) {
                SdpIceSender.send(owner.peer.signalingClient, candidate, owner.peerId);
            }
        }
    }
}
