package sg.com.norreto.getaroom.models;

import com.google.gson.annotations.SerializedName;

/**
 * This class represents an error response from the Skylink APIs. It maps the following example JSON
 * structure:
 *
 * ```javascript
 *
 * {
 *     "detail": "Access Denied",
 *     "code": 401
 * }
 *
 * ```
 */
public class RestError {

    /**
     * Boxed so that an error built locally, with no HTTP status, leaves it null.
     */
    @SerializedName("code")
    private Integer code;

    /**
     * Set only by the two-argument constructor; true marks a failure that produced no HTTP
     * response.
     */
    private boolean isNetworkError = false;

    @SerializedName("detail")
    private String message;

    public RestError (String message) {
        this.message = message;
    }

    public RestError (String message, boolean nonHttpError) {
        this.message = message;
        this.isNetworkError = nonHttpError;
    }

    public Integer getCode () {
        return code;
    }

    public String getMessage () {
        return message;
    }

    public boolean isNetworkError () {
        return isNetworkError;
    }

    public void setCode (Integer code) {
        this.code = code;
    }

}
