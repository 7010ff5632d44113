package sg.com.norreto.getaroom.activities;

/**
 * The video room screen.
 */
public class RoomActivity extends BaseFragmentActivity {
}
