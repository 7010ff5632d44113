/*
 * Drives the registration confirmation screen. The constructor shows the registered email in the
 * view at once. registerEmail encodes the address, picks ADM when available and otherwise GCM as
 * the push cloud, shows loading and sends the registration request. The result goes to a
 * RegisterCallback.
 */
package sg.com.norreto.getaroom.presenters;

import android.content.Context;

import sg.com.norreto.getaroom.models.CloudType;
import sg.com.norreto.getaroom.sdkinteractor.utils.ServiceUtils;
import sg.com.norreto.getaroom.services.RestClient;
import sg.com.norreto.getaroom.services.SkylinkApiService;
import sg.com.norreto.getaroom.utils.Utils;
import sg.com.norreto.getaroom.views.RegisterConfirmView;

public class RegisterConfirmationPresenter {

    static final String logTag = RegisterConfirmationPresenter.class.getCanonicalName();

    final RegisterConfirmView view;
    private SkylinkApiService apiService;
    private Context context;

    public RegisterConfirmationPresenter(RegisterConfirmView view, Context appContext) {
        // initialise the view
        this.view = view;
        // get an instance to the apiservice
        this.apiService = RestClient.getApiService();
        // display the email that was used to register
        this.view.displayEmail();
        context = appContext;
    }

    public void registerEmail (String email, String deviceToken, Context context) {
        // The API receives the encoded form, while the callback is given the plain email.
        String encodedEmail = Utils.generateEncodedEmail(email);
        CloudType cloudType = ServiceUtils.isADMAvailable() ? CloudType.ADM : CloudType.GCM;
        view.showLoading();
        apiService.registerUser(encodedEmail, deviceToken, cloudType.name(),
                new RegisterCallback(this, context, email));
    }
}
