/*
 * Declares the backend's REST calls for Retrofit: room connection strings, email registration per
 * device, and call signalling. Every method returns void and delivers its outcome through a
 * RestCallback, whose failures arrive as RestError. The four call methods all hit GET /call and
 * differ only in the action query value and in the response type.
 */
package sg.com.norreto.getaroom.services;

import java.util.List;

import retrofit.client.Response;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import sg.com.norreto.getaroom.models.CallResponse;
import sg.com.norreto.getaroom.models.ConnectionStringResponse;
import sg.com.norreto.getaroom.models.RegisteredEmailResponse;

public interface SkylinkApiService {

    /**
     * Gives the wire text for the action parameter of the /call methods.
     */
    enum CallType {
        /**
         * INVITE.toString() yields "inviteInvite", the same string as Extras.INVITE_INVITE, which
         * CloudIntentReceiver matches on.
         */
        INVITE("inviteInvite"),
        ACCEPT("inviteAccept"),
        CANCEL("inviteCancel"),
        DECLINE("inviteDecline");

        private final String text;

        CallType(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    @GET("/connection")
    void getConnectionString(
            @Query("apikey") String apikey,
            @Query("roomName") String roomName,
            RestCallback<ConnectionStringResponse> cb
    );

    /**
     * The email travels as a path segment rather than as a query value.
     */
    @GET("/registered/{id}")
    void getIsRegisteredEmail(
            @Path("id") String email,
            RestCallback<RegisteredEmailResponse> cb
    );

    /**
     * Registration is a GET, with email, device ID and cloud type all in the query string.
     */
    @GET("/register")
    void registerUser(
            @Query("id") String email,
            @Query("device") String deviceId,
            @Query("cloud") String cloudType,
            RestCallback<Response> cb
    );

    @GET("/{id}/emails")
    void getEmailsForDevice(
            @Path("id") String deviceId,
            RestCallback<List<RegisteredEmailResponse>> cb
    );

    @DELETE("/{deviceId}/email/{emailAddress}/delete")
    void deleteEmailFromDevice(
        @Path("deviceId") String deviceId,
        @Path("emailAddress") String emailAddress,
        RestCallback<Response> cb
    );

    /**
     * The action is a plain String, so callers choose it, for instance CallType.INVITE.toString().
     */
    @GET("/call")
    void makeCall(
            @Query("caller") String caller,
            @Query("callee") String callee,
            @Query("action") String action,
            RestCallback<CallResponse> cb
    );

    @GET("/call")
    void acceptCall(
        @Query("caller") String caller,
        @Query("callee") String callee,
        @Query("action") String action,
        RestCallback<CallResponse> cb
    );

    /**
     * Unlike the other /call methods, this one expects its body converted to a String rather than
     * to a CallResponse.
     */
    @GET("/call")
    void cancelCall(
        @Query("caller") String caller,
        @Query("callee") String callee,
        @Query("action") String action,
        RestCallback<String> cb
    );

    @GET("/call")
    void declineCall(
        @Query("caller") String caller,
        @Query("callee") String callee,
        @Query("action") String action,
        RestCallback<CallResponse> cb
    );
}
