/*
 * Checks that the maskable layout builds its mask bitmap only after layout, at the layout's size,
 * and draws it over its content. The mask drawable is given through an attribute set rather than
 * an XML layout.
 */
package sg.com.norreto.getaroom.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.com.norreto.getaroom.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaskableFrameLayoutTest {

    @Test
    public void maskIsDrawnOverTheContentOnceLaidOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaskableFrameLayout layout = new MaskableFrameLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.mask, "@drawable/clear").build());
        activity.setContentView(layout);
        // Before the first layout pass the size is unknown, so no mask exists yet.
        assertNull(layout.maskBitmap);

        // Idling the main looper runs the pending layout pass that sizes the layout and makes the
        // mask.
        shadowOf(getMainLooper()).idle();
        // A target the size of the laid-out layout, so the drawn description carries that size.
        Bitmap shown = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(shown));

        // Legacy graphics describe a bitmap by what was drawn on it: the mask made at the
        // layout's size from the drawable, drawn over the (empty) content
        String size = "Bitmap (" + layout.getWidth() + " x " + layout.getHeight() + ")\n";
        assertEquals(size + size + "Bitmap for resource:sg.com.norreto.getaroom:drawable/clear",
                shadowOf(shown).getDescription());
    }
}
