/*
 * Sets a session description as the local description of a peer connection, with the observer
 * passed as the callback. On the non-initiator side it also sends that description to the peer.
 * Both steps run under peerLock and are skipped once the connection is in DISCONNECT.
 */
package sg.com.norreto.skylink.sdk.rtc;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

class SetLocalDescriptionRunnable implements Runnable {
    final SkylinkConnection.SessionDescriptionObserver owner;
    final PeerConnection peerConnection;
    final SessionDescription description;

    SetLocalDescriptionRunnable(SkylinkConnection.SessionDescriptionObserver owner,
                                PeerConnection peerConnection, SessionDescription description) {

        this.owner = owner;
        this.peerConnection = peerConnection;
        this.description = description;
    }

    @Override
    public void run() {
        synchronized (owner.connection.peerLock) {
            if (owner.connection.connectionState
                    != SkylinkConnection.ConnectionState.DISCONNECT) {
                peerConnection.setLocalDescription(owner, description);

                // The non-initiator sends the description immediately after setting it. When
                // isInitiator is true, this runnable sends nothing.
                if (!owner.peer.isInitiator) {
                    SdpIceSender.send(owner.peer.signalingClient, description, owner.peerId);
                }
            }
        }
    }
}
