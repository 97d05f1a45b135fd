/*
 * Gathers string helpers: phone and email checks that show a message through OutMsgUtils on
 * failure, HTML tag and whitespace removal, insertion of a width style into img tags, time
 * strings, and comma-list splitting. Most helpers catch their own exceptions and fall back to the
 * input unchanged, null, false or a fixed placeholder. getKeyword and getListStr use isNotNull to
 * reject empty input and delSpace to clean each piece.
 */
package com.welvirex.administrator.zdesapp.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegexUtils {

    OutMsgUtils out = new OutMsgUtils();

    //判断输入框是否一致
    public boolean isSame(String str1, String str2) {
        // The == check lets two nulls count as equal. A null str1 with a non-null str2 throws
        // NullPointerException, which isSameStr catches instead.
        return str1 == str2 || str1.equals(str2);
    }

    //清除空格
    public String delSpace(String str) {
        // Only the ASCII space is removed; tabs and line breaks stay. A null input comes back as
        // null.
        try {
            str = str.replace(" ", "");
        } catch (java.lang.NullPointerException e) {
        }
        return str;
    }

    /**
     * "ab+c=" becomes "ab*c-", and a backslash becomes @. A null input is returned as null.
     */
    public String Base64(String str) {
        try {
            str = str.replace("+", "*");
            str = str.replace("\\", "@");
            str = str.replace("=", "-");
        } catch (java.lang.NullPointerException e) {
        }
        return str;
    }

    //判断手机号格式
    public boolean isChinaTel(Context context,String pInput) throws PatternSyntaxException {
        // Eleven digits in total: a three-digit prefix from the listed groups, then exactly eight
        // digits. So "13812345678" matches, while a 146 prefix or a twelfth digit fails. A null
        // pInput throws from matcher.
        String pTel="^((13[0-9])|(15[^4])|(18[0-9])|(17[0-8])|(147|145))\\d{8}$";
        Pattern telRegex= Pattern.compile(pTel);
        Matcher m=telRegex.matcher(pInput);
        if(!m.matches()){
            new OutMsgUtils().toastMsg(context,"请输入正确的手机格式");
        }
        return m.matches();
    }
    /**
     * 验证邮箱输入是否合法
     *
     * @param strEmail
     * @return
     */
    public boolean isEmail(Context context,String strEmail) throws PatternSyntaxException{
        String strPattern = "^[A-Za-z0-9\\u4e00-\\u9fa5._+-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        if(!m.matches()){
            new OutMsgUtils().toastMsg(context,"请输入正确的邮箱格式");
        }
        return m.matches();
    }


    /**
     * 利用正则表达式删除html标签
     *
     * @param htmlStr
     * @return
     */
    public static String delHTMLTag(String htmlStr) {
        if (htmlStr != null && htmlStr != "") {
            String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
            String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
            String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
            // \s* also matches empty text, so these alternatives delete every whitespace run,
            // including spaces between words: "a b" ends up "ab".
            String regEx_space = "\\s*|\t|\r|\n";// 定义空格回车换行符
            Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
            Matcher m_script = p_script.matcher(htmlStr);
            // Script and style blocks go first, together with their content, because the generic
            // tag pattern would strip only their tags and leave the code text behind.
            htmlStr = m_script.replaceAll(""); // 过滤script标签
            Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
            Matcher m_style = p_style.matcher(htmlStr);
            htmlStr = m_style.replaceAll(""); // 过滤style标签
            Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            Matcher m_html = p_html.matcher(htmlStr);
            htmlStr = m_html.replaceAll(""); // 过滤html标签
            Pattern p_space = Pattern.compile(regEx_space, Pattern.CASE_INSENSITIVE);
            Matcher m_space = p_space.matcher(htmlStr);
            htmlStr = m_space.replaceAll(""); // 过滤空格回车标签
            // The dot matches any one character, so &ldquo; and &rdquo; both become a plain quote.
            htmlStr = htmlStr.replaceAll("&.dquo;", "\"");// 替换特殊字符"
            // Entities are handled after tags are gone, so "<p>&nbsp;Hi</p>" ends as "Hi".
            htmlStr = htmlStr.replaceAll("&nbsp;", "").trim();// 替换特殊字符空格，并去掉首尾空格
        }
        return htmlStr;// 返回文本字符串
    }

    /**
     * 获取昵称
     *
     * @param username
     * @return
     */
    public static String getNick(String username) {

        try {
            // Keeps the text before the first "<img", so "Tom <img src=x>" gives "Tom". Without
            // "<img", substring gets -1 and throws, and the name is returned unchanged, spaces
            // included.
            username = username.substring(0, username.indexOf("<img"));
            username = username.replace(" ", "");
        } catch (java.lang.StringIndexOutOfBoundsException e) {

        }
        return username;

    }

    /**
     * 获取格式化时间戳
     *
     * @param date_str
     * @return
     */
    public static String getTimeFormat(String date_str) {
        String result = "0000-00-00 00:00:00";
        if (date_str != null)
            try {
                // Three zeros turn a seconds value into milliseconds for Date, so "1" becomes 1000
                // ms. Non-numeric text fails in parseLong and leaves the placeholder.
                date_str = date_str + "000";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(Long.parseLong(date_str));
                result = sdf.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }

        return result;
    }


    /**
     * 现在时间
     *
     * @return
     */
    public static String getDate() {
        String result = "0000-00-00 00:00:00";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            result = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 功能：获取时间并拼接格式
     */
    public static String getTime() {
        String result = "0000-00-00";
        try {
            // 日期拼接
            Calendar calendar = Calendar.getInstance();
            String Year = String.valueOf(calendar.get(Calendar.YEAR));
            // Calendar.MONTH starts at 0, hence the +1. Month and day are not zero-padded, so the
            // fifth of March yields Year-3-5.
            String Month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            String Day = String.valueOf(calendar.get(Calendar.DATE));
            result = Year + "-" + Month + "-" + Day;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 功能：获取时间并拼接格式
     */
    public static String getTimeStr() {
        String result = "19960101010101";
        try {
            Calendar calendar = Calendar.getInstance();
            String Year = String.valueOf(calendar.get(Calendar.YEAR));
            // Each part is padded to two digits in Locale.US, giving a fixed 14-character
            // yyyyMMddHHmmss string.
            String Month = String.format(Locale.US, "%02d", calendar.get(Calendar.MONTH) + 1);
            String Day = String.format(Locale.US, "%02d", calendar.get(Calendar.DATE));
            String Hour = String.format(Locale.US, "%02d", calendar.get(Calendar.HOUR_OF_DAY));
            String Minute = String.format(Locale.US, "%02d", calendar.get(Calendar.MINUTE));
            String Second = String.format(Locale.US, "%02d", calendar.get(Calendar.SECOND));
            result = Year + Month + Day + Hour + Minute + Second;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取vip标识
     *
     * @param username
     * @return java.lang.String
     **/
    public static String getVipimg(String username) {
        String result = null;
        try {
            // Keeps the text between the first two double quotes, then drops spaces: <img src="vip
            // 1.png"> gives "vip1.png". With fewer than two quotes, the second substring gets -1
            // and throws, so null is returned.
            username = username.substring(username.indexOf("\"") + 1, username.length());
            username = username.substring(0, username.indexOf("\""));
            username = username.replace(" ", "");
            result = username;
        } catch (Exception e) {

        }
        return result;

    }

    public String getPicMaxWidth(String html) {
        try {
            // Group 1 captures "<img" in any case, and group 2 captures the rest of the tag
            // through ">". The style therefore lands right after the tag name: "<img src=a>"
            // becomes "<img style=\"...\" src=a>".
            String regex = "(?i)(\\<img)([^\\>]+\\>)";

            html = html.replaceAll(regex, "$1 style=\"max-width: 90% !important;" +
                    "margin: 0 auto !important; \"$2");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return html;
    }

    //判断不为空值
    public static Boolean isNotNull(Object object) {
        // True only for a non-null value that is neither "" nor "null" by content. Any other
        // object, such as Integer 0, counts as present.
        if (object != null && object != "" && object != "null" && !object.equals(null) && !object.equals("") && !object.equals("null")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 目标字符串是否包含输入字符串
     *
     * @param targetStr
     * @param inputStr
     * @return java.lang.Boolean
     **/
    public static Boolean isHaveStr(String targetStr, String inputStr) {
        Boolean bo = false;
        try {
            // A null on either side throws here and ends as false. An empty inputStr is contained
            // in any string and gives true.
            if (targetStr.contains(inputStr)) {
                bo = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bo;
    }

    /**
     * 判断两个String字符串是否一样
     *
     * @param targetStr
     * @param inputStr
     * @return java.lang.Boolean
     **/
    public static Boolean isSameStr(String targetStr, String inputStr) {

        try {
            // Two nulls give true through ==. A null targetStr with a non-null inputStr throws, is
            // caught and gives false.
            if (targetStr == inputStr || targetStr.equals(inputStr)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 按逗号拆分关键词并清除空格
     **/
    public ArrayList<String> getKeyword(String str) {
        // Returns null, not an empty list, when isNotNull rejects the input.
        ArrayList<String> list = null;

        if (RegexUtils.isNotNull(str)) {
            // Emptiness is tested before spaces are removed, so "a, ,b" yields "a", "" and "b",
            // while "a,,b" yields "a" and "b". split also drops trailing empty pieces.
            String[] strs = str.split(",");
            list = new ArrayList<>();
            for (String li : strs) {
                if (!li.isEmpty()) {
                    list.add(delSpace(li));
                }
            }
        }
        return list;
    }

    /**
     * 从"["处开始按逗号拆分并清除空格
     **/
    public ArrayList<String> getListStr(String str) {
        ArrayList<String> list = null;

        if (RegexUtils.isNotNull(str)) {
            // The input must contain "[". The brackets are dropped, so "x[1, 2]" gives ["1", "2"].
            str = str.substring( str.indexOf("[") + 1, str.length()).replace("]", "");
            String[] strs = str.split(",");
            list = new ArrayList<>();
            for (String li : strs) {
                if (!li.isEmpty()) {
                    list.add(delSpace(li));
                }
            }
        }
        return list;
    }


    /**
     * 筛选页面字符串
     **/
    public String getPageStr(String str) {
        String pageStr = "";
        // Keeps the text from the first "第" to the end, with spaces removed: "共3页 第 2 页" gives
        // "第2页". Input without "第" makes substring throw StringIndexOutOfBoundsException, which is
        // not caught here.
        pageStr = str.substring( str.indexOf("第"),str.length());
        pageStr = delSpace(pageStr);
        return pageStr;
    }


}
