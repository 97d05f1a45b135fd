// Stand-in for the Tencent QQ SDK's com.tencent.tauth.IUiListener: a small replacement written from the app's
// calls; the answer to a login.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
