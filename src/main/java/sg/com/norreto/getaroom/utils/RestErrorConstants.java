package sg.com.norreto.getaroom.utils;

/**
 * Error codes that rest calls can return.
 */
public final class RestErrorConstants {
    /**
     * Most codes share the five-digit 400xx form, but EMAIL_SERVER_ERROR has four digits, so match
     * by exact value, not by prefix or length.
     */
    public final static int MISSING_PARAMS = 40011;
    public final static int PARAM_SYNTAX = 40012;
    public final static int EMAIL_INVALID = 40021;
    public final static int EMAIL_REGISTERED = 40022;
    public final static int EMAIL_SERVER_ERROR = 5001;
    public final static int REDIS_ERROR = 40031;

    /**
     * Constants class therefore should not be instantiated.
     */
    private RestErrorConstants(){}

}
