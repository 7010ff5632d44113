/*
 * Shows a short toast with a context and message fixed at construction, so it can be posted to a
 * Handler and shown later.
 */
package sg.com.norreto.getaroom.utils;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {

    final Context context;
    final String message;

    ToastRunnable(final Context context, final String message) {
        this.context = context;
        this.message = message;
    }

    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
