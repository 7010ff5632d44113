package sg.com.norreto.getaroom.services;

import retrofit.Callback;
import retrofit.RetrofitError;

import sg.com.norreto.getaroom.models.RestError;

/**
 * This class implements {@link retrofit.Callback} and should be used instead
 * of {@link retrofit.Callback}. It converts every
 * {@link #failure(retrofit.RetrofitError)} into a {@link RestError} reported
 * through {@link #failure(RestError)}, so that failed RESTful APIs are handled
 * uniformly for both server errors and networking errors.
 */
public abstract class RestCallback<T> implements Callback<T> {

    /**
     * Handles failed API callback. Network and conversion errors are
     * reported as a {@link sg.com.norreto.getaroom.models.RestError} carrying
     * the message from {@link retrofit.RetrofitError#getMessage()} and flagged
     * as such. For any other error, an HTTP error response among them, the
     * body is read as a {@code RestError}
     * via {@link retrofit.RetrofitError#getBodyAs(java.lang.reflect.Type)},
     * falling back to a {@code RestError} built from the error message.
     */
    public abstract void failure(RestError error);

    /**
     * Subclasses implement failure(RestError); every Retrofit failure is funnelled through here.
     */
    @Override
    public void failure(RetrofitError error) {
        // Network and conversion failures carry only Retrofit's message, flagged true. Only the
        // remaining kinds, HTTP error responses among them, try to read the body.
        if (error.getKind().equals(RetrofitError.Kind.NETWORK) ||
                error.getKind().equals(RetrofitError.Kind.CONVERSION)) {
            failure(new RestError(error.getMessage(), true));
        } else {
            RestError restError = (RestError) error.getBodyAs(RestError.class);
            if (restError != null) {
                failure(restError);
            } else {
                // If the body does not yield a RestError, a message-only error is reported
                // instead.
                failure(new RestError(error.getMessage()));
            }
        }
    }
}
