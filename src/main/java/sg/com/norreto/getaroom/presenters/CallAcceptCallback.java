/*
 * Routes the server's reply to an accepted call through the presenter's view. A failed request
 * closes the incoming-call screen, and a successful one opens the room screen.
 */
package sg.com.norreto.getaroom.presenters;

import retrofit.client.Response;

import sg.com.norreto.getaroom.models.CallResponse;
import sg.com.norreto.getaroom.models.RestError;
import sg.com.norreto.getaroom.services.RestCallback;

class CallAcceptCallback extends RestCallback<CallResponse> {

    final OnCallReceivedPresenter presenter;

    CallAcceptCallback(OnCallReceivedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void failure(RestError restError) {
        // Every error, including a network one, ends the screen with no retry.
        presenter.view.closeScreen();
    }

    @Override
    public void success(CallResponse acceptCallResponse, Response response) {
        presenter.view.launchRoomActivity();
    }
}
