/*
 * Completes a room join once a time lookup finishes. Each path builds a connection string from the
 * room name, app key, user name and a timestamp, then calls connectToRoom with the user data.
 */
package sg.com.norreto.skylink.sdk.rtc;

import android.util.Log;

import java.util.Date;

class TimeFetchCallback implements TimeFetchListener {
    final SkylinkConnection connection;
    final String roomName;
    final String userName;
    final Object userData;

    TimeFetchCallback(SkylinkConnection connection, String roomName, String userName, Object userData) {
        this.connection = connection;
        this.roomName = roomName;
        this.userName = userName;
        this.userData = userData;
    }

    @Override
    public void onCurrentTimeFetched(Date currentTime) {
        // On success, the fetched time is used, so the connection string does not depend on the
        // device clock.
        Log.d("SkylinkConnection", "onCurrentTimeFetched" + currentTime);
        String connectionString = SkylinkUrlBuilder.getSkylinkConnectionString(roomName, connection.appKey,
                userName, currentTime, 24);
        connection.connectToRoom(connectionString, userData);
    }

    @Override
    public void onCurrentTimeFetchedFailed() {
        Log.d("SkylinkConnection", "onCurrentTimeFetchedFailed, using device time");
        // When the lookup fails, the device's current time is used instead. Both paths pass 24 as
        // the last argument.
        String connectionString
        = SkylinkUrlBuilder.getSkylinkConnectionString(roomName, connection.appKey,
                userName, new Date(), 24);

        connection.connectToRoom(connectionString, userData);
    }
}
