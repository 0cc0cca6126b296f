/*
 * Links an RxJava stream to a SubscriberOnNextListener. onStart may open the dialog, onNext
 * forwards each item, and both onCompleted and onError close the dialog before doing anything
 * else. The listener sees errors only as a code and a message.
 */
package com.quavitia.frame.dept.internet;

import android.content.Context;

import com.quavitia.frame.dept.utils.APIException;
import com.quavitia.frame.dept.widget.ProgressDialog;

import rx.Subscriber;

/**
 * Passes results to the listener and, when showDialog is set, shows a progress dialog from
 * subscription until completion or error. An APIException keeps its code; other errors pass "".
 */
public class ProgressSubscriber<T> extends Subscriber<T> {

    private SubscriberOnNextListener<T> mListener;
    private Context context;
    private boolean showDialog;
    /**
     * Null unless showDialog was set; dismiss depends on that.
     */
    private ProgressDialog dialog;

    public ProgressSubscriber(SubscriberOnNextListener<T> listener, Context context, boolean showDialog) {
        this.mListener = listener;
        this.context = context;
        this.showDialog = showDialog;
    }

    @Override
    public void onStart() {
        if (showDialog) {
            // onStart runs on the thread that calls subscribe, before any scheduler switch, so
            // with showDialog set the subscribe call has to be made on the main thread.
            dialog = new ProgressDialog.Builder(context).message("正在加载").create();
            dialog.show();
        }
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        if (e instanceof APIException) {
            mListener.onError(((APIException) e).getCode(), ((APIException) e).getMsg());
        } else {
            // For an error such as a network failure, the code is "" and the message is the
            // throwable's own, which can be null.
            mListener.onError("", e.getMessage());
        }
    }

    @Override
    public void onNext(T t) {
        mListener.onNext(t);
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
