/*
 * Two-method callback: Fail takes any object, Success a string.
 */
package com.welvirex.administrator.zdesapp.ZUtils.Interface;

public abstract class MyCallback{

    abstract public void Fail(Object o);
    abstract public void Success(String s);

}
