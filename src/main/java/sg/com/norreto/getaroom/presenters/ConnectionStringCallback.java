package sg.com.norreto.getaroom.presenters;

import android.util.Log;

import retrofit.client.Response;

import sg.com.norreto.getaroom.models.ConnectionStringResponse;
import sg.com.norreto.getaroom.models.RestError;
import sg.com.norreto.getaroom.services.RestCallback;

/**
 * Receives a room's connection string and connects to the room with it; without one, the room
 * shows the connection as lost.
 */
class ConnectionStringCallback extends RestCallback<ConnectionStringResponse> {

    final RoomPresenter presenter;

    ConnectionStringCallback(RoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void failure(RestError restError) {
        Log.d(RoomPresenter.logTag, restError.getMessage());
        presenter.view.showCallDisconnected();
    }

    @Override
    public void success(ConnectionStringResponse connectionStringResponse, Response response) {
        // Kept in connectionString as well as passed on, so the presenter holds the last string
        // received.
        presenter.connectionString = connectionStringResponse.getConnectionString();
        presenter.connectToRoom(presenter.connectionString);

    }
}
