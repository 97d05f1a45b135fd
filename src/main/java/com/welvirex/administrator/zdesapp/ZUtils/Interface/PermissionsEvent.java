/*
 * Single-method callback that hands back an int and a list of strings.
 */
package com.welvirex.administrator.zdesapp.ZUtils.Interface;

import java.util.List;

public abstract class PermissionsEvent {
    
    public abstract void BackCall(int num, List<String> str);
    
}
