/*
 * Closes the calling activity once the hang-up request returns, whether it succeeded or failed. A
 * failure is also logged as an error under the presenter's log tag.
 */
package sg.com.norreto.getaroom.presenters;

import android.util.Log;

import retrofit.client.Response;

import sg.com.norreto.getaroom.models.RestError;
import sg.com.norreto.getaroom.services.RestCallback;

class HangUpCallback extends RestCallback<String> {
    final OnCallSentPresenter presenter;

    HangUpCallback(OnCallSentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void failure(RestError restError) {
        Log.e(OnCallSentPresenter.logTag, restError.getMessage());
        presenter.view.closeActivity();
    }

    @Override
    public void success(String s, Response response) {
        presenter.view.closeActivity();

    }
}
