package sg.com.norreto.getaroom.activities;

import android.support.v7.app.ActionBarActivity;

/**
 * Base of the app's activities: a support activity with the action bar, which hosts both the
 * platform fragments and the support ones.
 */
public class BaseFragmentActivity extends ActionBarActivity {
}
