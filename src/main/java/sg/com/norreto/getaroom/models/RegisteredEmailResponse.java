package sg.com.norreto.getaroom.models;

import sg.com.norreto.getaroom.utils.Utils;

/**
 * A POJO class to represent a single JSON item of the list returned by the api. It has the following
 * structure:
 *
 * ```javascript
 * [
 *     {
 *         email: "<encoded email>",
 *         isRegistered: "false"
 *     },
 *     {
 *         email: "<encoded email>",
 *         isRegistered: "true"
 *     }
 * ]
 * ```
 */

public class RegisteredEmailResponse {

    private String email;

    /**
     * Kept as the string the API sends, not a boolean; only the exact text "true" counts as
     * verified.
     */
    private String isRegistered;

    /**
     * The email arrives encoded; this returns it decoded, while getEmail returns the raw encoded
     * form.
     */
    public String getDecodedEmail () {
        return Utils.decodeEmail(email);
    }

    public String getEmail () {
        return email;
    }

    public String getIsVerifiedText () {
        return isVerified() ? "VERIFIED" : "UNVERIFIED";
    }

    public String isRegistered () {
        return isRegistered;
    }

    public boolean isVerified () {
        return "true".equals(isRegistered);
    }

    public void setEmail (String email) {
        this.email = email;
    }

    public void setRegistered (String isRegistered) {
        this.isRegistered = isRegistered;
    }

}
