/*
 * Request callback: onSuccess and onFailure must be implemented and receive an OkhttpModel, while
 * onPreExecute and onCancelled do nothing by default.
 */
package com.welvirex.administrator.zdesapp.ZUtils.Interface;

import com.welvirex.administrator.zdesapp.model.OkhttpModel;

public abstract class OkhttpAsynchBack {
    public void onPreExecute() {}

    public abstract void onSuccess(OkhttpModel o);

    public abstract void onFailure(OkhttpModel o);

    public void onCancelled() {}
}
