package sg.com.norreto.getaroom.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import sg.com.norreto.getaroom.R;

public class ClearableAutoCompleteView extends AutoCompleteTextView {

    /**
     * Default OnClearListener for this auto complete view
     */
    private OnClearListener defaultClearListener = new ClearButtonListener(this);
    /**
     * Field initializers run before the constructor bodies, so this drawable is already loaded
     * when initClearButton uses it.
     */
    public Drawable imgClearButton = getResources().getDrawable(R.drawable.clear);
    /**
     * Set to true by ClearTouchListener after a clear tap; nothing in this class resets it.
     */
    boolean justCleared = false;
    /**
     * Starts as the listener that empties the text, and setOnClearListener can replace it.
     */
    OnClearListener clearListener = defaultClearListener;

    public ClearableAutoCompleteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearButton();
    }

    public ClearableAutoCompleteView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initClearButton();
    }

    public ClearableAutoCompleteView(final Context context) {
        super(context);
        initClearButton();
    }

    /*
    Functions for clear button on auto complete tag view.
     */
    void initClearButton() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, imgClearButton, null);
        setOnTouchListener(new ClearTouchListener(this));
    }

    public void hideClearButton() {
        // Removing the right drawable makes ClearTouchListener ignore touches until
        // showClearButton runs.
        this.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Sets the clearDrawable (X) for the edit text auto complete
     *
     * @param img Drawable to set as the cross drawable.
     */
    public void setImgClearButton(Drawable img) {
        // Only stores the drawable; it appears after the next showClearButton call.
        this.imgClearButton = img;
    }

    /**
     * A callback called when the clear drawable is pressed.
     *
     * @param listener The callback to call when the clear drawable is clicked.
     */
    public void setOnClearListener(OnClearListener listener) {
        this.clearListener = listener;
    }

    public void showClearButton() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, imgClearButton, null);
    }

    /*
    Callback for presses on the clear button.
     */
    public interface OnClearListener {
        void onClear();
    }
}
