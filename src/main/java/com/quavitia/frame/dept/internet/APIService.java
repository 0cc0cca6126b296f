/*
 * Retrofit declarations for three HTTP calls. The first fetches a token from a fixed URL whose
 * query is set in the annotation. The second is a form-encoded POST of interface name, token and
 * biz payload, and the third is a streaming download from a URL given at call time.
 */
package com.quavitia.frame.dept.internet;

import com.quavitia.frame.dept.bean.HttpResult;
import com.quavitia.frame.dept.bean.TokenBean;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface APIService {

    @GET("http://service.example:9999/CommonService.asmx/ClientToken?grant_type=client_credential&partner_code=PARTNER_CODE&secret=CLIENT_SECRET")
    Observable<TokenBean> getToken();

    @FormUrlEncoded
    @POST("http://service.example:9999/CommonService.asmx/Api")
    Observable<HttpResult> getHttpResult(@Field("interface") String interfaceCode,
                                         @Field("token") String token,
                                         @Field("biz") String biz);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
