package sg.com.norreto.getaroom.models;

/**
 * Response to a connection request: the connection string of the room on the room server.
 */
public class ConnectionStringResponse {
    private String connectionString;

    public String getConnectionString() {
        return connectionString;
    }
}
