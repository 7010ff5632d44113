/*
 * Handles the server's reply to a rejected call. Either outcome closes the incoming-call screen,
 * and only success first shows the rejected message.
 */
package sg.com.norreto.getaroom.presenters;

import retrofit.client.Response;

import sg.com.norreto.getaroom.models.CallResponse;
import sg.com.norreto.getaroom.models.RestError;
import sg.com.norreto.getaroom.services.RestCallback;

class CallRejectCallback extends RestCallback<CallResponse> {

    final OnCallReceivedPresenter presenter;

    CallRejectCallback(OnCallReceivedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void failure(RestError restError) {
        presenter.view.closeScreen();
    }

    @Override
    public void success(CallResponse rejectCallResponse, Response response) {
        // The message is requested before the close, while the screen still exists.
        presenter.view.showCallRejectedMessage();
        presenter.view.closeScreen();
    }
}
