package sg.com.norreto.getaroom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.ListView;

import sg.com.norreto.getaroom.R;

/**
 * Wrapper class required for using fast scroller theme passed to the view.
 */
public class FastscrollThemedListView extends ListView {
    public FastscrollThemedListView(Context context, AttributeSet attrs) {
        // Wrapping the context applies FastScrollTheme to this list only. The theme is read during
        // construction, so it cannot be changed afterwards.
        super(new ContextThemeWrapper(context, R.style.FastScrollTheme), attrs);
    }
}
