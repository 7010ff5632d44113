package sg.com.norreto.getaroom.views;

/**
 * View interface for the screen shown on an incoming call.
 */
public interface OnCallReceivedView {
    /**
     * update UI of the countdown text as it gets updated in the presenter.
     *
     * @param newText, the text to be displayed for countdown
     */
    void displayCountDownText(String newText);

    /**
     * to be called when the caller cancels a room call.
     */
    void callCancelled();

    /**
     * Close the incoming call screen.
     */
    void closeScreen();

    /**
     * launch the Activity in charge of video room when the callee
     * accepts the call
     */
    void launchRoomActivity();

    /**
     * Load the UI for the given caller.
     */
    void loadUI(String callerEmail);

    /**
     * Show the name and photo of the user who is calling.
     */
    void loadUserInfo(String userName, String thumbnailUri);

    /**
     * Tell the user that the call was rejected.
     */
    void showCallRejectedMessage();
}
