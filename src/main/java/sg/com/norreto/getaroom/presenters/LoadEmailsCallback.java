/*
 * Receives the result of the registered-emails request that LandingPresenter starts. On success it
 * passes the list, which may be null, to loadEmails; on failure it reports the problem and falls
 * back to the not-registered display.
 */
package sg.com.norreto.getaroom.presenters;

import java.util.List;

import retrofit.client.Response;

import sg.com.norreto.getaroom.models.RegisteredEmailResponse;
import sg.com.norreto.getaroom.models.RestError;
import sg.com.norreto.getaroom.services.RestCallback;

class LoadEmailsCallback extends RestCallback<List<RegisteredEmailResponse>> {

    final LandingPresenter presenter;

    LoadEmailsCallback (LandingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void success (List<RegisteredEmailResponse> emailResponses, Response response) {
        presenter.loadEmails(emailResponses);
    }
    @Override
    public void failure (RestError error) {
        // Only network errors get the extra message; HTTP errors go straight to the fallback
        // below.
        if (error.isNetworkError()) {
            presenter.view.showNetworkErrorMessage();
        }
        // In any case if list retrieval fails
        // Display user not registered
        presenter.displayUserNotRegistered();
    }
}
