package sg.com.norreto.getaroom.presenters;

import retrofit.client.Response;

import sg.com.norreto.getaroom.models.RestError;
import sg.com.norreto.getaroom.services.RestCallback;

/**
 * Refreshes the landing screen after an email deletion, whether it succeeds or fails.
 */
class LandingDeleteCallback extends RestCallback<Response> {

    final LandingPresenter presenter;

    LandingDeleteCallback(LandingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void failure(RestError restError) {
        // The list is fetched again, which shows what the server holds, or the network error.
        presenter.fetchRegisteredEmails();
    }

    @Override
    public void success(Response deleteResponse, Response response) {
        // Confirm the deletion first, then refetch the registered emails so the list reflects it.
        presenter.view.showSuccessfulDeletion();
        presenter.fetchRegisteredEmails();
    }

}
