/*
 * Shows each RegisteredEmailResponse as a radio row plus a verification label, keeping exactly one
 * row checked through selectedPosition, which RadioClickListener updates on tap. The context must
 * be an Activity that implements FragmentsCallback, because the constructor and getView both cast
 * it. Recycled rows reuse a ViewHolder stored in the view's tag.
 */
package sg.com.norreto.getaroom.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import sg.com.norreto.getaroom.R;
import sg.com.norreto.getaroom.activities.FragmentsCallback;
import sg.com.norreto.getaroom.models.RegisteredEmailResponse;

public class RegisteredEmailsAdapter extends ArrayAdapter<RegisteredEmailResponse> {

	static class ViewHolder {

		int position;
		RadioButton radioButton;
		TextView verifiedText;
	}

	Context context = null;

	FragmentsCallback callback;

	/**
	 * Index of the checked row, starting at the first email; shared with RadioClickListener.
	 */
	int selectedPosition = 0;

	final List<RegisteredEmailResponse> emails;

	public RegisteredEmailsAdapter(Context context, List<RegisteredEmailResponse> objects) {
		super(context, 0, objects);
		this.context = context;
		emails = objects;

		// Throws ClassCastException if the context does not implement FragmentsCallback.
		callback = (FragmentsCallback) context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Using the ViewHolder pattern to smooth a bit the listview
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.emails_list_item, parent,
					false);
			holder = new ViewHolder();

			holder.verifiedText = (TextView) convertView.findViewById(R.id.tv_verified);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.email_radio_btn);
			convertView.setTag(holder);
		} else {
            holder = (ViewHolder) convertView.getTag();
		}

		convertView.setOnCreateContextMenuListener(null);

		// We want to keep track of which position has been checked to define it in the getView
		holder.position = position;

		// The tag carries the row index to RadioClickListener, which reads it back as an Integer.
		holder.radioButton.setTag(position);
		// Set on every bind, because a recycled view still holds the previous row's checked state.
		holder.radioButton.setChecked(position == selectedPosition);
		holder.radioButton.setOnClickListener(new RadioClickListener(this));

		// we keep a reference of our model
		RegisteredEmailResponse email = emails.get(position);
		holder.radioButton.setText(email.getDecodedEmail());
		holder.verifiedText.setText(email.getIsVerifiedText());

		// Verified emails hide the label; unverified ones show it on a highlighted background.
		if (email.isVerified()) {
			holder.verifiedText.setVisibility(View.GONE);
		} else {
			holder.verifiedText.setVisibility(View.VISIBLE);
			holder.verifiedText
					.setBackground(context.getResources().getDrawable(R.drawable.tv_unverified_bg));
		}
		holder.radioButton.setOnCreateContextMenuListener(null);
		return convertView;
	}
}
