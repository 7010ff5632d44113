/*
 * Picks one push-messaging backend. It uses ADM when available, otherwise GCM if the Play Services
 * check passes. Each service is created at most once per instance, and its constructor starts
 * registration immediately.
 */
package sg.com.norreto.getaroom.cloudservices;

import android.content.Context;
import android.util.Log;

import sg.com.norreto.getaroom.sdkinteractor.utils.ServiceUtils;

public class CloudRegistrationService {
    private static final String TAG = CloudRegistrationService.class.getCanonicalName();
    private final Context context;
    private final String projectNumber;
    GCMCloudService gcmService;
    ADMCloudService admService;

    public CloudRegistrationService(final Context context, final String projectNumber) {
        this.context = context;
        this.projectNumber = projectNumber;
    }

    public void checkCloudRegistration() {
        if ( ServiceUtils.isADMAvailable() ) {
            // The null checks let repeated calls to checkCloudRegistration reuse the existing
            // service instead of registering again.
            if (admService == null) {
                admService = new ADMCloudService(context);
            }
        } else {
            //If ADM is not available, then we'll just fall back to GCM
            if (ServiceUtils.checkPlayServices(context)) {
                if (gcmService == null) {
                    gcmService = new GCMCloudService(context, projectNumber);
                }
            } else {
                // In this case neither service is created.
                Log.e(TAG, "No valid Google Play Services APK found.");
            }
        }
    }
}
