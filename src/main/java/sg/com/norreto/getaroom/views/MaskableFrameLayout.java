package sg.com.norreto.getaroom.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that masks what it draws with its mask drawable.
 */
public class MaskableFrameLayout extends FrameLayout {
    Drawable mask;

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    Bitmap createMask(Drawable drawable) {
        return null;
    }

    void applyMask(Bitmap maskBitmap) {
    }

    void logD(String message) {
    }
}
