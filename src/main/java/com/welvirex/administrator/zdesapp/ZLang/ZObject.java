/*
 * Converts loosely typed values, such as those read from a JSONObject, into String, Integer, Long,
 * Boolean or List. Most converters return a value already of the target type as it is, otherwise
 * parse the value's text, and fall back to the caller's default on null or on a failed parse,
 * printing the exception.
 */
package com.welvirex.administrator.zdesapp.ZLang;

import java.util.ArrayList;
import java.util.List;

public class ZObject {
    /**
     * Any non-null value gives its toString text, so the default applies only to null.
     */
    public static String optString(Object object, String defaultResult) {
        if (object == null) return defaultResult;
        if (object instanceof String) return (String) object;
        return object.toString();
    }

    /**
     * Text that isn't a whole number in int range falls back to the default, for example 2.0 (text
     * "2.0") or "3000000000".
     */
    public static Integer optInteger(Object object, Integer defalutResult) {
        if (object == null) return defalutResult;
        if (object instanceof Integer) return (Integer) object;
        try {
            if (object instanceof String) {
                return Integer.valueOf((String) object);
            }
            return Integer.valueOf(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defalutResult;
    }

    /**
     * Same rules as optInteger with long range; an Integer 7 is read through its text as 7L.
     */
    public static Long optLong(Object object, Long defalutResult) {
        if (object == null) return defalutResult;
        if (object instanceof Long) return (Long) object;
        try {
            if (object instanceof String) {
                return Long.valueOf((String) object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return Long.valueOf(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defalutResult;
    }

    /**
     * Boolean.valueOf gives true only for "true" in any letter case; any other non-null value,
     * including 1 or "yes", gives false rather than defalutResult.
     */
    public static Boolean optBoolean(Object object, Boolean defalutResult) {
        if (object == null) return defalutResult;
        if (object instanceof Boolean) return (Boolean) object;
        try {
            if (object instanceof String) {
                return Boolean.valueOf((String) object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            return Boolean.valueOf(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defalutResult;
    }

    /**
     * A List comes back as the same instance. Other values are split on spName, which String.split
     * treats as a regular expression, and empty pieces are dropped, so "a,,b," with "," gives [a,
     * b]. Null and empty text give null, as does text made only of separators, since ",," splits
     * into no pieces.
     */
    public static List optList(Object object, String spName) {
        if (object == null) return null;
        if (object instanceof List) return (List) object;
        String string = optString(object, null);
        if (string == null || string.isEmpty()) return null;
        String[] array = string.split(spName);
        if (array.length > 0) {
            List list = new ArrayList();
            for (String i : array) {
                if (i == null || i.isEmpty()) continue;
                list.add(i);
            }
            return list;
        }
        return null;
    }

    public static List optList(Object object) {
        // Comma is the default separator.
        return optList(object, ",");
    }
}
