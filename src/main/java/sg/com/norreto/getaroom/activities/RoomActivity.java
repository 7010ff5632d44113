package sg.com.norreto.getaroom.activities;

import android.os.Bundle;

import sg.com.norreto.getaroom.sdkinteractor.services.SkylinkConnectionService;

/**
 * The video room screen: it hosts RoomFragment and gives it the room's connection service.
 */
public class RoomActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored by super.onCreate makes its view only in onStart, so a restored one
        // gets the new service in time as well.
        RoomFragment fragment = (RoomFragment) getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = new RoomFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment)
                    .commit();
        }
        fragment.setConnectionService(new SkylinkConnectionService(this));
    }
}
