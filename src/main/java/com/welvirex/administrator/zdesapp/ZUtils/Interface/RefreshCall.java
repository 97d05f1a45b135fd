/*
 * Callback with success, failure and finally hooks, each given a RefreshCallModel; success also
 * gets an Object, failure an int.
 */
package com.welvirex.administrator.zdesapp.ZUtils.Interface;

import com.welvirex.administrator.zdesapp.model.RefreshCallModel;

public abstract class RefreshCall {


    public abstract void onSuccess(Object o,RefreshCallModel refreshCallModel);
    public abstract void onFailure(int num,RefreshCallModel refreshCallModel);
    public abstract void onFinally(RefreshCallModel refreshCallModel);
}
