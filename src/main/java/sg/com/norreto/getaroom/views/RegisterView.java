package sg.com.norreto.getaroom.views;

/**
 * View inteface for the registration screen
 *
 */
public interface RegisterView extends MainView {

    /**
     * Sets the auto completed email address address
     * in the username textview if a valid email is detected
     * in the framework.
     *
     * @param email
     */
    void setUserEmail(String email);

    /**
     * Sets an error to displayed email address to prompt the
     * user to change the email address
     *
     * @param error
     */
    void showEmailError(String error);
}
