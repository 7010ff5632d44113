/*
 * Reads the current local session description from the owner's peer connection and sends it to
 * that peer through SdpIceSender, unless the connection is in DISCONNECT.
 */
package sg.com.norreto.skylink.sdk.rtc;

import org.webrtc.SessionDescription;

class LocalDescriptionRunnable implements Runnable {
    final SkylinkConnection.PeerConnectionHandler owner;

    LocalDescriptionRunnable(SkylinkConnection.PeerConnectionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Holds peerLock rather than stateLock, so this step cannot overlap with other peerLock
        // holders such as SetLocalDescriptionRunnable.
        synchronized (owner.connection.peerLock) {
            if (owner.connection.connectionState
                    != SkylinkConnection.ConnectionState.DISCONNECT) {

                SessionDescription description = owner.peer.peerConnections.get(
                        owner.peerId).getLocalDescription();

                SdpIceSender.send(owner.peer.signalingClient, description, owner.peerId);
            }
        }
    }
}
