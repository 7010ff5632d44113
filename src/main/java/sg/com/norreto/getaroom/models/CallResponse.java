/*
 * Holds the result of a call request: the room name and whether the callee's device is registered,
 * each set and read through plain accessors.
 */
package sg.com.norreto.getaroom.models;

public class CallResponse {
    private String room;

    private boolean calleeDeviceRegistered;


    public String getRoom() {
        return room;
    }


    public boolean isCalleeDeviceRegistered() {
        return calleeDeviceRegistered;
    }

    public void setCalleeDeviceRegistered(boolean calleeDeviceRegistered) {
        this.calleeDeviceRegistered = calleeDeviceRegistered;
    }

    public void setRoom(String room) {
        this.room = room;
    }
}
