package sg.com.norreto.getaroom.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.squareup.otto.Bus;

import sg.com.norreto.getaroom.R;
import sg.com.norreto.getaroom.cloudservices.CloudRegistrationService;
import sg.com.norreto.getaroom.listeners.OnContactsInteractionListener;
import sg.com.norreto.getaroom.sdkinteractor.utils.ServiceUtils;
import sg.com.norreto.getaroom.services.RestClient;
import sg.com.norreto.getaroom.services.SkylinkApiService;
import sg.com.norreto.getaroom.utils.Utils;

/**
 * Class that manages switching between the different fragments and holds the shared data between
 * the fragments in the main activity
 */
public class SkylinkMainActivity extends BaseFragmentActivity
        implements FragmentsCallback, OnContactsInteractionListener {

    private static final String TAG = SkylinkMainActivity.class.getCanonicalName();


    private Bus bus;
    private SkylinkApiService apiService;

    /**
     * Email to be registered to the cloud.
     */
    private String emailToRegister;

    private Context appContext;
    private String selectedContactEmail;
    private String callerEmail;
    private CloudRegistrationService cloudRegistrationService;

    /**
     * Ordinal of the currently shown fragment type, or -1 if none was switched to
     */
    int currentPosition = -1;

    /**
     * Replaces the fragment with the specified fragment parameter
     *
     * @param fragment the fragment to be loaded on the activity
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();

        // The current fragment is looked up in R.id.container, where every fragment is put.
        Fragment curr = fm.findFragmentById(R.id.container);

        //no back navigation between fragments of the same type
        if (curr != null && curr.getClass().equals(fragment.getClass())) {
            // Same-type replacement goes into R.id.container with no back stack entry.
            fm.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right,
                            R.anim.slide_in_right, R.anim.slide_out_left)
                    .replace(R.id.container, fragment)
                    .commit();
        } else {
            // A new type replaces R.id.container and is pushed, tagged by its simple class name.
            fm.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right,
                            R.anim.slide_in_right, R.anim.slide_out_left)
                    .replace(R.id.container, fragment)
                    .addToBackStack(fragment.getClass().getSimpleName())
                    .commit();
        }
    }

    private void showContactsFragment() {

        getSupportActionBar().show();
        Fragment contactsLoaderFragment = new ContactsLoaderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("callerEmail", callerEmail);
        contactsLoaderFragment.setArguments(bundle);
        replaceFragment(contactsLoaderFragment);
    }

    void showRegistrationFragment() {
        getSupportActionBar().hide();
        replaceFragment(new RegistrationFragment());
    }

    /**
     * Replace fragment UI content with the specified type
     *
     * @param fragmentType the fragment type to be shown
     */
    void switchFragment(FragmentType fragmentType) {
        // The ordinal is saved on state save and indexes FragmentType.values() on restore.
        // Reordering the enum changes what a saved position restores.
        currentPosition = fragmentType.ordinal();
        switch (fragmentType) {
            case REGISTER:
                showRegistrationFragment();
                break;
            case REGISTER_CONFIRMATION:
                showRegisterConfirmationFragment();
                break;
            case CONTACTS:
                showContactsFragment();
                break;
            case LANDING:
            default:
                showLandingFragment();
                break;
        }
    }

    void showRegisterConfirmationFragment() {
        getSupportActionBar().hide();
        replaceFragment(new RegisterConfirmationFragment());
    }

    void showLandingFragment() {
        getSupportActionBar().hide();
        replaceFragment(new LandingFragment());
        // This clears every back stack entry so landing becomes the root. The pop is queued after
        // the replace commit.
        getFragmentManager()
                .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public String getEmailToRegister() {
        return emailToRegister;
    }

    public String getRegistrationId() {
        return ServiceUtils.getRegistrationId(appContext);
    }

    /**
     * Switches fragment view to the specified type
     *
     * @param fragmentType the fragment enum to be changed to
     */
    @Override
    public void loadFragment(FragmentType fragmentType) {
        switchFragment(fragmentType);
    }

    /**
     * Overridden for proper back navigation handling between fragments. Pops back stack if
     * the stack has more than 0 entries, otherwise calls the default back press handling.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getFragmentManager();
        // Pops one fragment while entries remain; otherwise Back falls through to the activity
        // default.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onContactSelected(final String contactName, final String email, String photoUri, String callerEmail) {
        // Stored even when offline; the call screen starts only if the network is available.
        selectedContactEmail = email;
        if (Utils.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, OnCallSentActivity.class);
            intent.putExtra("calleeName", contactName);
            intent.putExtra("calleeEmail", email);
            intent.putExtra("calleeUri", photoUri);
            intent.putExtra("callerEmail", callerEmail);
            startActivity(intent);
        } else {
            Utils.showShortToast(this, getString(R.string.internet_unavailable));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skylink_main);
        // First launch adds landing with no back stack entry. On restore, -1 means no switch
        // happened and nothing is re-shown.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container, new LandingFragment())
                    .commit();
        } else {
            int position = savedInstanceState.getInt("position");
            // The emails that the fragments read from this activity come back before they are
            // shown again.
            callerEmail = savedInstanceState.getString("callerEmail");
            emailToRegister = savedInstanceState.getString("emailToRegister");
            if (position != -1) {
                // A saved ordinal beyond the current enum size would throw
                // ArrayIndexOutOfBoundsException. The restored fragment is of the same type, so it
                // is replaced with no new back stack entry.
                switchFragment(FragmentType.values()[position]);
            }
        }
        appContext = getApplicationContext();
        bus = new Bus();
        bus.register(this);
        apiService = RestClient.getApiService();
        cloudRegistrationService = new CloudRegistrationService(this, getString(R.string.google_project_no));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_skylink_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled.
        item.getItemId();
        return true;
    }

    @Override
    protected void onResume() {
        // Cloud registration is checked on every resume, not just on creation.
        cloudRegistrationService.checkCloudRegistration();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves -1 when switchFragment was never called.
        outState.putInt("position", currentPosition);
        outState.putString("callerEmail", callerEmail);
        outState.putString("emailToRegister", emailToRegister);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSelectionCleared() {
        //not handled
    }

    @Override
    public void setCallerEmail(String emailAddress) {
        callerEmail = emailAddress;
    }

    /**
     * Sets the email to be registered to the cloud.
     *
     * @param emailToRegister the email to be registered
     */
    @Override
    public void setEmailToRegister(String emailToRegister) {
        this.emailToRegister = emailToRegister;
    }

    /**
     * Types of fragments shown in this activity
     */
    public enum FragmentType {
        /**
         * Constant order matters: ordinals are persisted as the saved position.
         */
        REGISTER,
        REGISTER_CONFIRMATION,
        LANDING,
        CONTACTS
    }
}
