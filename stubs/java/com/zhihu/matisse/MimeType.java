// Stand-in for Matisse's com.zhihu.matisse.MimeType: a small replacement written from the app's calls;
// ofImage() gives the intent type the picker asks for.
package com.zhihu.matisse;

public final class MimeType {
    public static String ofImage() {
        return "image/*";
    }
}
