package sg.com.norreto.getaroom.events;

/**
 * Triggered when the callee declines the call
 *
 */
public class OnCallDeclinedEvent {
	/**
	 * Marker event with no data. Subscribers match on the type alone.
	 */
	public OnCallDeclinedEvent () {}
}
