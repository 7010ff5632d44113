package sg.com.norreto.getaroom.views;

/**
 * View interface for an outgoing call.
 *
 */
public interface OnCallSentView {

    /**
     * Update the UI for when countdown has
     * been updated periodically
     */
    void displayCountDownText(String newText);

    /**
     * Updates the UI to show corresponding view
     * for when the callee has not logged in yet.
     */
    void showCalleeNotRegisteredMessage(String roomName);

    /**
     * Launch the activity responsible for handling
     * the video call.
     */
    void launchVideoCallActivity(String roomName);

    /**
     * Shows an alert dialog to the sender upon call rejection
     */
    void showCallRejectedUI();

    /**
     * Switch the UI to its dialling state.
     */
    void setDiallingUI();

    /**
     * Switch the UI to its calling state.
     */
    void showCallingUI();

    /**
     * Show that the call has ended.
     */
    void showCallEndedUI();

    void closeActivity();

    /**
     * Tell the caller that the call could not be placed.
     */
    void showCallFailedMessage();
}
