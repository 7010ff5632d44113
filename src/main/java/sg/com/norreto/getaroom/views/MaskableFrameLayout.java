package sg.com.norreto.getaroom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import sg.com.norreto.getaroom.R;

/**
 * A FrameLayout that masks what it draws with its mask drawable (the `mask` attribute): only
 * where the mask is opaque does the content show. The mask is drawn at the layout's size once the
 * layout is laid out.
 */
public class MaskableFrameLayout extends FrameLayout {

    private static final String TAG = MaskableFrameLayout.class.getCanonicalName();

    /**
     * The drawable whose alpha masks the content
     */
    Drawable mask;

    /**
     * The mask drawn at the layout's size, or null until it is laid out
     */
    Bitmap maskBitmap;

    /**
     * Keeps the content only where the mask is drawn
     */
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MaskableFrameLayout);
        mask = attributes.getDrawable(R.styleable.MaskableFrameLayout_mask);
        attributes.recycle();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new MaskLayoutListener(this, observer));
    }

    /**
     * Draws the mask drawable at the layout's size.
     *
     * @return the mask, or null without a drawable or a size
     */
    Bitmap createMask(Drawable drawable) {
        int width = getWidth();
        int height = getHeight();
        if (drawable == null || width <= 0 || height <= 0) {
            logD("No mask made: the drawable is " + drawable + ", the size " + width + "x" + height);
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Masks the content with the bitmap from now on; null shows it unmasked.
     */
    void applyMask(Bitmap maskBitmap) {
        this.maskBitmap = maskBitmap;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (maskBitmap == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // The content and the mask are combined in a layer of their own, then drawn
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
    }

    void logD(String message) {
        Log.d(TAG, message);
    }
}
