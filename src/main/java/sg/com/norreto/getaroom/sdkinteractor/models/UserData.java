package sg.com.norreto.getaroom.sdkinteractor.models;

/**
 * The user data that a remote peer joined the room with.
 */
public class UserData {
    private final Object data;

    public UserData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
