package com.quavitia.frame.dept.internet;

import com.quavitia.frame.dept.bean.HttpResult;
import com.quavitia.frame.dept.utils.APIException;
import com.quavitia.frame.dept.utils.Constant;

import rx.functions.Func1;

/**
 * Code "0" gives Result; any other code fails with the reply's Code and Msg.
 */
public class HttpResultFunc implements Func1<HttpResult, String> {

    @Override
    public String call(HttpResult httpResult) {
        if (!Constant.SUCCESS.equals(httpResult.getCode())) {
            throw new APIException(httpResult.getCode(), httpResult.getMsg());
        }
        return httpResult.getResult();
    }
}
