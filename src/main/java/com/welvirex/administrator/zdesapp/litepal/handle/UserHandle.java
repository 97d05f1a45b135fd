/*
 * Declares an empty class with no fields or methods.
 */
package com.welvirex.administrator.zdesapp.litepal.handle;

public class UserHandle {
}
