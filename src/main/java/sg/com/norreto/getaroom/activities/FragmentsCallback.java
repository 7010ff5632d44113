package sg.com.norreto.getaroom.activities;

/**
 * Implemented by the activity that hosts the main screen's fragments, so that they can switch the
 * screen and hand on what the user chose.
 */
public interface FragmentsCallback {

    void loadFragment(SkylinkMainActivity.FragmentType fragmentType);

    void setEmailToRegister(String emailToRegister);

    void setCallerEmail(String emailAddress);
}
