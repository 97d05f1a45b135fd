/*
 * Callback with Fail, Success and Final hooks; Fail also gets a NetworkState value: NO, WIFI,
 * MOBILE or OTHERS.
 */
package com.welvirex.administrator.zdesapp.ZUtils.Interface;

public abstract class MyRefreshBack{

    public  enum NetworkState{
           NO,WIFI,MOBILE,OTHERS
    }; 
    abstract public void Fail(NetworkState networkState, Object o);
    abstract public void Success(String str, Object o);    
    abstract public void Final(Object o, int x);

}
