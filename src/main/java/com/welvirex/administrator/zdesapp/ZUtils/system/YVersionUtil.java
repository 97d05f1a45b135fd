/*
 * Decides whether a server version string is newer than the app's by splitting both on a regex and
 * comparing the parts as integers from the left. The first part that differs decides the result.
 * When the server string has more parts, any non-zero extra part means an update; extra parts on
 * the app side never do. A part that fails to parse, such as one with a letter, or a null server
 * version is caught and answered with false.
 */
package com.welvirex.administrator.zdesapp.ZUtils.system;

public class YVersionUtil {

    /**
     * 是否需要更新
     * @param appVERSION  当前版本号
     * @param serVERSION  服务器版本
     * @param Regex       分隔符
     * @return true 需要
     */
    public static boolean getIsUpdate(String appVERSION, String serVERSION, String Regex) {
        if (appVERSION == null) {
            return false;
        }
        if (appVERSION == serVERSION || appVERSION == Regex) {
            return false;
        }
        try {
            String[] serVERSIONs = serVERSION.split(Regex);
            String[] appVERSIONs = appVERSION.split(Regex);
            // Equal lengths: for 3.5 against 3.6 the first parts match and 5 < 6 gives true; if
            // all parts match, the loop ends and false is returned.
            if (serVERSIONs.length == appVERSIONs.length) {
                // 版本号长度相同时
                for (int i = 0; i < serVERSIONs.length; i++) {
                    if (Integer.parseInt(serVERSIONs[i]) > Integer.parseInt(appVERSIONs[i])) {
                        return true;
                    } else if (Integer.parseInt(serVERSIONs[i]) < Integer.parseInt(appVERSIONs[i])) {
                        return false;
                    }
                }
            } else if (serVERSIONs.length > appVERSIONs.length) {
                // 服务器的版本号比APP的版本号长
                for (int i = 0; i < appVERSIONs.length; i++) {  // 以APP的版本号为基准比较
                    // Server longer: for app 3.5 and server 3.5.6, both parts match and i reaches
                    // the app's last part, then the server part 6 is non-zero, so the answer is
                    // true; server 3.5.0 gives false.
                    if (Integer.parseInt(serVERSIONs[i]) > Integer.parseInt(appVERSIONs[i])) {
                        return true;
                    } else if (Integer.parseInt(serVERSIONs[i]) < Integer.parseInt(appVERSIONs[i])) {
                        return false;
                    } else if (Integer.parseInt(serVERSIONs[i]) == Integer.parseInt(appVERSIONs[i])) { //服务器和APP在这一位相等
                        // 判断APP是否已经是最后一位
                        if (i == appVERSIONs.length - 1) {
                            // 是的话，从下一位起检查服务器版本号
                            for (int j = i + 1; j < serVERSIONs.length; j++) {
                                // 服务器这位不为0，则APP低
                                if (Integer.parseInt(serVERSIONs[j]) != 0) {
                                    return true;
                                }
                                // 每次检查为零的位，判断是不是最后一位，是的话 版本号相等
                                if (j == serVERSIONs.length - 1) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            } else {
                // APP的版本号比服务器的版本号长
                for (int i = 0; i < serVERSIONs.length; i++) {  // 以服务器的版本号为基准比较
                    // App longer: for app 3.5.6 and server 3.5, both server parts match and i
                    // reaches the server's last part, so the answer is false.
                    if (Integer.parseInt(serVERSIONs[i]) > Integer.parseInt(appVERSIONs[i])) {
                        return true;
                    } else if (Integer.parseInt(serVERSIONs[i]) < Integer.parseInt(appVERSIONs[i])) {
                        return false;
                    } else if (Integer.parseInt(serVERSIONs[i]) == Integer.parseInt(appVERSIONs[i])) {
                        // A one-part server version equal to the app's first part means no update,
                        // so app 3.6 against server 3 gives false.
                        if (serVERSIONs.length == 1) {
                            return false;
                        }
                        // 判断服务器版号是否已经是最后一位
                        if (i == serVERSIONs.length - 1) {
                            // 各位相同且服务器版本号已经是最后一位，则不需要更新
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    private static boolean getIsUpdate(String appVERSION, String serVERSION) {
        // Uses the escaped dot because split takes a regex, where a bare dot would match any
        // character.
        return getIsUpdate(appVERSION, serVERSION, "\\.");
    }
    /**
     //  测试例子
     //  当前值 对比值    结果
     //  2.9    3        true
     //  3      2.9      false
     //  3.6    3.5      false
     //  3.5    3.6      true
     //  3.5    3.5.6    true
     //  3.5.6  3.5      false
     */

}
