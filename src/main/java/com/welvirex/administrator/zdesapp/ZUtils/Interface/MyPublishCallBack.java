/*
 * Single-method callback that hands back a string of HTML through getNewHtml.
 */
package com.welvirex.administrator.zdesapp.ZUtils.Interface;

public abstract class MyPublishCallBack {

    abstract public void getNewHtml(String html);

}
