package sg.com.norreto.getaroom.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the email field's clear button while the field holds text, and hides it when empty.
 */
class EmailTextWatcher implements TextWatcher {
    final RegistrationFragment fragment;

    EmailTextWatcher(RegistrationFragment registrationFragment) {
        fragment = registrationFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            fragment.emailInput.showClearButton();
        } else {
            fragment.emailInput.hideClearButton();
        }
    }
}
