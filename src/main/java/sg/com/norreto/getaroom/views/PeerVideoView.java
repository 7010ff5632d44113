/*
 * A LinearLayout that pairs a peer's GLSurfaceView with that peer's UserData, both fixed at
 * construction and returned by the getters.
 */
package sg.com.norreto.getaroom.views;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import sg.com.norreto.getaroom.sdkinteractor.models.UserData;

public class PeerVideoView extends LinearLayout {

    private final Context context;
    private final GLSurfaceView glSurfaceView;
    private final UserData userData;

    /**
     * The surface view is only stored here, and this constructor adds no child views to the
     * layout.
     */
    public PeerVideoView(Context context, AttributeSet attrs, UserData userData, GLSurfaceView glSurfaceView) {
        super(context, attrs);
        this.context = context;
        this.userData = userData;
        this.glSurfaceView = glSurfaceView;
    }

    public GLSurfaceView getGlSurfaceView() {
        return this.glSurfaceView;
    }

    public UserData getUserData() {
        return this.userData;
    }

}
