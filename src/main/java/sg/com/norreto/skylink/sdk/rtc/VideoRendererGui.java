package sg.com.norreto.skylink.sdk.rtc;

class VideoRendererGui {
    int displayWidth, displayHeight, screenWidth, screenHeight;

    static class VideoRenderer {
        void update(int width, int height) {
        }

        void setScreenSize(int width, int height) {
        }
    }
}
