package sg.com.norreto.getaroom.cloudservices;

import android.content.Intent;
import android.util.Log;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;

import sg.com.norreto.getaroom.sdkinteractor.utils.ServiceUtils;

/**
 * Service that handles ADM callbacks. ADMMsgReceiver passes the intents it receives to this class.
 */
public class ADMMessageHandler extends ADMMessageHandlerBase {

    private static final String TAG = ADMMessageHandler.class.getCanonicalName();
    public String registrationId;

    @SuppressWarnings("deprecation")
    public static class ADMMsgReceiver extends ADMMessageReceiver {

        public ADMMsgReceiver() {
            // Naming this handler class is what routes ADM deliveries to it.
            super(ADMMessageHandler.class);
        }

    }

    /**
     * Constructor that passes the name of this class to the class it extends.
     */
    public ADMMessageHandler() {
        super(ADMMessageHandler.class.getName());
    }

    /**
     * Rebroadcasts the extras of the received intent under the app's action.
     * @param intent Event data from ADM.
     */
    @Override
    protected void onMessage(Intent intent) {
        Log.d(TAG, "received intent");
        final Intent newIntent = new Intent();
        // Uses the same action as GcmIntentService, so listeners treat ADM and GCM pushes the same
        // way. setPackage limits delivery to this app.
        newIntent.setAction("sg.com.norreto.getaroom.action");
        newIntent.setPackage(getPackageName());
        newIntent.putExtras(intent.getExtras());
        sendBroadcast(newIntent);
    }

    /**
     * Stores the registration ID assigned by ADM.
     * @param newRegistrationId New registration ID assigned to the application.
     */
    @Override
    protected void onRegistered(String newRegistrationId) {
        // Persisted so ADMCloudService finds it on the next start and skips registering.
        this.registrationId = newRegistrationId;
        ServiceUtils.storeRegistrationId(getApplicationContext(), registrationId);
    }

    /**
     * Logs a registration error.
     * @param errorId ID of the error
     */
    @Override
    protected void onRegistrationError(String errorId) {
        // Only logged. Nothing is stored, so the stored ID stays empty.
        Log.e(TAG, "error" + errorId);
    }

    /**
     * Logs the unregistered ID.
     * @param registrationId Unregistered registration ID.
     */
    @Override
    protected void onUnregistered(String registrationId) {
        // The stored ID is not cleared here.
        Log.d(TAG, "unred" + registrationId);
    }

}
