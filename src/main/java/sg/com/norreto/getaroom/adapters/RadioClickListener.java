/*
 * Handles taps on the radio buttons of the registered-email list. It stores the tapped row in the
 * adapter's shared selectedPosition, then opens the contacts screen with that email as caller if
 * it is verified, or shows a toast if it is not.
 */
package sg.com.norreto.getaroom.adapters;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import sg.com.norreto.getaroom.R;
import sg.com.norreto.getaroom.activities.SkylinkMainActivity;

class RadioClickListener implements View.OnClickListener {

	private final RegisteredEmailsAdapter adapter;

	RadioClickListener(RegisteredEmailsAdapter registeredEmailsAdapter) {
		this.adapter = registeredEmailsAdapter;
	}

	@Override
	public void onClick(View v) {
		RadioButton rb = (RadioButton) v;
		if (rb.isChecked()) {
			this.adapter.selectedPosition = (Integer) v.getTag();
		}
		// If the button is not checked, the previously selected row is evaluated instead.
		if (this.adapter.emails.get(this.adapter.selectedPosition).isVerified()) {
			this.adapter.callback.setCallerEmail(this.adapter.emails.get(this.adapter.selectedPosition).getDecodedEmail());
			this.adapter.callback.loadFragment(SkylinkMainActivity.FragmentType.CONTACTS);
		} else {
			Toast.makeText(this.adapter.context,
					this.adapter.context.getString(R.string.unverified_email_call_disabled_msg),
					Toast.LENGTH_SHORT).show();
		}
		// Redraws the list so each row's checked state matches selectedPosition again.
		this.adapter.notifyDataSetChanged();
	}
}
