package sg.com.norreto.skylink.sdk.rtc;

import android.content.Context;
import android.graphics.Point;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import org.webrtc.VideoRenderer.I420Frame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one video track on its own GLSurfaceView with OpenGL ES 2.0: the luminance of each frame
 * becomes a texture on a quad that keeps the frame's aspect ratio within the surface. Frame sizes
 * go to the DisplaySizeListener from the frames themselves, so they are reported whether or not a
 * GL surface exists (under Robolectric none is made and the GL callbacks never run).
 */
class VideoRendererGui implements GLSurfaceView.Renderer {
    static final String VERTEX_SHADER = "uniform vec2 scale; attribute vec2 position; attribute vec2 texture;"
            + " varying vec2 uv; void main() { gl_Position = vec4(position * scale, 0.0, 1.0); uv = texture; }";
    static final String FRAGMENT_SHADER = "precision mediump float; uniform sampler2D y; varying vec2 uv;"
            + " void main() { float l = texture2D(y, uv).r; gl_FragColor = vec4(l, l, l, 1.0); }";
    /**
     * x, y, u, v of the quad's corners, as a triangle strip.
     */
    static final float[] QUAD = {-1, -1, 0, 1, 1, -1, 1, 1, -1, 1, 0, 0, 1, 1, 1, 0};

    final GLSurfaceView surface;
    final VideoRenderer renderer;
    /**
     * The frames' size and the surface's size.
     */
    int displayWidth;
    int displayHeight;
    int screenWidth;
    int screenHeight;
    volatile boolean surfaceCreated;
    int program;

    VideoRendererGui(Context context, DisplaySizeListener listener) {
        renderer = new VideoRenderer(this, listener);
        surface = new GLSurfaceView(context);
        surface.setEGLContextClientVersion(2);
        surface.setRenderer(this);
        surface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        program = GLES20.glCreateProgram();
        shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        GLES20.glLinkProgram(program);
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        surfaceCreated = true;
    }

    private void shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        GLES20.glAttachShader(program, shader);
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        screenWidth = width;
        screenHeight = height;
        new ScreenSizeUpdater(this, renderer, new CountDownLatch(1)).run();
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        renderer.draw();
    }

    /**
     * Hands the sizes to the renderer on the GL thread, waiting for it at most a second; with no
     * GL surface (so no GL thread at work) right here.
     */
    void updateSizes() {
        CountDownLatch latch = new CountDownLatch(1);
        ScreenSizeUpdater updater = new ScreenSizeUpdater(this, renderer, latch);
        if (!surfaceCreated) {
            updater.run();
            return;
        }
        surface.queueEvent(updater);
        try {
            latch.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Takes the track's frames (on the camera's thread) and draws the last one (on the GL thread).
     */
    static class VideoRenderer implements org.webrtc.VideoRenderer {
        final VideoRendererGui gui;
        final DisplaySizeListener listener;
        final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer().put(QUAD);
        int frameWidth;
        int frameHeight;
        float scaleX = 1;
        float scaleY = 1;
        I420Frame frame;

        VideoRenderer(VideoRendererGui gui, DisplaySizeListener listener) {
            this.gui = gui;
            this.listener = listener;
        }

        @Override
        public void renderFrame(I420Frame frame) {
            if (frame.width != gui.displayWidth || frame.height != gui.displayHeight) {
                gui.displayWidth = frame.width;
                gui.displayHeight = frame.height;
                gui.updateSizes();
                listener.updateDisplaySize(new Point(frame.width, frame.height));
            }
            synchronized (this) {
                this.frame = frame;
            }
            gui.surface.requestRender();
        }

        void update(int width, int height) {
            frameWidth = width;
            frameHeight = height;
        }

        /**
         * Fits the frame into the screen, keeping its aspect ratio.
         */
        void setScreenSize(int width, int height) {
            if (width > 0 && height > 0 && frameWidth > 0 && frameHeight > 0) {
                float ratio = (float) frameWidth * height / (frameHeight * width);
                scaleX = Math.min(1, ratio);
                scaleY = Math.min(1, 1 / ratio);
            }
        }

        void draw() {
            I420Frame current;
            synchronized (this) {
                current = frame;
            }
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            if (current == null) {
                return;
            }
            int program = gui.program;
            GLES20.glUseProgram(program);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, current.width, current.height, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, current.yPlane.duplicate());
            GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "scale"), scaleX, scaleY);
            attribute(program, "position", 0);
            attribute(program, "texture", 2);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }

        private void attribute(int program, String name, int offset) {
            int location = GLES20.glGetAttribLocation(program, name);
            quad.position(offset);
            GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 16, quad);
            GLES20.glEnableVertexAttribArray(location);
        }
    }
}
