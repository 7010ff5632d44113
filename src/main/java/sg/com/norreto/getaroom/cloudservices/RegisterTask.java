/*
 * Registers the device with GCM off the main thread. It writes the GoogleCloudMessaging instance
 * and registration ID back into its GCMCloudService and stores the ID. The status text is passed
 * to onResult on the main thread.
 */
package sg.com.norreto.getaroom.cloudservices;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import sg.com.norreto.getaroom.sdkinteractor.utils.ServiceUtils;

class RegisterTask extends AsyncTask<Void, Void, String> {

    final GCMCloudService service;

    RegisterTask(GCMCloudService parent) {
        this.service = parent;
    }

    @Override
    protected String doInBackground(Void... params) {
        String msg = "";
        try {
            // Created lazily, so a service that already has an instance keeps it.
            if (service.gcm == null) {
                service.gcm = GoogleCloudMessaging.getInstance(service.context);
            }
            service.registrationId = service.gcm.register(GCMCloudService.projectNumber);
            msg = "Device registered, registration ID=" + service.registrationId;

            //store the registration Id in persistence
            ServiceUtils.storeRegistrationId(service.context, service.registrationId);
        } catch (IOException ex) {
            // On IOException nothing is stored, and the message carries the error text instead.
            msg = "Error :" + ex.getMessage();
        }
        return msg;
    }

    @Override
    protected void onPostExecute(String msg) {

        onResult(msg);
    }

    /**
     * Empty hook; a subclass can override it to receive the status message.
     */
    protected void onResult(String msg) {
    }
}
