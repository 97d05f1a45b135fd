/*
 * String helpers for the app. They treat null, "", "null" and "nil" as empty, strip HTML tags to
 * build share snippets, and format timestamps given in seconds. They also parse numbers with
 * fallback values and trim characters from either end of a string. Most methods catch their own
 * exceptions, print them, and return the input, null, the format text or a sentinel instead of
 * throwing. The isNull/isNotNull checks gate several other helpers. getShareContent builds on
 * delHtmlTag, and strip chains stripStart then stripEnd.
 */
package com.welvirex.administrator.zdesapp.ZLang;

import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ZString {
    /**
     * Cuts the nick at the first "<img" and removes all spaces, so "Tom <img src=x>" becomes
     * "Tom". If the text contains "img" but not "<img", substring(0,-1) throws, and the nick comes
     * back unchanged; a null nick also comes back as null.
     */
    public static String getUserNick(String nick){
        try {
            if (nick.contains("img")){
                nick = nick.substring(0,nick.indexOf("<img"));
                nick = nick.replace(" ","");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nick;
    }
    /**
     * Returns the text between the first two double quotes with spaces removed, so `<img src="a
     * b.png">` gives "ab.png". With no quote, with a single quote, or with null input, it returns
     * null.
     */
    public static String getUserVipimg(String nick){
        try {
            if (nick.contains("\"")){
                nick = nick.substring(nick.indexOf("\"")+1,nick.length());
                nick = nick.substring(0,nick.indexOf("\""));
                nick = nick.replace(" ","");
                return nick;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Returns false when either side is null, even when both are; equals below treats two nulls as
     * equal.
     */
    public static boolean isSame(String string1, String string2) {
        if (string1 == null || string2 == null) {return false;}
        if (string1 == string2)                  {return true;}
        if (string1.equals(string2))             {return true;}
        return false;
    }
    public static boolean equals(String string1, String string2) {
        if (string1 == string2)                  {return true;}
        if (string1 != null && string1.equals(string2)) {return true;}
        return false;
    }
    /**
     * Compares against the decimal text of the int, so "07" and 7 are not the same.
     */
    public static boolean isSame(String string1, int string2) {
        return isSame(string1,String.valueOf(string2));
    }
    /**
     * Null-like input gives false; the regex must match the whole string: one of the listed
     * prefixes followed by exactly eight digits.
     */
    public static boolean isChinaTel(String aString){
        try {
            if(isNotNull(aString)){
                String regex = "^((13[0-9])|(15[^4])|(18[0-9])|(17[0-8])|(147|145))\\d{8}$";
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(aString);
                ZOutput.error(m.matches());
                return m.matches();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Steps run in order: tags are removed first, then all whitespace (including spaces between
     * words, so "<p>a b</p>" becomes "ab"), then entities. Null-like input is returned as given.
     */
    public static String delHtmlTag(String str){
        String info = str;
        if (isNotNull(str)) {
            String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式
            Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            Matcher m_html = p_html.matcher(str);
            info = m_html.replaceAll(""); //过滤html标签

            String regEx = "\\s*|\t|\r|\n";//定义一些特殊字符（空格，回车，换行符，制表符）
            Pattern p = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(info);
            info = m.replaceAll("");//过滤特殊标签
            // The '.' matches any character, so both &ldquo; and &rdquo; become a plain double
            // quote.
            info = info.replaceAll("&.dquo;","\"").replaceAll("&nbsp;","").trim();
        }
        return info;
    }
    public static  class TimeFormat{
        public static final  String    YYYY_MM_DD_hh_mm_ss             ="yyyy-MM-dd HH:mm:ss";
        public static final  String    YYYY_MM_DD_hh_mm_ss_sss = "yyyy-MM-dd HH:mm:ss:SSS";
        public static final  String    hh_mm_ss_sss                    = "hh:mm:ss:SSS";
    }

    /**
     * A null string returns the format pattern itself; non-numeric text throws
     * NumberFormatException, which is not caught here.
     */
    public static String getTimeFormPHP(String timeS, String format)   {
        if(timeS==null){return format;}
        return  getTimeFormPHP(Long.parseLong(timeS),format);
    }
    public static String getTimeFormPHP(int time, String format)   {

        return  getTimeFormPHP(Long.valueOf(time),format);
    }

    /**
     * The value is in seconds and is multiplied by 1000 for SimpleDateFormat, using the default
     * time zone. A null format, or a pattern that SimpleDateFormat rejects, returns the seconds as
     * plain text.
     */
    public static String getTimeFormPHP(long times, String format)   {
        if(format==null){return String.valueOf(times);}
        try {
            return  new SimpleDateFormat(format).format(times*1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  String.valueOf(times);
    }
    public static String getTime() {
        try {
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH counts from zero, hence the +1; parts are not zero-padded, so the
            // fifth of March gives "-3-5" after the year.
            return  String.valueOf(calendar.get(Calendar.YEAR))+"-"+
                    String.valueOf(calendar.get(Calendar.MONTH) + 1)+"-"+
                    String.valueOf(calendar.get(Calendar.DATE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0000-00-00";
    }
    /**
     * A null date, or a pattern that fails, returns the format string instead of a date.
     */
    public static String getTimeFormat(Date date, String format)   {
        if(date==null){return format;}
        try {
            return  new SimpleDateFormat(format).format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format;
    }
    public static String getTimeFormat1(Date date)   {
        return getTimeFormat(date,ZString.TimeFormat.YYYY_MM_DD_hh_mm_ss_sss);
    }
    /**
     * Maps every null-like value, including "null" and "nil", to "" and returns any other string
     * as given.
     */
    public static String getIsNotNull(String aString){
        if (isNull(aString)) {
            aString="";
        }
        return aString;
    }
    /**
     * 去除HTML标签后截取分享内容
     */
    public static String getShareContent(String str){
        // The cleaned text is cut to its first 50 characters and "......" is always appended, even
        // to short text. Null input makes length() throw, and null is returned.
        String contenttemp = str;
        try {

            contenttemp = ZString.delHtmlTag(str);
            if(contenttemp.length()>50){
                String contentString = contenttemp.substring(0,50)+"......";
                return contentString;
            }else {
                String contentString = contenttemp+"......";
                return contentString;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contenttemp;
    }
    /**
     * Matching ignores case. ReplaceValue is a regex replacement, so "$" and "\" in it are
     * special. An invalid pattern or null source logs the error and returns source unchanged.
     */
    public static  String  replaceAll (String source,String pattern, String ReplaceValue ){
        try {
            Pattern p = Pattern.compile(pattern,Pattern.CASE_INSENSITIVE);
            Matcher matcher = p.matcher(source);
            source = matcher.replaceAll(ReplaceValue);
            return source;
        } catch (Exception e) {
            ZOutput.error(e);
        }

        return  source;
    }
    /**
     * 修复数据的异常
     */
    public static String repairContent(String str){
        // Each captured src value is used as a regex in String.replaceAll over the whole text. It
        // is replaced by itself with "<br>" and the literal "/n" removed. An exception mid-loop
        // returns whatever was changed so far.
        String contenttemp = str;
        try {
            // 去掉editor 中的 br 换行符样式
            String regexSrc = "src\\s*=\\s*\\\"?(.*?)(\\\"|>|\\s+)";
            Pattern pattern = Pattern.compile(regexSrc, Pattern.CASE_INSENSITIVE);
            Matcher m = pattern.matcher(str);

            while(m.find()){
                String core = m.group(1);
                contenttemp = contenttemp.replaceAll(core,core.replaceAll("<br>","").replaceAll("/n",""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contenttemp;
    }

    /**
     * 去除字符串二进制开头
     */
    public static String delBase64(String str){
        String contenttemp = str;
        try {
            // With no comma, indexOf gives -1 and the +1 keeps the whole string;
            // "data:x;base64,AAAA" gives "AAAA". Null input is caught and returned as null.
            contenttemp = contenttemp.substring(contenttemp.indexOf(",")+1,contenttemp.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contenttemp;
    }
    public static Boolean isHttp(String str){
        if(isNotNull(str)){
            // Looks for "http:" or "https:" anywhere in the text, not only at the start.
            if(str.contains("http:") || str.contains("https:") ){
                return  true;
            }
        }
        return false;
    }

    /**
     * The checks are case-sensitive: "NULL" or " " count as not null.
     */
    public static Boolean isNull(String str){
        Boolean isnull=true;
        if (str==null ) {
            return isnull;
        }
        else if(str == "" || str.equals("")  )
        {
            return isnull;
        }else if(str =="null" || str.equals("null")  )
        {
            return isnull;
        }else if(str =="nil" || str.equals("nil")  )
        {
            return isnull;
        }else{
            isnull=false;
            return isnull;}
    }

    public static Boolean isNotNull(String str){
        return !isNull(str);
    }

    public static Boolean isNull(JSONObject jsonObject){
        Boolean isnull=true;
        if (jsonObject==null ) {
            return isnull;
        }
        else{
            isnull=false;
            return isnull;}
    }

    public static Boolean isNotNull(JSONObject jsonObject){
        return !isNull(jsonObject);
    }
    public static long  getData(){
        try {
            return System.currentTimeMillis();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return  -1;
    }

    public static long toLong(String string){
        // -1 is returned both for null and for unparseable text, so a real value of -1 cannot be
        // told apart from a failure.
        long rVlaue = -1;
        if(string==null){
            return  -1;
        }
        try {
            rVlaue = Long.valueOf(string);

        } catch (Exception e) {

        }
        return  rVlaue;
    }
    /**
     * Returns the default for null, for non-numeric text and for numbers outside the int range.
     */
    public static Integer toInteger(String string,Integer deflist){
        if(string==null){
            return  deflist;
        }
        try {
            return   Integer.valueOf(string);

        } catch (Exception e) {
            return  deflist;
        }
    }


    public static final String EMPTY = "";
    public static final int INDEX_NOT_FOUND = -1;
    /**
     * With no character set given, whitespace as defined by Character.isWhitespace is removed from
     * both ends.
     */
    public static String strip(final String str) {
        return strip(str, null);
    }
    public static boolean isEmpty(final String cs) {
        return cs == null || cs.length() == 0;
    }
    public static String stripToNull(String str) {
        if (str == null) {
            return null;
        }
        str = strip(str, null);
        return str.length() == 0 ? null : str;

    }
    public static String stripToEmpty(final String str) {
        return str == null ? EMPTY : strip(str, null);

    }
    /**
     * stripChars is a set of characters: null means whitespace, and "" means nothing is removed.
     * For example strip("xxabcyx","xy") returns "abc".
     */
    public static String strip(final String str, final String stripChars) {
        if (isEmpty(str)) {
            return str;
        }
        return stripEnd(stripStart(str, stripChars), stripChars);
    }
    public static String stripStart(final String str, final String stripChars) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return str;
        }
        int start = 0;
        if (stripChars == null) {
            while ((start != strLen) && Character.isWhitespace(str.charAt(start))) {
                start++;
            }
        } else if (stripChars.length() == 0) {
            return str;
        } else {
            while ((start != strLen) && (stripChars.indexOf(str.charAt(start)) != INDEX_NOT_FOUND)) {
                start++;
            }
        }
        return str.substring(start);
    }
    public static String stripEnd(final String str, final String stripChars) {
        int end;
        if (str == null || (end = str.length()) == 0) {
            return str;
        }

        if (stripChars == null) {
            while ((end != 0) && Character.isWhitespace(str.charAt(end - 1))) {
                end--;
            }
        } else if (stripChars.length() == 0) {
            return str;
        } else {
            while ((end != 0) && (stripChars.indexOf(str.charAt(end - 1)) != INDEX_NOT_FOUND)) {
                end--;
            }
        }
        return str.substring(0, end);
    }

}
