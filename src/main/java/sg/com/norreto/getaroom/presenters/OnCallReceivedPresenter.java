package sg.com.norreto.getaroom.presenters;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.ContactsContract;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import sg.com.norreto.getaroom.events.OnCallCancelledEvent;
import sg.com.norreto.getaroom.sdkinteractor.services.BusService;
import sg.com.norreto.getaroom.services.RestClient;
import sg.com.norreto.getaroom.services.SkylinkApiService;
import sg.com.norreto.getaroom.utils.Utils;
import sg.com.norreto.getaroom.views.OnCallReceivedView;

/**
 * Drives the callee's incoming-call screen: it rings, times out after 30 seconds, and sends accept
 * or decline. The constructor registers on the bus and starts ringing, so onDestroy must run to
 * stop the ringtone and unregister.
 */
public class OnCallReceivedPresenter {

    private static final String logTag = OnCallReceivedPresenter.class.getCanonicalName();

    private final String calleeEncodedEmail, callerEncodedEmail, roomName;
    private final Bus bus;
    OnCallReceivedView view;
    private CountDownTimer timeoutTimer;
    private Context context;
    private SkylinkApiService apiService;

    private Ringtone ringtone;
    private Uri ringtoneUri;

    public OnCallReceivedPresenter (OnCallReceivedView view, Context context, String emailCallee,
                                    String emailCaller, String roomName) {
        this.view = view;

        // Encoded once here; API calls use the encoded forms, while the view and the contacts
        // lookup use the raw caller email.
        calleeEncodedEmail = Utils.generateEncodedEmail(emailCallee);
        callerEncodedEmail = Utils.generateEncodedEmail(emailCaller);
        this.roomName = roomName;
        this.context = context;
        // initialise the API callback
        apiService = RestClient.getApiService();
        // Bus registration lets OnCallCancelledEvent reach onCallCancelled while the phone is
        // ringing.
        this.bus = BusService.getServiceBusInstance();
        // register to the service bus
        bus.register(this);

        view.loadUI(emailCaller);
        loadUserInfoFromContacts(emailCaller);
        startTimeout();
        playRingtone();
        doNothing();
    }

    private void playRingtone () {
        // playing the appropriate ringtone
        ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // Falls back from ringtone to notification to alarm sound when a default is missing or
        // cannot be opened.
        if (ringtoneUri == null || RingtoneManager.getRingtone(context, ringtoneUri) == null) {
            ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            if (ringtoneUri == null || RingtoneManager.getRingtone(context, ringtoneUri) == null) {
                ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            }
        }

        ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
        ringtone.play();
    }

    private void doNothing () {
    }

    /**
     * 30 * 1000 ms in total with 1000 ms ticks, i.e. 30 ticks before CallReceivedTimer finishes.
     */
    private void startTimeout () {
        // 30 second timeout for the incoming call
        timeoutTimer = new CallReceivedTimer(this, 30 * 1000, 1000).start();
    }

    /**
     * This method acceptCall, it calls apiService.acceptCall
     */
    public void acceptCall () {
        // Caller first, then callee, the same order as in rejectCall.
        apiService.acceptCall(callerEncodedEmail, calleeEncodedEmail, SkylinkApiService.CallType.ACCEPT.toString(),
                new CallAcceptCallback(this));
    }

    /**
     * Retrieve the details (display name and photo of remote party) that matches the given email address.
     * @param emailAddress the email address to look up in the contacts
     */
    public void loadUserInfoFromContacts (String emailAddress) {
        // CONTENT_FILTER_URI matches contacts by email; the address is URI-encoded so characters
        // like '+' or '/' stay inside one path segment.
        Uri lookupUri= Uri.withAppendedPath(
                ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI,
                Uri.encode(emailAddress) );

        String[] projection = new String[] {
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
        };

        // query the contacts provider for the information needed
        Cursor cursor = context.getContentResolver().query(lookupUri, projection, null, null, null);

        // get the data related to email (display name and photo are what we need to display in the view)
        String displayName = "?", thumbnailUri = null;

        try {
            // Only the first matching contact is used; with no match the name stays "?" and the
            // photo stays null.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToNext();
                displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                thumbnailUri = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
            }
        } finally {
            // Closed in finally so the cursor is released even if a column read throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        view.loadUserInfo(displayName, thumbnailUri);
    }

    @Subscribe
    public void onCallCancelled (OnCallCancelledEvent event) {
        // Show message that call has been cancelled
        view.callCancelled();
    }

    /**
     * Stops ringing and removes the bus registration made in the constructor.
     */
    public void onDestroy (){
        ringtone.stop();
        // unregister from the service bus
        bus.unregister(this);
    }
    /**
     * Calls the rest service to decline the call.
     */
    public void rejectCall () {
        apiService.declineCall(callerEncodedEmail, calleeEncodedEmail, SkylinkApiService.CallType.DECLINE.toString(),
                new CallRejectCallback(this));
    }
}
