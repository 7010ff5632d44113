package sg.com.norreto.getaroom.models;

/**
 * This enum represents the type of cloud service to use for PUSH notification.
 *
 */

public enum CloudType {

    //Cloud type for Kindle Fire (Android for Kindle)
    ADM,
    //Cloud type for general Android devices
    GCM,
}
