package sg.com.norreto.getaroom.views;

/**
 * View inteface for the registration confirmation screen
 *
 */
public interface RegisterConfirmView {

    /**
     * displays the email that showed to the user to the
     * editText on the UI.
     */
    void displayEmail();

    /**
     * Show the standard loading view to the user.
     */
    void showLoading();

    /**
     * Hide the standard loading view.
     */
    void hideLoading();

    /**
     * display a message to the user that email is already registered
     */
    void showEmailRegisteredMessage();

    /**
     * display a message to the user that email is not valid
     * formatted.
     */
    void showInvalidEmailMessage();

    /**
     * Display a message to the user to inform him/her that
     * A connection alert may be triggered if the user fails to
     * create his/her account
     */
    void showConnectionFailedMessage();

    /**
     * display a message to the user that registration has been
     * successful
     */
    void showSuccessfulRegistrationMessage(String Email);

    /**
     * Move the user to the landing screen once the registration
     * is completed.
     */
    void moveToLandingScreen();

    /**
     * The user is back to register a new account.
     */
    void moveToRegistrationScreen();
}
