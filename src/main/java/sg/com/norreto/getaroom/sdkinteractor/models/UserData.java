package sg.com.norreto.getaroom.sdkinteractor.models;

/**
 * A remote peer's user data, as the join event and the peer's video view carry it; nothing reads
 * the data itself, so it is not kept.
 */
public class UserData {
}
