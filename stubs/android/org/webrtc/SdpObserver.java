// Stand-in for the WebRTC engine (org.webrtc, native and not served for this JVM).
package org.webrtc;

/**
 * Told, on the engine's thread, how creating or setting a description went.
 */
public interface SdpObserver {
    void onCreateSuccess(SessionDescription description);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
