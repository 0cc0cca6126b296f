package com.quavitia.frame.dept.internet;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the Retrofit APIService. Its methods carry absolute URLs, so the base URL only has to be
 * valid.
 */
public class RetrofitHttpUtil {

    private static final String BASE_URL = "http://service.example:9999/";
    /** Where the calls to BASE_URL go: the dept.retrofit_url setting, else BASE_URL itself. */
    private static final String API_URL = System.getProperty("dept.retrofit_url", BASE_URL);

    protected APIService apiService = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    String url = chain.request().url().toString();
                    return chain.proceed(!url.startsWith(BASE_URL) ? chain.request()
                            : chain.request().newBuilder().url(API_URL + url.substring(BASE_URL.length())).build());
                }
            }).build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(APIService.class);

    /**
     * Runs the request on an IO thread and delivers the result on the main thread.
     */
    protected <T> void toSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
