package sg.com.norreto.getaroom.sdkinteractor.models;

/**
 * Outcome of connecting to a room.
 */
public enum ConnectionStatus {
    CONNECTED,
    FAILED
}
