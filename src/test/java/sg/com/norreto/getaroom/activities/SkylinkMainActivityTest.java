package sg.com.norreto.getaroom.activities;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.com.norreto.getaroom.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SkylinkMainActivityTest {

    @Test
    public void launcherShowsTheLandingScreen() {
        SkylinkMainActivity activity = Robolectric.buildActivity(SkylinkMainActivity.class).setup().get();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof LandingFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_new_email).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }
}
