package sg.com.norreto.getaroom.sdkinteractor.events;

import android.graphics.Point;
import android.opengl.GLSurfaceView;

/**
 * Event to be fired when local media has been captured.
 *
 */
public class MSLocalMediaReceivedEvent {
    /**
     * The fields are final, but the same mutable Point is stored and returned. Edits to its x or y
     * show through every holder.
     */
    private final GLSurfaceView glSurfaceView;
    private final Point size;

    /**
     * MSLocalMediaReceivedEvent constructor
     * @param glSurfaceView The GLSurfaceView created based on the capture media stream
     * @param size The size of the video view, for example: (width, height)
     */
    public MSLocalMediaReceivedEvent(GLSurfaceView glSurfaceView, Point size) {
        this.glSurfaceView = glSurfaceView;
        this.size = size;
    }

    public GLSurfaceView getGlSurfaceView() {
        return glSurfaceView;
    }

    public Point getSize() {
        return size;
    }
}
