package sg.com.norreto.getaroom.events;

/**
 * Triggered when the caller ends the call.
 *
 */
public class OnCallCancelledEvent {

	/**
	 * Marker event with no data. Subscribers match on the type alone.
	 */
	public OnCallCancelledEvent () {}
}
