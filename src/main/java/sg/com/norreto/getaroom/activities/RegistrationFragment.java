/*
 * First registration step: the user types an email or picks one from an autocomplete list built
 * from Utils.getEmails. Tapping the add button validates the text with Utils.isValidEmail; a valid
 * address is stored through FragmentsCallback.setEmailToRegister, the keyboard is hidden and the
 * REGISTER_CONFIRMATION fragment is loaded, otherwise an invalid-email toast is shown. The loading
 * and setUserEmail methods of RegisterView do nothing here.
 */
package sg.com.norreto.getaroom.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import java.util.List;

import sg.com.norreto.getaroom.R;
import sg.com.norreto.getaroom.activities.SkylinkMainActivity.FragmentType;
import sg.com.norreto.getaroom.utils.Utils;
import sg.com.norreto.getaroom.views.ClearableAutoCompleteView;
import sg.com.norreto.getaroom.views.RegisterView;

public class RegistrationFragment extends Fragment implements OnClickListener, RegisterView {

    private static final String tag = RegistrationFragment.class.getCanonicalName();

    ClearableAutoCompleteView emailInput;

    private Button addEmailButton;

    private FragmentsCallback callback;

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Only addEmailButton registers this listener, so no view id check is made.
     */
    @Override
    public void onClick(View v) {

        String possibleEmail = emailInput.getText().toString();
        if (Utils.isValidEmail(possibleEmail)) {
            // The email is stored before the confirmation fragment loads, since that step reads it
            // back from the host.
            callback.setEmailToRegister(possibleEmail);
            Utils.hideSoftKeyboard(getActivity());
            callback.loadFragment(FragmentType.REGISTER_CONFIRMATION);
        } else {
            showEmailError(getString(R.string.invalid_email));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_skylink_registration, container, false);

        addEmailButton = (Button) view.findViewById(R.id.btn_add_email);
        emailInput = (ClearableAutoCompleteView) view.findViewById(R.id.et_new_email);
        addEmailButton.setOnClickListener(this);
        callback = (FragmentsCallback) getActivity();
        // Focus is taken at once, while the keyboard is shown by KeyboardShowRunnable posted 50 ms
        // later.
        emailInput.requestFocus();
        emailInput.postDelayed(new KeyboardShowRunnable(this), 50);
        emailInput.addTextChangedListener(new EmailTextWatcher(this));

        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        List<String> allEmails = Utils.getEmails(getActivity());
        // The list is copied into an array for the ArrayAdapter; an empty list simply gives no
        // suggestions.
        final String[] emails = allEmails.toArray(new String[0]);
        ArrayAdapter<String> emailArrayAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.email_select_dialog_item, emails);
        // A threshold of 1 makes suggestions appear after the first typed character.
        emailInput.setThreshold(1);
        emailInput.setAdapter(emailArrayAdapter);
        // The clear button starts hidden, as the field is empty.
        emailInput.hideClearButton();
        return view;
    }

    @Override
    public void setUserEmail(String email) {

    }

    @Override
    public void showEmailError(String message) {
        // Shown as a short toast, not as an error on the input field.
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

}
