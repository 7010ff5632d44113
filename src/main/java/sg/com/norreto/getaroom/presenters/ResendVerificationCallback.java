package sg.com.norreto.getaroom.presenters;

import android.util.Log;

import retrofit.client.Response;

import sg.com.norreto.getaroom.models.RestError;
import sg.com.norreto.getaroom.services.RestCallback;
import sg.com.norreto.getaroom.utils.RestErrorConstants;
import sg.com.norreto.getaroom.utils.Utils;

/**
 * Handles the result of re-registering an email to resend its verification.
 */
class ResendVerificationCallback extends RestCallback<Response> {

    final LandingPresenter presenter;

    final String email;

    ResendVerificationCallback(LandingPresenter presenter, String email) {
        this.presenter = presenter;
        this.email = email;
    }

    @Override
    public void success(Response registerResponse, Response response) {
        // on success, inform the user that the verification was resent; email is the encoded
        // form sent to the API
        presenter.view.showSuccessfulVerificationResend(Utils.decodeEmail(email));
    }

    @Override
    public void failure(RestError error) {
        // Formulate alert for different case
        if (error != null) {
            // Code 40021 shows the invalid-email message; every other code, and a network error
            // (which has none), is only logged.
            switch(error.isNetworkError() ? 0 : error.getCode()) {
                case RestErrorConstants.EMAIL_INVALID:
                    presenter.view.showInvalidEmailMessage();
                    break;
                default:
                   Log.e(LandingPresenter.logTag, error.getMessage());
            }
        }
    }
}
