/*
 * Holds regular-expression strings: lazy matches for whole script, style and b elements, any
 * single tag, and two separators for splitting, _01 being an escaped literal pipe.
 */
package com.welvirex.administrator.zdesapp.ZLang;

public class ZRegex {
    public static class HTML{
        public static final String SCRIPT = "<script[^>]*?>[\\s\\S]*?<\\/script>";
        public static final String STYLE = "<style[^>]*?>[\\s\\S]*?<\\/style>";
        public static final String B="<b[^>]*?>[\\s\\S]*?<\\/b>";
        public static final String ALL_LABEL = "<[^>]+>";
    }
    public static class Special{
        public static final String _01="\\|";
        public static final String _02=",";
    }
}
