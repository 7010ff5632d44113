/*
 * Carries one flag, set at construction and never changed, saying whether a network is available.
 */
package sg.com.norreto.getaroom.events;

public class ConnectivityChangedEvent {

	private boolean networkAvailable;

	public ConnectivityChangedEvent(boolean isNetworkAvailable) {
		networkAvailable = isNetworkAvailable;
	}

	public boolean isNetworkAvailable() {
		return networkAvailable;
	}
}
