package sg.com.norreto.getaroom.views;

import java.util.List;

import sg.com.norreto.getaroom.models.RegisteredEmailResponse;

/**
 * View inteface for the landing activity
 */
public interface LandingView extends MainView {

    /**
     * Show successful deletion message to user
     */
    void showSuccessfulDeletion();

    /**
     * Hide the list of registered emails.
     */
    void hideEmailList();

    /**
     * Show the list of registered emails to the user.
     *
     * @param emails
     */
    void setItems(List<RegisteredEmailResponse> emails);

    /**
     * Show a message to the user indicating his/her
     * email address is not valid.
     */
    void showInvalidEmailMessage();

    /**
     * Show a message to the user
     *
     * @param msg the message to be shown
     */
    void showMessage(String msg);

    /**
     * Show a message telling the user that the network could not be reached.
     */
    void showNetworkErrorMessage();

    /**
     * Show a successful dialog message on verification resend.
     */
    void showSuccessfulVerificationResend(String email);
}
