/*
 * Application subclass that adds nothing to what Application inherits.
 */
package sg.com.norreto.getaroom.activities;

import android.app.Application;

public class SkylinkApplication extends Application {
}
