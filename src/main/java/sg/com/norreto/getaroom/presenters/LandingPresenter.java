package sg.com.norreto.getaroom.presenters;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import sg.com.norreto.getaroom.models.CloudType;
import sg.com.norreto.getaroom.models.RegisteredEmailResponse;
import sg.com.norreto.getaroom.sdkinteractor.utils.ServiceUtils;
import sg.com.norreto.getaroom.services.RestClient;
import sg.com.norreto.getaroom.services.SkylinkApiService;
import sg.com.norreto.getaroom.utils.Utils;
import sg.com.norreto.getaroom.views.LandingView;

/**
 * The presenter to display the layout for the `LandingFragment`. It handles the user events
 * of the `LandingFragment`.
 */

public class LandingPresenter extends Presenter {

    static final String logTag = LandingPresenter.class.getCanonicalName();

    LandingView view;
    private final Context context;
    private SkylinkApiService apiService;

    private String registeredEmail;

    public LandingPresenter (LandingView landingView, Context appContext) {
        view = landingView;
        this.apiService = RestClient.getApiService();
        context = appContext;
    }

    /**
     * Get registered emails for the current device.
     * Make the call to fetch registered emails using the device registration id.
     */
    final void fetchRegisteredEmails () {
        // get the registered email from the PreferenceManager
        registeredEmail = Utils.getValueFromPrefs(context, "regEmail");
        // The device registration id is the key the server uses to look up this device's emails.
        final String registrationKey = ServiceUtils.getValueFromPrefs(context, "registration_id");
        // A null or empty stored email means this device never registered, so no request is sent.
        if (TextUtils.isEmpty(registeredEmail))
            // if no email is found reflect on UI & do nothing else
            displayUserNotRegistered();
        else {
            // display loading until list is retrieved
            view.showLoading();
            // If email is found - attempt to get an api call to retrieve list
            apiService.getEmailsForDevice(registrationKey, new LoadEmailsCallback(this));
        }
    }

    public void deleteEmail (String userKey, String emailKey) {
        apiService.deleteEmailFromDevice(userKey, emailKey, new LandingDeleteCallback(this));
    }

    /**
     * Hides the email list and the loading indicator when no user is registered.
     */
    public void displayUserNotRegistered () {
        view.hideEmailList();
        view.hideLoading();
    }

    /**
     * If a list is found - attach the list to the view & display the list to view to UI.
     * If an expected list is null return "no list" to view to handle display
     * @param emailList the registered emails, may be null
     */
    public void loadEmails (List<RegisteredEmailResponse> emailList) {

        // A null list from the server hides the list; an empty list is still passed on to the
        // view. Either way the loader is hidden.
        if (emailList == null) {
            view.hideEmailList();
        } else {
            // pass the adapter to the view
            view.setItems(emailList);
        }
        // ... and show the list
        view.hideLoading();

    }

    public void onItemClicked (int position, Context context) {
        // Position is zero-based but shown one-based, so position 0 reads "Position 1 clicked".
        String toastMsg = String.format("Position %d clicked", position+1);
        view.showMessage(toastMsg);
    }

    /**
     * Every resume refetches, so the list picks up registrations or deletions made while the
     * screen was away.
     */
    public void onResume () {
        // Start fetching email for list
        // and display the list
        fetchRegisteredEmails();
    }

    /**
     * Implement the resend verification
     * Operation does a registration api call thru the RestClient with its own unique callback
     */

    public void resendVerification (String registrationKey, String email) {
        // Kindle devices push through ADM and all others through GCM; the enum name is sent as the
        // cloud type. Resending is done by registering the same email and key again.
        CloudType cloudType = ServiceUtils.isADMAvailable() ? CloudType.ADM : CloudType.GCM;

        apiService.registerUser(email, registrationKey, cloudType.name(),
                new ResendVerificationCallback(this, email));
    }

}
