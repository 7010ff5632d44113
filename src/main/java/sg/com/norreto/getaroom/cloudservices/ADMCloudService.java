package sg.com.norreto.getaroom.cloudservices;

import android.content.Context;
import android.util.Log;

import com.amazon.device.messaging.ADM;
import com.amazon.device.messaging.development.ADMManifest;

import sg.com.norreto.getaroom.sdkinteractor.utils.ServiceUtils;

/**
 * Registers with ADM on construction, unless a registration ID is already stored.
 */
public class ADMCloudService {

    private final Context context;
    private static final String TAG = ADMCloudService.class.getCanonicalName();

    public ADMCloudService(Context context) {
        this.context = context;
        this.registerIfNeeded();
    }

    private void registerIfNeeded() {
        ADM adm = new ADM(context);

        // Helper method to verify that the manifest was authored correctly.
        ADMManifest.checkManifestAuthoredProperly(context);

        // On devices without ADM support, nothing is registered or stored.
        if ( adm.isSupported()) {
            String registrationId = ServiceUtils.getRegistrationId(context);
            // A stored ID is kept as it is. ADM is only asked when the stored value is empty.
            if ( registrationId.isEmpty() ) {
                if ( adm.getRegistrationId() == null) {
                    //No ID, so we'll kick register off.
                    adm.startRegister();

                    // The ID can also arrive later through ADMMessageHandler.onRegistered, which
                    // stores it as well.
                    if ( adm.getRegistrationId() != null) {
                        ServiceUtils.storeRegistrationId(context, adm.getRegistrationId());
                        Log.d(TAG, " regid "+ adm.getRegistrationId());
                    }
                } else {
                    //Ok, we already have a registration ID, so we'll set ourselves up with that.
                    ServiceUtils.storeRegistrationId(context, adm.getRegistrationId());
                }
            }
        }
    }

}
