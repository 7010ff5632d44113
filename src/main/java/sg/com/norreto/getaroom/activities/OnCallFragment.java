/*
 * Inflates the on-call layout as this fragment's view and keeps its root LinearLayout in
 * callLayout; it has no other state or behaviour.
 */
package sg.com.norreto.getaroom.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import sg.com.norreto.getaroom.R;

public class OnCallFragment extends Fragment {


    private LinearLayout callLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        callLayout = (LinearLayout) inflater
                .inflate(R.layout.fragment_on_call, container, false);
        return callLayout;
    }
}
