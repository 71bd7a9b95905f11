package app.util;

import android.os.Handler;
import android.os.Looper;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.http.GET;

/**
 * Retrofit client of the app's server; its address is {@link SpeedTestConfig#getServerUrl()}
 */
public class ApiClient {
    private static ApiClient instance;
    private final RetrofitClient retrofitClient;

    private ApiClient() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // callbacks touch views: run them on the main thread
        Retrofit retrofit = new Retrofit.Builder().baseUrl(SpeedTestConfig.getServerUrl())
                .callbackExecutor(mainHandler::post).build();
        retrofitClient = new RetrofitClient(retrofit.create(NetApi.class));
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public RetrofitClient getRetrofit() {
        return retrofitClient;
    }

    public interface NetApi {
        @GET("ip")
        Call<ResponseBody> getExternalIp();
    }

    public static class RetrofitClient {
        private final Service service;

        RetrofitClient(NetApi api) {
            service = new Service(api);
        }

        public Service getService() {
            return service;
        }
    }

    public static class Service {
        private final NetApi api;

        Service(NetApi api) {
            this.api = api;
        }

        /**
         * Ask the server which address it sees this device at (plain text body)
         */
        public void getExternalIp(Callback<ResponseBody> callback) {
            api.getExternalIp().enqueue(callback);
        }
    }
}
