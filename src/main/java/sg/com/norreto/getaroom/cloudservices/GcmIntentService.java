package sg.com.norreto.getaroom.cloudservices;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.squareup.otto.Bus;

import sg.com.norreto.getaroom.sdkinteractor.services.BusService;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a partial wake lock for
 * this service while the service does its work. When the service is finished, it calls
 * {@code completeWakefulIntent()} to release the wake lock.
 */
public class GcmIntentService extends IntentService {
    private static final String TAG = GcmIntentService.class.getCanonicalName();
    /**
     * A fixed ID means each new notification replaces the previous one instead of stacking.
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager notificationManager;
    private Bus bus = BusService.getServiceBusInstance();

    public GcmIntentService() {
        super(TAG);
    }

    /**
     * Send notification with the message.
     *
     * @param msg text shown in the notification
     */
    private void sendNotification(String msg) {
        notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setContentTitle("Getaroom.io Invitation")
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(msg)
                )
                .setContentText(msg);

        // With no content intent, tapping the notification opens nothing.
        notificationBuilder.setContentIntent(null);

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // Empty extras produce no notification and no broadcast, but the wake lock below is still
        // released.
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type. Since it is likely that GCM will be extended in
             * the future with new message types, just ignore any message types you're not interested in,
             * or that you don't recognize.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // Send errors and deleted-message notices show the raw extras to the user.
                // Unrecognised types fall through with no action.
                sendNotification("Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification("Deleted messages on server: " + extras.toString());
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                final Intent newIntent = new Intent();
                // Same action and package scoping as ADMMessageHandler, so receivers see one
                // broadcast format for both providers.
                newIntent.setAction("sg.com.norreto.getaroom.action");
                newIntent.setPackage(getPackageName());
                newIntent.putExtras(intent.getExtras());
                sendBroadcast(newIntent);
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
