/*
 * Declares two abstract int-returning hooks for subclasses.
 */
package com.welvirex.administrator.zdesapp.ZView.RecycleView;

public abstract class ZAdapterTag<T> {

    public abstract int onCreateViewId ();

    public abstract int onCreateView ();


}
