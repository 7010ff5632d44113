package sg.com.norreto.getaroom.activities;

import sg.com.norreto.getaroom.utils.Utils;

/**
 * Runnable to show the keyboard for the registration input and dismiss its drop down
 */
class KeyboardShowRunnable implements Runnable {
    final RegistrationFragment fragment;

    KeyboardShowRunnable(RegistrationFragment registrationFragment) {
        fragment = registrationFragment;
    }

    @Override
    public void run() {
        Utils.showSoftKeyboard(fragment.emailInput, fragment.getActivity());
        // Runs after the keyboard request and closes any autocomplete drop down that is showing.
        fragment.emailInput.dismissDropDown();
    }
}
