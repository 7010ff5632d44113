package sg.com.norreto.getaroom.services;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * This class connects to the backend server for all RESTful calls.
 */
public class RestClient {

    /**
     * Built during class initialisation and again by setIsDev; callers share the latest instance.
     */
    private static SkylinkApiService apiService;
    /**
     * Read only by initApiService, which runs in the static initialiser and in setIsDev.
     */
    private static boolean devMode = false;
    static {
        initApiService();
    }

    /**
     * RestClient should not be instantiated and its field access is static.
     */
    private RestClient() {
    }

    private static void initApiService() {

        Gson gson = new GsonBuilder().create();

        // FULL logs headers and bodies of every call, including query values such as emails and
        // push IDs, so only the development endpoint gets it.
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setLogLevel(devMode ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .setConverter(new GsonConverter(gson));
        if(devMode)
            builder.setEndpoint(System.getProperty("getaroom.api", "https://dev-api.videocall.example"));
        else
            builder.setEndpoint(System.getProperty("getaroom.api", "https://api.videocall.example"));

        // Retrofit generates the implementation from SkylinkApiService's annotations.
        apiService = builder.build().create(SkylinkApiService.class);
    }

    public static SkylinkApiService getApiService() {
        return apiService;
    }

    public static void setIsDev(boolean isDev) {
        devMode = isDev;
        initApiService();
    }

}
