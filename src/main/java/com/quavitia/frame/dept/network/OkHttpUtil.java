/*
 * Sends asynchronous HTTP GET and multipart form POST requests through one shared OkHttpClient,
 * and delivers each result to a callback on the Android main thread. init() creates the shared
 * instance with double-checked locking. getInstance() only reads it, so it returns null until
 * init() has run. get() and post() each build a request, enqueue it and return the Call so the
 * caller can cancel it. Both paths end in response() or failure(), which post the callback work to
 * the main-looper handler.
 */
package com.quavitia.frame.dept.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings("AlibabaClassNamingShouldBeCamel")
public class OkHttpUtil {
    /**
     * 网络访问客户端
     */
    private OkHttpClient mOkHttpClient;
    /**
     * ui线程handler
     */
    private Handler mHandler;

    /**
     * The field must be volatile for the double-checked locking in init(). Without it, another
     * thread could see a non-null reference to an instance that is not fully built.
     */
    private volatile static OkHttpUtil instance = null;

    private OkHttpUtil() {
        // Connects time out after 10 seconds. In OkHttp a timeout of zero means no limit, so reads
        // and writes can wait without end.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)// 设置连接超时时间
                .writeTimeout(0, TimeUnit.MILLISECONDS)// 设置写的超时时间
                .readTimeout(0, TimeUnit.MILLISECONDS)//设置读取超时时间
                .build();

        // The handler is bound to the main looper, so every callback posted through it runs on the
        // UI thread, whatever thread started the request.
        mHandler = new Handler(Looper.getMainLooper());

    }

    /**
     * The outer null check avoids taking the lock once the instance exists. The inner check stops
     * two threads that both passed the outer check from each creating an instance.
     */
    public static OkHttpUtil init() {
        if (instance == null) {
            synchronized (OkHttpUtil.class) {
                if (instance == null) {
                    instance = new OkHttpUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 返回单例
     */
    public static OkHttpUtil getInstance() {
        return instance;
    }

    public Call get(String url, final HttpCallback callback) {
        // Passing null params means no query parameters are added to the URL.
        return get(url, null, callback);
    }

    /**
     * get请求
     */
    public Call get(String url, Params params, final HttpCallback callback) {

        // The url must be an absolute http or https URL. HttpUrl.parse returns null for anything
        // else, and newBuilder() then throws a NullPointerException.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (String key : params.getParams().keySet()) {
                // addQueryParameter percent-encodes both key and value. Each map key yields
                // exactly one query parameter.
                urlBuilder.addQueryParameter(key, params.getParams().get(key));
            }
        }

        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .build();
        final Call call = mOkHttpClient.newCall(request);
        // OkHttp runs these callbacks on its own worker thread, so both of them forward to helpers
        // that hop to the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(e.getMessage(), callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls onResponse for any HTTP status, so 4xx and 5xx bodies arrive here
                // as text rather than in onFailure. The whole body is read into memory on the
                // worker thread.
                response(response.body().string(), callback);
            }
        });
        return call;
    }

    /**
     * post请求
     */

    public Call post(String url, Params params, final HttpCallback callback) {

        // params must not be null, because getFileParams() and getParams() are called on it
        // without a check.
        List<MultipartBody.Part> multipartBodyList;

        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        multipartBodyList = new ArrayList<>();
        for (Map.Entry<String, List<Params.FileWrapper>> entry : params.getFileParams().entrySet()) {
            List<Params.FileWrapper> fileWrapperList = entry.getValue();
            for (Params.FileWrapper fileWrapper : fileWrapperList) {

                String keyStr;

                // For example, key "img" with two files gives two parts both named "img[]", while
                // a key with one file keeps the name "img".
                if (fileWrapperList.size() > 1) {
                    //同一个key对应多个File,使用数组键值
                    keyStr = entry.getKey() + "[]";
                } else {
                    keyStr = entry.getKey();
                }

                // addUnsafeNonAscii lets a file name with non-ASCII characters into the header.
                // Headers.Builder.add would reject such a name.
                Headers headers = new Headers.Builder().addUnsafeNonAscii("Content-Disposition",
                        "form-data; name=\"" + keyStr + "\"; "
                                + "filename=\"" + fileWrapper.getFileName() + "\"").build();

                // If the media type string cannot be parsed, MediaType.parse returns null and the
                // file part is sent with no Content-Type.
                MediaType mediaType = MediaType.parse(fileWrapper.getMediaType());
                RequestBody fileBody = RequestBody.create(mediaType, fileWrapper.getFile());
                multipartBodyList.add(MultipartBody.Part.create(headers, fileBody));
            }
        }

        //添加普通的文本信息
        for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
            multipartBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
        }

        //Request中所携带的表单信息中的文件,
        //这里将所有文件信息附加到multipartBodyBuilder对象，最后和表单中的普通文本一同发送到服务器
        for (MultipartBody.Part part : multipartBodyList) {
            // File parts are added only after every text field, so text fields come before files
            // in the request body.
            multipartBodyBuilder.addPart(part);
        }

        //创建请求对象，url和文本信息底线request信息中
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(multipartBodyBuilder.build());


        Call call = mOkHttpClient.newCall(requestBuilder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(e.getMessage(), callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                response(response.body().string(), callback);

            }
        });

        return call;

    }

    /**
     * onResponse and onFinish run in one Runnable, so onFinish always comes directly after
     * onResponse. A null callback means the body is read and then discarded.
     */
    private void response(final String response, final HttpCallback callback) {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(response);
                    callback.onFinish();
                }
            });
        }
    }

    /**
     * The error text is the IOException's message, which can be null.
     */
    private void failure(final String error, final HttpCallback callback) {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(error);
                    callback.onFinish();
                }
            });
        }
    }

    /**
     * Callers can post their own work to the same main-thread handler used for callbacks.
     */
    public Handler getHandler() {
        return mHandler;
    }

}
