/*
 * Handles the reply to an email registration. Success stores the encoded email in preferences,
 * confirms it and moves to the landing screen. Failure hides loading and maps the error to a
 * message.
 */
package sg.com.norreto.getaroom.presenters;

import android.content.Context;
import android.util.Log;

import retrofit.client.Response;

import sg.com.norreto.getaroom.models.RestError;
import sg.com.norreto.getaroom.services.RestCallback;
import sg.com.norreto.getaroom.utils.RestErrorConstants;
import sg.com.norreto.getaroom.utils.Utils;

class RegisterCallback extends RestCallback<Response> {

    final RegisterConfirmationPresenter presenter;
    /**
     * The context is only used in success, to write preferences.
     */
    final Context context;
    final String email;

    RegisterCallback(RegisterConfirmationPresenter presenter, Context context, String email) {
        this.presenter = presenter;
        this.context = context;
        this.email = email;
    }

    @Override
    public void failure(RestError restError) {
        presenter.view.hideLoading();
        // A null error and a network error both show connection-failed. Only server errors are
        // checked by code, and unknown codes are only logged, without a message to the user.
        if (restError != null && !restError.isNetworkError()) {
            if (restError.getCode() == RestErrorConstants.EMAIL_REGISTERED)
                //Code = 40022 - Email is already registered
                presenter.view.showEmailRegisteredMessage();
            else if (restError.getCode() == RestErrorConstants.EMAIL_INVALID)
                //Code = 40021 - Invalid Email
                presenter.view.showInvalidEmailMessage();
            else
                Log.e(RegisterConfirmationPresenter.logTag, restError.getMessage());
        } else
            presenter.view.showConnectionFailedMessage();
    }

    @Override
    public void success(Response registerResponse, Response response) {
        // The encoded form, not the raw email, is persisted, and it is written before navigating
        // away.
        Utils.storeValueInPrefs(context, "regEmail", Utils.generateEncodedEmail(email));
        presenter.view.showSuccessfulRegistrationMessage(email);
        presenter.view.hideLoading();
        presenter.view.moveToLandingScreen();
    }
}
