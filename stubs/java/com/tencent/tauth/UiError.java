// Stand-in for the Tencent QQ SDK's com.tencent.tauth.UiError: a small replacement written from the app's
// calls; only errorMessage is read.
package com.tencent.tauth;

public class UiError {
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorMessage = errorMessage;
    }
}
