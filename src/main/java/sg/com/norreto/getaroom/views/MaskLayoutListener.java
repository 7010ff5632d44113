/*
 * Runs once after a layout pass of a MaskableFrameLayout: it first unregisters itself from the
 * view tree observer, then builds a mask from the layout's mask field and applies it.
 */
package sg.com.norreto.getaroom.views;

import android.os.Build;
import android.view.ViewTreeObserver;

class MaskLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MaskableFrameLayout layout;
    final ViewTreeObserver observer;

    MaskLayoutListener(final MaskableFrameLayout layout,
                       final ViewTreeObserver observer) {
        this.layout = layout;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        final ViewTreeObserver liveObserver;

        // The stored observer may have died since registration, and a dead observer throws on use,
        // so the layout's current observer is fetched instead.
        if (observer.isAlive()) {
            liveObserver = observer;
        } else {
            liveObserver = layout.getViewTreeObserver();
        }

        if (liveObserver != null) {

            // API 16
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                liveObserver.removeOnGlobalLayoutListener(this);

                // earlier API
            } else {
                liveObserver.removeGlobalOnLayoutListener(this);
            }
        } else {
            layout.logD("GlobalLayoutListener not removed as ViewTreeObserver is not valid");
        }

        layout.applyMask(layout.createMask(layout.mask));
    }
}
