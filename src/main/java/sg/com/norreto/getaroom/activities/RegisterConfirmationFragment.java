/*
 * Second step of registration: it shows the email chosen in the previous step, which is held by
 * SkylinkMainActivity, and lets the user confirm it or go back to change it. Confirming passes the
 * email, the device registration id and the application context to RegisterConfirmationPresenter.
 * The presenter calls back through RegisterConfirmView to show or cancel a progress dialog, show
 * result toasts, and move to the landing or register screen through FragmentsCallback.
 */
package sg.com.norreto.getaroom.activities;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import sg.com.norreto.getaroom.R;
import sg.com.norreto.getaroom.activities.SkylinkMainActivity.FragmentType;
import sg.com.norreto.getaroom.presenters.RegisterConfirmationPresenter;
import sg.com.norreto.getaroom.utils.Utils;
import sg.com.norreto.getaroom.views.RegisterConfirmView;

public class RegisterConfirmationFragment extends Fragment implements OnClickListener,
        RegisterConfirmView {

    private Button confirmButton, changeButton;
    private TextView emailText;
    /**
     * The host is cast to SkylinkMainActivity in onCreateView; the email and registration id are
     * always read from it rather than copied here.
     */
    private SkylinkMainActivity mainActivity;
    private RegisterConfirmationPresenter presenter;
    private FragmentsCallback callback;
    /**
     * Created in showLoading; hideLoading cancels it, so hideLoading expects showLoading to have
     * run first.
     */
    ProgressDialog progressDialog;

    @Override
    public void displayEmail() {
        emailText.setText(mainActivity.getEmailToRegister());

    }

    @Override
    public void hideLoading() {
        progressDialog.cancel();
    }

    @Override
    public void moveToLandingScreen() {

        callback.loadFragment(FragmentType.LANDING);
    }

    @Override
    public void moveToRegistrationScreen() {

        callback.loadFragment(FragmentType.REGISTER);

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == confirmButton.getId()) {
            // The presenter receives the application context, not the activity.
            presenter.registerEmail(mainActivity.getEmailToRegister(), mainActivity.getRegistrationId(),
                    getActivity().getApplicationContext());
        } else if (v.getId() == changeButton.getId()) {
            // Change goes through the activity's back handling instead of loading the REGISTER
            // fragment directly.
            getActivity().onBackPressed();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_registration_confirmation, container, false);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm_email);
        confirmButton.setOnClickListener(this);
        changeButton = (Button) view.findViewById(R.id.btn_change_email);
        emailText = (TextView) view.findViewById(R.id.tv_email_to_register);
        changeButton.setOnClickListener(this);
        // Both casts throw ClassCastException unless the host is a SkylinkMainActivity that
        // implements FragmentsCallback.
        mainActivity = (SkylinkMainActivity) getActivity();
        callback = (FragmentsCallback) getActivity();
        // A new presenter is created each time the view is created.
        presenter = new RegisterConfirmationPresenter(this, getActivity());
        return view;
    }

    @Override
    public void showConnectionFailedMessage() {
        Utils.showShortToast(getActivity(), getString(R.string.internet_unavailable));
    }

    @Override
    public void showEmailRegisteredMessage() {

        Utils.showShortToast(getActivity(), getString(R.string.existing_registration));
    }

    @Override
    public void showInvalidEmailMessage() {

        Utils.showShortToast(getActivity(), getString(R.string.invalid_email));
    }

    @Override
    public void showLoading() {
        // An indeterminate dialog with an empty title and the "registering" text.
        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.registering), true);

    }

    @Override
    public void showSuccessfulRegistrationMessage(String registeredEmail) {

        // The registered address fills the placeholder in the success string.
        Utils.showShortToast(getActivity(), String.format(getString(R.string.successful_registration), registeredEmail));
    }
}
