/*
 * Callback for ProgressSubscriber: one call per item, or an error's code and message.
 */
package com.quavitia.frame.dept.internet;

public interface SubscriberOnNextListener<T> {
    void onNext(T t);

    void onError(String code, String message);
}
