/*
 * Handles the server's reply to placing a call. Failure shows a call-failed message. Success
 * records the returned room name on the presenter and picks the next screen state.
 */
package sg.com.norreto.getaroom.presenters;

import android.util.Log;

import retrofit.client.Response;

import sg.com.norreto.getaroom.models.CallResponse;
import sg.com.norreto.getaroom.models.RestError;
import sg.com.norreto.getaroom.services.RestCallback;

class MakeCallCallback extends RestCallback<CallResponse> {

    final OnCallSentPresenter presenter;

    MakeCallCallback(OnCallSentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void failure(RestError restError) {
        // No retry is made; the view only shows a message.
        presenter.view.showCallFailedMessage();
    }

    @Override
    public void success(CallResponse makeCallResponse, Response response) {
        // The response's room is stored before either state below reads it.
        presenter.roomName = makeCallResponse.getRoom();
        Log.d(OnCallSentPresenter.logTag, "APISERVICE Make CAll Success "+presenter.roomName);
        // A callee without a registered device leads to the not-registered state instead of the
        // calling state.
        if(makeCallResponse.isCalleeDeviceRegistered()) {
            presenter.showCallingState();
        } else {
            presenter.showCalleeNotRegistered();
        }
    }
}
