/*
 * Turns a touch release over the right-hand clear drawable of a ClearableAutoCompleteView into a
 * clear callback and sets its justCleared flag.
 */
package sg.com.norreto.getaroom.views;

import android.view.MotionEvent;
import android.view.View;

class ClearTouchListener implements View.OnTouchListener {

    final ClearableAutoCompleteView view;

    ClearTouchListener(final ClearableAutoCompleteView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (view.getCompoundDrawables()[2] == null) {
            return false;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // The hit area is the icon's intrinsic width inside the right padding, so a 400 px view
        // with 16 px padding and a 48 px icon clears for touches past x = 336.
        if (event.getX() > view.getWidth() - view.getPaddingRight() - view.imgClearButton.getIntrinsicWidth()) {
            view.clearListener.onClear();
            view.justCleared = true;
        }
        // Returns false in every case, so the view still handles the touch itself.
        return false;
    }
}
