// Stand-in for the WebRTC engine (org.webrtc, native and not served for this JVM).
package org.webrtc;

import java.nio.ByteBuffer;

/**
 * One end of a data channel; once the peer connections link, what one end sends reaches the other
 * end's observer, in order, on the engine's thread.
 */
public class DataChannel {
    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    public interface Observer {
        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    volatile State state = State.CONNECTING;
    Observer observer;
    DataChannel other;

    public State state() {
        return state;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    void setState(State newState) {
        state = newState;
        if (observer != null) {
            observer.onStateChange();
        }
    }

    public boolean send(final Buffer buffer) {
        if (state != State.OPEN) {
            return false;
        }
        final ByteBuffer copy = ByteBuffer.allocate(buffer.data.remaining()).put(buffer.data.duplicate());
        copy.flip();
        PeerConnection.ENGINE.execute(new Runnable() {
            @Override
            public void run() {
                if (other.observer != null) {
                    other.observer.onMessage(new Buffer(copy, buffer.binary));
                }
            }
        });
        return true;
    }

    /**
     * Closes both ends (on the engine's thread, from PeerConnection.close).
     */
    void close() {
        if (state == State.CLOSED) {
            return;
        }
        setState(State.CLOSED);
        if (other != null) {
            other.close();
        }
    }
}
