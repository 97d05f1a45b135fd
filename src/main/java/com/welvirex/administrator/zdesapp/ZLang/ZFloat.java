package com.welvirex.administrator.zdesapp.ZLang;

public class ZFloat
{

    /**
     * Float to Integer
     * @param value
     * @return
     */
    public static Integer toInteger(float value) {

        return Float.valueOf(value).intValue();
    }
}
