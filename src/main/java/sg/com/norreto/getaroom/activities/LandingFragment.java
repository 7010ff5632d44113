/*
 * Shows the email addresses registered for this device and lets the user add one, pick one to go
 * on to contacts, or long-press a row to resend verification or delete it. onCreateView binds the
 * views, onActivityCreated then creates the LandingPresenter and registers the list for context
 * menus, and onResume hands control to the presenter on each return to the foreground. The
 * presenter drives the screen back through the LandingView methods: loading state, setItems and
 * the toast messages. Navigation goes through the host activity cast to FragmentsCallback, so the
 * host must implement it.
 */
package sg.com.norreto.getaroom.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import sg.com.norreto.getaroom.R;
import sg.com.norreto.getaroom.adapters.RegisteredEmailsAdapter;
import sg.com.norreto.getaroom.models.RegisteredEmailResponse;
import sg.com.norreto.getaroom.presenters.LandingPresenter;
import sg.com.norreto.getaroom.sdkinteractor.utils.ServiceUtils;
import sg.com.norreto.getaroom.utils.Utils;
import sg.com.norreto.getaroom.views.LandingView;

public class LandingFragment extends Fragment implements OnClickListener,
        OnItemClickListener, LandingView {

    /**
     * View fields are bound in onCreateView; presenter and callback are set later in
     * onActivityCreated, so the click and menu handlers rely on both having run.
     */
    private ProgressBar loadingBar;
    private Button newEmailButton;
    private ListView emailList;
    private LandingPresenter presenter;
    private FragmentsCallback callback;
    private TextView emptyText, selectAccountText;

    /**
     * Hides the progress bar and the empty text but leaves the list's own visibility as it is,
     * only asking it to redraw.
     */
    @Override
    public void hideEmailList() {

        emailList.invalidate();
        loadingBar.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
    }

    /**
     * Reverses showLoading for the bar, the prompt and the list, but leaves emptyText alone;
     * setItems decides whether that shows.
     */
    @Override
    public void hideLoading() {

        selectAccountText.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        emailList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // onActivityCreated runs after onCreateView, so emailList already exists when it is
        // registered for the context menu below.
        super.onActivityCreated(savedInstanceState);
        presenter = new LandingPresenter(this, getActivity());
        // Throws ClassCastException if the host activity does not implement FragmentsCallback.
        callback = (FragmentsCallback) getActivity();
        // Long-pressing a row now builds its menu through onCreateContextMenu and routes choices
        // to onContextItemSelected.
        registerForContextMenu(emailList);
    }

    @Override
    public void onClick(View v) {

        // Only newEmailButton registers this listener, so the id check just confirms the source.
        if (v.getId() == newEmailButton.getId()) {
            callback.loadFragment(SkylinkMainActivity.FragmentType.REGISTER);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The menu was registered on a ListView, so its info is an AdapterContextMenuInfo whose
        // position maps back to the row's RegisteredEmailResponse.
        AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
        RegisteredEmailResponse response = (RegisteredEmailResponse) emailList
                .getItemAtPosition(info.position);
        // Both actions pass the device registration id from ServiceUtils together with the email
        // of the long-pressed row.
        if (item.getItemId() == R.id.resend) {
            presenter.resendVerification(ServiceUtils.getRegistrationId(getActivity()), response.getEmail());
        } else if (item.getItemId() == R.id.delete) {
            presenter.deleteEmail(ServiceUtils.getRegistrationId(getActivity()), response.getEmail());
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
        RegisteredEmailResponse response = (RegisteredEmailResponse) emailList
                .getItemAtPosition(info.position);
        // Verified and unverified rows inflate different menu resources, so which of the resend
        // and delete items appear depends on the row's verification state.
        if (response.isVerified()) {
            getActivity().getMenuInflater().inflate(R.menu.email_registered_context_menu, menu);
        } else {
            getActivity().getMenuInflater().inflate(R.menu.email_unregistered_context_menu, menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_landing, container, false);
        loadingBar = (ProgressBar) view.findViewById(R.id.progress);
        newEmailButton = (Button) view.findViewById(R.id.btn_new_email);
        selectAccountText = (TextView) view.findViewById(R.id.tv_select_account);
        newEmailButton.setOnClickListener(this);

        emailList = (ListView) view.findViewById(R.id.list);
        emailList.setOnItemClickListener(this);
        emptyText = (TextView)view.findViewById(R.id.emptyTextView);
        // Requires an ActionBarActivity host; the action bar is hidden while this screen is shown.
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        if (actionBar != null)
        	actionBar.hide();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The presenter receives the chosen position before the contacts fragment is loaded, so it
        // can act on the selection first.
        presenter.onItemClicked(position, getActivity());
        callback.loadFragment(SkylinkMainActivity.FragmentType.CONTACTS);
        emailList.setSelection(position);
    }

    @Override
    public void onResume() {

        super.onResume();
        // Forwarded on every resume, including the first one after onActivityCreated created the
        // presenter.
        presenter.onResume();
    }

    @Override
    public void setItems(List<RegisteredEmailResponse> emails) {

        // Presenter callbacks can arrive after the fragment has been detached, when getActivity()
        // would be null; nothing is touched then.
        if (isAdded()) {
            // A fresh adapter replaces any previous one, so each call shows exactly the given
            // list.
            emailList.setAdapter(new RegisteredEmailsAdapter(getActivity(), emails));
            emailList.invalidate();
            // The empty text is only ever switched on here; for a non-empty list it stays as
            // showLoading or hideEmailList left it.
            if (emails.size() <= 0) {
                emptyText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showInvalidEmailMessage() {
        // Shows the verification-resend failure text.
        Utils.showShortToast(getActivity(), getString(R.string.verification_resend_failure));
    }

    @Override
    public void showLoading() {
        // The list is made INVISIBLE, keeping its layout space, while the prompt is GONE and takes
        // no space.
        loadingBar.setVisibility(View.VISIBLE);
        emailList.setVisibility(View.INVISIBLE);
        emptyText.setVisibility(View.INVISIBLE);
        selectAccountText.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {

        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showNetworkErrorMessage() {
        Utils.showShortToast(getActivity(), getString(R.string.internet_unavailable));
    }

    @Override
    public void showSuccessfulDeletion() {
        Utils.showShortToast(getActivity(), getString(R.string.email_deletion_successful));
    }

    @Override
    public void showSuccessfulVerificationResend(String selectedEmail) {
        // The successful-resend string's placeholder is filled with the selected email, e.g. a
        // string with one %s yields the text with that address inserted.
        Utils.showShortToast(getActivity(), String.format(getString(R.string.verification_resend_successful), selectedEmail));
    }
}
