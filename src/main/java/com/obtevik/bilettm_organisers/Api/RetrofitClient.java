package com.obtevik.bilettm_organisers.Api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit, with Gson, over the server named by the system property "bilettm.api_url" (this
 * machine's port 8000 when unset). Callbacks run on the main thread, as the screens they update
 * need.
 */
public class RetrofitClient {

    private static final String BASE_URL = System.getProperty("bilettm.api_url", "http://localhost:8000/");
    private static RetrofitClient mInstance;
    private static final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
            .build();

    private RetrofitClient() {
    }

    public static synchronized RetrofitClient getmInstance() {
        if (mInstance == null) {
            mInstance = new RetrofitClient();
        }
        return mInstance;
    }

    public static <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }

    public Api getApi() {
        return retrofit.create(Api.class);
    }
}
