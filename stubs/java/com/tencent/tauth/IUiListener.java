// Stand-in for the QQ SDK (not rebuilt): outcome of a QQ call.
package com.tencent.tauth;

public interface IUiListener {
    void onCancel();
}
