/*
 * Makes the same SOAP "Invoke" call as WebServiceUtils, but keeps the endpoint in a static field
 * that defaults to the "dept.soap_url" system property or a built-in URL. It adds an asynchronous
 * wrapper: getWebServiceRequest() can show a progress dialog, runs the call on a new thread, then
 * sorts the reply string and posts one listener callback through mHandler. Failure text or
 * exception text gives onError with an empty code. Otherwise the reply is parsed as JSON, and
 * ResponseCode "401" gives onLogin, "100" gives onNext with a parsed bean, and any other code
 * gives onError with the server's code and message.
 */
package com.quavitia.frame.dept.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quavitia.frame.dept.webservice.ServiceRequest;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebServiceUtils_1 {

    /**
     * The field is static, so setEndPoint() on the singleton changes the endpoint for every later
     * request.
     */
    private static String endPoint = System.getProperty("dept.soap_url", "http://pos.vendor.example/PosRFService/DataService.asmx");
    private static String nameSpace = "http://www.retail.example/";
    private ProgressDialog pd;
    /**
     * A Handler built with no Looper argument binds to the looper of the creating thread, and
     * throws if that thread has none. The singleton is built on the first getInstance() call, so
     * that call decides which thread runs the posted callbacks. Only post() is used, so
     * handleMessage stays empty.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    /**
     * 获取单例
     */
    public static WebServiceUtils_1 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setEndPoint(String endPoint){
        WebServiceUtils_1.endPoint = endPoint;
    }

    public String requestWebService(KvmSerializable request) {
        String methodName = "Invoke";
        String soapAction = nameSpace + methodName;
        HttpTransportSE transport = new HttpTransportSE(endPoint);
        // 设置打印文件
        transport.debug = true;
        // 获取SoapObject对象
        SoapObject rpc = new SoapObject(nameSpace, methodName);

        // 序列化
        PropertyInfo pi = new PropertyInfo();
        pi.setValue(request);
        pi.setName("request");
        pi.setType(request.getClass());
        rpc.addProperty(pi);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.bodyOut = transport;
        envelope.setOutputSoapObject(rpc);
        // The mapping registers the simple class name, for example LoginRequest for
        // com.a.b.LoginRequest, in the service namespace.
        envelope.addMapping(nameSpace, request.getClass().getName().substring(request.getClass().getName().lastIndexOf(".")+1,request.getClass().getName().length()), request.getClass());

        Log.d("initListener", "requestWebService: " + endPoint);

        String res = null;
        Object response;
        try {
            transport.call(soapAction, envelope);
            // A null result becomes the fixed failure text. XML and I/O exceptions become their
            // toString() text, which getWebServiceRequest then searches.
            response = envelope.getResponse();
            if(response!=null){
                res = response.toString();
                Log.d("initListener", "requestWebService: " + res);

            }else{
                res = "请求失败";
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
            Log.d("initListener", "requestWebService: " + e.toString());
            res = e.toString();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("initListener", "requestWebService: " + e.toString());
            res = e.toString();
        }
        return res;
    }

    /**
     * A new dialog replaces the field on every call, so pd always refers to the most recently
     * shown dialog.
     */
    private void initProgressDialog(Context context){
        pd = new ProgressDialog(context);
        pd.setTitle("提示");
        pd.setCancelable(false);
    }

    /**
     * 关闭ProgressDialog, and drop the field's reference when it is this dialog
     */
    protected void dismissProgressDialog(ProgressDialog dialog) {
        if (dialog != null) dialog.dismiss();
        // pd is cleared only when it still points to this dialog. A newer request's dialog
        // therefore keeps its reference when an older request finishes.
        if (pd == dialog) pd = null;
    }

    /**
     * 打开ProgressDialog
     */
    protected void showProgressDialog(String message) {
        // Requires initProgressDialog() to have set pd first, which getWebServiceRequest() does
        // just before calling this.
        if (!pd.isShowing()) {
            pd.setMessage(message);
            pd.show();
        }
    }

    /**
     * Runs the blocking request on a new thread and reports only through mHandler. When
     * showDialog is true, context must be able to show a dialog.
     */
    public <T> void getWebServiceRequest(final WebServiceOnNextListener webServiceOnNextListener, final Class<T> beanClass,
            final ServiceRequest serviceRequest, boolean showDialog, String content, final Context context) {
        // The dialog is created and shown on the calling thread, so with showDialog true the call
        // must come from the UI thread.
        if(showDialog) {
            initProgressDialog(context);
            showProgressDialog(content);
        }
        // Each request captures its own dialog, because pd can be replaced by a later request
        // before this one finishes.
        final ProgressDialog shown = showDialog ? pd : null;
        new Thread() {
            @Override
            public void run() {
                // The blocking SOAP call runs on this worker thread. Everything that touches the
                // UI is posted to mHandler.
                final String json = requestWebService(serviceRequest);
                // The dismissal is posted before any result, so the dialog closes before the
                // listener runs. Each request closes only the dialog it showed; when it showed
                // none, shown is null and no dialog is closed.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog(shown);
                    }
                });

                // These are substring tests on the whole reply, so a JSON reply containing one of
                // these words also takes an error branch. Order matters: specific texts come
                // before the generic "Exception". For example, "java.net.ConnectException: ...
                // ECONNREFUSED ..." maps to the port message rather than to the unknown-error one.
                if (json.equals("请求失败")) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (webServiceOnNextListener != null) {
                                webServiceOnNextListener.onError("", "请求失败");
                            }
                        }
                    });
                } else if (json.contains("ENETUNREACH")) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (webServiceOnNextListener != null) {
                                webServiceOnNextListener.onError("","网络连接错误,请检查网络是否打开");
                            }
                        }
                    });
                } else if (json.contains("ECONNREFUSED")) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (webServiceOnNextListener != null) {
                                webServiceOnNextListener.onError("","端口号错误");
                            }
                        }
                    });
                } else if (json.contains("UnknownHostException")) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (webServiceOnNextListener != null) {
                                webServiceOnNextListener.onError("","服务器地址错误");
                            }
                        }
                    });
                } else if (json.contains("SocketTimeoutException")) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (webServiceOnNextListener != null) {
                                webServiceOnNextListener.onError("","请求服务器超时");
                            }
                        }
                    });
                } else if (json.contains("MalformedURLException")) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (webServiceOnNextListener != null) {
                                webServiceOnNextListener.onError("","服务器地址错误");
                            }
                        }
                    });
                } else if (json.contains("SocketException")) {
                    // This comes after the timeout test. "SocketTimeoutException" does not contain
                    // "SocketException", but it would match the final "Exception" test.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (webServiceOnNextListener != null) {
                                webServiceOnNextListener.onError("","网络连接错误,请检查网络是否被安全软件禁用");
                            }
                        }
                    });
                } else if (json.contains("Exception")) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (webServiceOnNextListener != null) {
                                webServiceOnNextListener.onError("","未知错误,请联系程序开发人员");
                            }
                        }
                    });
                } else {
                    try {
                        // getString throws JSONException when a key is missing, so both
                        // ResponseCode and ResponseMsg must be present before any branch runs.
                        final JSONObject jsonObject = new JSONObject(json);
                        final String responseCode = jsonObject.getString("ResponseCode");
                        final String responseMsg = jsonObject.getString("ResponseMsg");

                        // Codes are compared as strings, so a numeric 401 in the JSON matches only
                        // after getString turns it into "401".
                        if ("401".equals(responseCode)) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (webServiceOnNextListener != null) {
                                        webServiceOnNextListener.onLogin("","");
                                    }
                                }
                            });
                        } else if("100".equals(responseCode)){
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (webServiceOnNextListener != null) {
                                            // The whole reply text, not just one field, is passed
                                            // to JsonUtil.jsonToObject together with beanClass.
                                            webServiceOnNextListener.onNext(JsonUtil.jsonToObject(json, beanClass));
                                        }
                                    }
                                });
                        } else{
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (webServiceOnNextListener != null) {
                                        webServiceOnNextListener.onError(responseCode, responseMsg);
                                    }
                                }
                            });
                        }
                    } catch (final JSONException e) {
                        // If the reply cannot be parsed or a field is missing, onError is called
                        // with an empty errorCode, as for the local failures above.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (webServiceOnNextListener != null) {
                                    webServiceOnNextListener.onError("", "JSON解析错误: " + e.getMessage());
                                }
                            }
                        });
                    }

                }
            }
        }.start();
    }

    /**
     * The JVM builds the instance, and with it mHandler, once, on the first getInstance() call.
     */
    private static class SingletonHolder {
        private static final WebServiceUtils_1 INSTANCE = new WebServiceUtils_1();
    }

    /**
     * 网络请求监听
     */
    public interface WebServiceOnNextListener<T> {
        void onNext(T response);
        void onError(String errorCode, String errorMsg);
        void onLogin(String errorCode, String errorMsg);
    }
}
