/*
 * Holds the state for a GCM registration and starts it on a background RegisterTask as soon as it
 * is constructed. RegisterTask fills in gcm and registrationId.
 */
package sg.com.norreto.getaroom.cloudservices;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMCloudService {

    private static final String TAG = GCMCloudService.class.getCanonicalName();
    public static final String PROPERTY_REG_ID = "registration_id";
    Context context;
    GoogleCloudMessaging gcm;
    String registrationId;
    /**
     * Static, so each new instance overwrites the project number that pending RegisterTasks read.
     */
    static String projectNumber = null;

    public GCMCloudService(final Context context, final String projNumber){
        this.context = context;
        projectNumber = projNumber;
        this.registerInBackground();
    }

    private void registerInBackground() {
        new RegisterTask(this).execute(null, null, null);
    }

}
