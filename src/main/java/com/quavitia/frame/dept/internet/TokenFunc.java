package com.quavitia.frame.dept.internet;

import com.quavitia.frame.dept.bean.TokenBean;

import rx.functions.Func1;

/**
 * Takes the access token out of the ClientToken reply.
 */
public class TokenFunc implements Func1<TokenBean, String> {

    @Override
    public String call(TokenBean tokenBean) {
        return tokenBean.getResult().getAccess_token();
    }
}
