/*
 * Each notifier is posted as a task. When it runs, it checks under the connection's state lock
 * that the connection is not disconnected. It then calls the listener that matches kind, with
 * value cast to the type that kind carries. The media kinds build a view and register this object
 * as its size listener, so each size change comes back as a newly posted VIDEO_SIZE notifier
 * carrying the same view. A refused join warns the app and then disconnects.
 */
package sg.com.norreto.skylink.sdk.rtc;

import android.graphics.Point;
import android.opengl.GLSurfaceView;

import org.webrtc.MediaStream;

/**
 * Tells the app, on the main thread, of a remote peer or media event, unless the connection was
 * disconnected meanwhile. For local and remote media it first makes the video's view, and then
 * reports that view's frame sizes (as the view's DisplaySizeListener).
 */
class PeerEventNotifier implements Runnable, DisplaySizeListener {
    /**
     * REFUSED has no case of its own; it reaches the default branch, which warns with value as the
     * reason.
     */
    static final int JOIN = 0;
    static final int LEAVE = 1;
    static final int AUDIO = 2;
    static final int VIDEO = 3;
    static final int DATA_OPEN = 4;
    static final int LOCAL_MEDIA = 5;
    static final int REMOTE_MEDIA = 6;
    static final int VIDEO_SIZE = 7;
    static final int REFUSED = 8;

    final SkylinkConnection connection;
    final int kind;
    final String peerId;
    final Object value;
    GLSurfaceView view;

    PeerEventNotifier(SkylinkConnection connection, int kind, String peerId, Object value) {
        this.connection = connection;
        this.kind = kind;
        this.peerId = peerId;
        this.value = value;
    }

    @Override
    public void run() {
        // The state check and the listener call happen under one lock, so code that also takes
        // stateLock sees them as a single step.
        synchronized (connection.stateLock) {
            if (connection.connectionState == SkylinkConnection.ConnectionState.DISCONNECT) {
                return;
            }
            switch (kind) {
                case JOIN:
                    connection.remotePeerListener.onRemotePeerJoin(peerId, value);
                    break;
                case LEAVE:
                    connection.remotePeerListener.onRemotePeerLeave(peerId, (String) value);
                    break;
                case AUDIO:
                    connection.mediaListener.onRemotePeerAudioToggle(peerId, (Boolean) value);
                    break;
                case VIDEO:
                    connection.mediaListener.onRemotePeerVideoToggle(peerId, (Boolean) value);
                    break;
                case DATA_OPEN:
                    connection.remotePeerListener.onOpenDataConnection(peerId);
                    break;
                case LOCAL_MEDIA:
                    connection.mediaListener.onLocalMediaCapture(render(),
                            new Point(SkylinkConnection.VIDEO_WIDTH, SkylinkConnection.VIDEO_HEIGHT));
                    break;
                case REMOTE_MEDIA:
                    connection.mediaListener.onRemotePeerMediaReceive(peerId, render());
                    break;
                case VIDEO_SIZE:
                    connection.mediaListener.onVideoSizeChange(peerId, view, (Point) value);
                    break;
                default:
                    connection.lifeCycleListener.onWarning("Unable to join the room: " + value);
            }
        }
        // The disconnect runs after the warning and after stateLock is released.
        if (kind == REFUSED) {
            connection.disconnectFromRoom();
        }
    }

    /**
     * Makes a view that draws the stream's video.
     */
    private GLSurfaceView render() {
        VideoRendererGui gui = new VideoRendererGui(connection.context, this);
        view = gui.surface;
        ((MediaStream) value).videoTracks.get(0).addRenderer(gui.renderer);
        return view;
    }

    @Override
    public void updateDisplaySize(Point point) {
        PeerEventNotifier notifier = new PeerEventNotifier(connection, VIDEO_SIZE, peerId, point);
        // A new notifier starts with no view, so this one's view is copied in. The size reaches
        // the app only if the connection is still up when the notifier runs.
        notifier.view = view;
        connection.post(notifier);
    }
}
