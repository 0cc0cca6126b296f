/*
 * Runs a two-step remote call as one RxJava chain. It fetches a token, posts the request with that
 * token, unwraps the result and parses it into the caller's bean class. The observable and
 * subscriber are then passed to toSubscribe, inherited from RetrofitHttpUtil, and getInstance
 * returns one shared instance.
 */
package com.quavitia.frame.dept.internet;

import com.quavitia.frame.dept.bean.HttpResult;
import com.quavitia.frame.dept.utils.APIException;
import com.quavitia.frame.dept.utils.Constant;
import com.quavitia.frame.dept.utils.JsonUtil;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class APIFactory extends RetrofitHttpUtil {

    public static APIFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public <T> void getHttpBean(Subscriber subscriber, final String interfaceCode, final String biz, final Class<T>
            beanClass) {

        // TokenFunc yields the token string used by the form post, and HttpResultFunc turns the
        // HttpResult into the string that is parsed below.
        Observable observable = apiService.getToken()
                .map(new TokenFunc())
                .flatMap(new Func1<String, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(String token) {
                        return apiService.getHttpResult(interfaceCode, token, biz);
                    }
                })
                .map(new HttpResultFunc())
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        try {
                            // Any parse failure becomes an APIException with Constant.UNKNOWNERROR
                            // and a fixed message, so subscribers see a single error type.
                            return JsonUtil.jsonToObject(s, beanClass);
                        } catch (Exception e) {
                            throw new APIException(Constant.UNKNOWNERROR, "\u6570\u636e\u5f02\u5e38");
                        }
                    }
                });

        toSubscribe(observable, subscriber);
    }

    /**
     * The JVM creates INSTANCE on the first access to this holder class, so the singleton is built
     * lazily and once, without locking.
     */
    private static class SingletonHolder {
        private static final APIFactory INSTANCE = new APIFactory();
    }

}
