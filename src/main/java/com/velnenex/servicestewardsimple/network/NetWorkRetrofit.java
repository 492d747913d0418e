/*
 * Lazily builds one Retrofit proxy for ServiceAPI against BuildConfig.SERVER_URL, with Gson
 * converting bodies and RxJava adapting calls. createServiceApi is static and returns that same
 * proxy on every call, because the field is set once and never reassigned.
 */
package com.velnenex.servicestewardsimple.network;

import com.velnenex.servicestewardsimple.BuildConfig;
import com.velnenex.servicestewardsimple.network.api.ServiceAPI;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the server, at BuildConfig.SERVER_URL.
 */
public class NetWorkRetrofit {

    private static final NetWorkRetrofit INSTANCE = new NetWorkRetrofit();
    /**
     * volatile is what makes the double-checked locking below work, so another thread never sees a
     * partly built proxy.
     */
    private static volatile ServiceAPI sServiceAPI;

    private NetWorkRetrofit() {
    }

    public static NetWorkRetrofit getInstance() {
        return INSTANCE;
    }

    public static ServiceAPI createServiceApi() {
        // The unlocked check skips synchronisation once the proxy exists.
        if (sServiceAPI == null) {
            synchronized (NetWorkRetrofit.class) {
                // The second check stops two threads that both passed the first check from each
                // building a proxy.
                if (sServiceAPI == null) {
                    sServiceAPI = new Retrofit.Builder()
                            .baseUrl(BuildConfig.SERVER_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build()
                            .create(ServiceAPI.class);
                }
            }
        }
        return sServiceAPI;
    }
}
