/*
 * Updates a renderer with the display size and screen size read from its VideoRendererGui when
 * run, then counts down a shared latch.
 */
package sg.com.norreto.skylink.sdk.rtc;

import java.util.concurrent.CountDownLatch;

class ScreenSizeUpdater implements Runnable{

    final VideoRendererGui.VideoRenderer renderer;
    final CountDownLatch latch;
    final VideoRendererGui videoRendererGui;

    ScreenSizeUpdater(VideoRendererGui videoRendererGui, VideoRendererGui.VideoRenderer renderer, CountDownLatch latch) {
        this.videoRendererGui = videoRendererGui;
        this.renderer = renderer;
        this.latch = latch;
    }

    @Override
    public void run() {
        renderer.update(videoRendererGui.displayWidth, videoRendererGui.displayHeight);
        renderer.setScreenSize(videoRendererGui.screenWidth, videoRendererGui.screenHeight);
        // Counted down last, so a thread released by the latch sees both sizes already applied.
        latch.countDown();
    }
}
