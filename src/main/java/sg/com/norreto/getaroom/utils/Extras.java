/*
 * Keys and values for intent extras: INVITATION_TYPE holds one of the four INVITE_ strings. These
 * equal SkylinkApiService.CallType texts and are matched case-insensitively by
 * CloudIntentReceiver.
 */
package sg.com.norreto.getaroom.utils;

public class Extras {
    public static final String INVITATION_TYPE = "INVITATION_TYPE";
    public static final String INVITATION_ROOM = "INVITATION_ROOM";
    public static final String INVITE_INVITE = "inviteInvite";
    public static final String INVITE_CANCEL = "inviteCancel";
    public static final String INVITE_DECLINE = "inviteDecline";
    public static final String INVITE_ACCEPT = "inviteAccept";

    public static final String CALLEE_NAME = "calleeName";
    public static final String CALLEE_EMAIL = "calleeEmail";
    public static final String CALLEE_URI = "calleeUri";
    public static final String CALLER_EMAIL = "callerEmail";
}
