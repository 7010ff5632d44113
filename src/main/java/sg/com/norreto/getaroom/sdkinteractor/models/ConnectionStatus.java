package sg.com.norreto.getaroom.sdkinteractor.models;

/**
 * Outcome of connecting to a room; a failure comes as a disconnection instead.
 */
public enum ConnectionStatus {
    CONNECTED
}
