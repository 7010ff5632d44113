package sg.com.norreto.getaroom.events;

/**
 * Called when the contact we called accepts our call
 *
 */
public class OnCallAcceptedEvent {

    /**
     * Marker event with no data. Only its type carries meaning.
     */
    public OnCallAcceptedEvent () {}
}
