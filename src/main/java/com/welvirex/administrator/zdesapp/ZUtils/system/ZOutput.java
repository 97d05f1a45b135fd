/*
 * Debug logging helpers that write to Android's Log, either as plain timestamped lines or as boxed
 * blocks drawn with box characters. Each public entry point first checks getIsDebug. The put and
 * error methods then hand off to output.put, which prints a header (time plus the first matching
 * stack frame), the body and a closing border. output.content expands JSON arrays, lists and
 * throwables entry by entry, and content1 splits long text into 100-character rows. The nested
 * error class builds the same box step by step in a fluent chain, with begin called first and a
 * finish overload called last.
 */
package com.welvirex.administrator.zdesapp.ZUtils.system;

import android.content.Context;
import android.util.Log;

import com.welvirex.administrator.zdesapp.ZLang.ZString;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ZOutput {

    /**
     * 日志调试类
     */

    private static final String TAG = "YYR";
    private static final String ss = "║ ";
    /**
     * Border width unit: title and finish repeat "══" length-1 = 124 times after the corner (249
     * characters), while line repeats its glyph length+1 = 126 times because its loop bound is
     * inclusive.
     */
    private static final int length = 125;
    /**
     * Longest piece of text content1 writes on one log line; longer text is split into rows of
     * this many characters.
     */
    private static final int maxsize = 100;

    /**
     * Parses the literal string "true", so this always yields true and every debug-gated method
     * below always prints.
     */
    private static Boolean getIsDebug() {
        return Boolean.parseBoolean(Boolean.TRUE.toString());
    }

    /**
     * Prints a dashed timestamp line, then the message, both at the given priority. A null msg is
     * concatenated into the line, so it reads "null" followed by the empty-parameter note instead
     * of passing null to Log.println.
     */
    public static void log(int priority, String tag, String msg) {
        if (getIsDebug()) {
            Log.println(priority, tag, "--- " + ZString.getTimeFormat(new Date(), "yyyy-MM-dd HH:mm:ss:SSS") + " ------------");
            if (msg == null) {
                Log.println(priority, tag, msg + " ； 参数为空 null ");
            } else {
                Log.println(priority, tag, msg);
            }
        }
    }

    /**
     * The shorter overloads default the priority to WARN and the tag to TAG.
     */
    public static void log(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void log(int priority, String msg) {
        log(priority, TAG, msg);
    }

    public static void log(String msg) {
        log(Log.WARN, TAG, msg);
    }

    /**
     * Delegates to log(tag, msg), so this writes at WARN priority, not ERROR.
     */
    public static void logE(String tag, String msg) {
        log(tag, msg);
    }

    public static void logE(String msg) {
        log(msg);
    }

    public static void toast(Context context, String msg) {
        if (getIsDebug()) {
            ZToast.toast(context, msg);
        }
    }

    /**
     * The single argument is logged as the message, not used as a tag: it is boxed under the
     * default TAG at ERROR priority.
     */
    public static void put(Object tag) {
        if (getIsDebug()) {
            output.put(TAG, tag, Log.ERROR);
        }
    }

    /**
     * A null tag falls back to TAG; otherwise the tag's toString is used, so any object can serve
     * as a tag. The two-argument put and error behave the same way.
     */
    public static void put(Object tag, Object msg) {
        if (getIsDebug()) {
            if (tag == null) {
                output.put(TAG, msg, Log.ERROR);
            } else {
                output.put(tag.toString(), msg, Log.ERROR);
            }
        }
    }

    public static void error(Object msg) {
        if (getIsDebug()) {
            output.put(TAG, msg, Log.ERROR);
        }
    }

    public static void error(Object tag, Object msg) {
        if (getIsDebug()) {
            if (tag == null) {
                output.put(TAG, msg, Log.ERROR);
            } else {
                output.put(tag.toString(), msg, Log.ERROR);
            }
        }
    }

    /**
     * Walks the current thread's stack from the top and returns the first frame whose class name
     * contains tag, or null when none does; output.title uses that frame's class, file and line to
     * point at the caller.
     */
    private static StackTraceElement getTargetStack(String tag) {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        for (StackTraceElement st : sts) {
            if (st.getClassName().contains(tag)) {
                return st;
            }
        }
        return null;
    }

    private static class line {

        private static String title() {
            StringBuffer sb = new StringBuffer();
            sb.append("╔");
            for (int i = 0; i <= length - 2; i++) {
                sb.append("══");
            }
            return sb.toString();
        }

        private static String finish() {
            StringBuffer sb = new StringBuffer();
            sb.append("╚");
            for (int i = 0; i <= length - 2; i++) {
                sb.append("══");
            }
            return sb.toString();
        }

        private static String line(String w) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i <= length; i++) {
                sb.append(w);
            }
            return sb.toString();
        }


        private static String line1() {
            return line("━");
        }

        private static String line2() {
            return line("┈");
        }

        private static String line3() {
            return line("┅");
        }
    }

    /**
     * Writes one boxed block; put calls title, content and finish in that order so each block
     * opens and closes its border.
     */
    private static class output {

        /**
         * Prints the top border and a millisecond timestamp. It then prints either the class name
         * and (File:line) of the first stack frame matching tag, or a plain separator when tag is
         * null or no frame matches.
         */
        private static void title(int level, String tag) {
            Log.println(level, tag, line.title());
            Log.println(level, tag, "║ ━ 时间：" + ZString.getTimeFormat(new Date(), "yyyy-MM-dd HH:mm:ss:SSS"));
            if (tag == null) {
                Log.println(level, tag, "║ " + line.line1());
                return;
            }
            StackTraceElement name = getTargetStack(tag);
            if (name == null) {
                Log.println(level, tag, "║ " + line.line1());
                return;
            }
            Log.println(level, tag, "║ ━  " + name.getClassName());
            String position = "位置 .(" + name.getFileName() + ":" + name.getLineNumber() + ")";
            Log.println(level, tag, "║ ━    " + position);
        }

        private static void list(int level, String tag, ArrayList msg) {
            int listSize = msg.size();
            for (int i = 0; i < listSize; i++) {
                Log.println(level, tag, "║ ━ " + "第 " + i + " 条数据，共 " + listSize + " 条数据");
                content1(level, tag, msg.get(i));
            }
        }

        /**
         * Dispatches on the message type. JSONArray and List values are logged item by item under
         * a zero-based "item i of n" header, a Throwable logs its message and then its stack
         * trace, and anything else goes straight to content1.
         */
        private static void content(int level, String tag, Object msg) {
            if (tag == null) {
                tag = TAG;
            }
            if (msg == null) {
                Log.println(level, tag, "║ " + "此函数为空 null");
                return;
            }
            if (msg instanceof JSONArray) {
                JSONArray array = null;
                array = (JSONArray) msg;
                int listSize = array.length();
                for (int i = 0; i < listSize; i++) {
                    try {
                        Log.println(level, tag, "║ ━ " + "第 " + i + " 条数据，共 " + listSize + " 条数据");
                        content1(level, tag, array.get(i));
                    } catch (JSONException e) {
                        // If reading item i fails, the whole array is written through content1 and
                        // the loop continues with the next index.
                        e.printStackTrace();
                        content1(level, tag, msg);
                    }
                }
                return;
            } else if (msg instanceof ArrayList) {
                ArrayList array = (ArrayList) msg;
                int listSize = array.size();
                for (int i = 0; i < listSize; i++) {
                    Log.println(level, tag, "║ ━ " + "第 " + i + " 条数据，共 " + listSize + " 条数据");
                    content1(level, tag, array.get(i));
                }
                return;
            } else if (msg instanceof List) {
                List array = (List) msg;
                int listSize = array.size();
                for (int i = 0; i < listSize; i++) {
                    Log.println(level, tag, "║ ━ " + "第 " + i + " 条数据，共 " + listSize + " 条数据");
                    content1(level, tag, array.get(i));
                }
                return;
            } else if (msg instanceof Throwable) {
                Throwable throwable = (Throwable) msg;
                if (throwable == null) {
                    Log.e(tag, "║ 没有异常抛出");
                } else {
                    Log.e(tag, "║ " + throwable.getMessage());
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    PrintStream ps = new PrintStream(baos);
                    throwable.printStackTrace(ps);
                    String exception = baos.toString();
                    Log.println(Log.ERROR, tag, exception);
                }
                return;
            }
            content1(level, tag, msg);
        }

        /**
         * For a 250-character string, rows 0–100 and 100–200 are printed and the remaining count
         * drops to 50, which is ≤ 100, so the tail 200–250 is printed and the loop ends. A
         * 200-character string gives exactly two rows.
         */
        private static void content1(int level, String tag, Object msg) {
            if (tag == null) {
                tag = TAG;
            }
            if (msg == null) {
                Log.println(level, tag, "║ " + "此函数为空 null");
                return;
            }
            String content = msg.toString();
            try {
                int contentLength = content.length();
                if (contentLength > maxsize) {
                    int start = 0;
                    int end = maxsize;
                    while (true) {
                        String substring = content.substring(start, end);
                        start = end;
                        end += maxsize;
                        contentLength = contentLength - maxsize;
                        Log.println(level, tag, "║ " + substring);
                        if (contentLength <= maxsize) {
                            Log.println(level, tag, "║ " + content.substring(start, content.length()));
                            break;
                        }
                    }
                } else {
                    Log.println(level, tag, "║ " + content);
                }
            } catch (Exception e) {
                // If splitting throws, the full text is logged on a single line instead.
                e.printStackTrace();
                Log.println(level, tag, "║ " + content);
            }
        }

        private static void finish(int level, String tag) {
            Log.println(level, tag, line.finish());
        }

        /**
         * A null tag prints nothing; the public callers substitute TAG before reaching here.
         */
        private static void put(String tag, Object msg, int level) {
            if (tag == null) {
                return;
            }
            title(level, tag);
            content(level, tag, msg);
            finish(level, tag);
        }
    }


    /**
     * Fluent builder for a boxed block under one tag: begin opens the box with the caller header,
     * line, title and content add rows, and a finish overload closes it. Each method prints only
     * in debug mode and returns this.
     */
    public static class error {

        private String etag = TAG;
        private int level = Log.ERROR;

        public error(String tag) {
            if (tag != null) etag = tag;
        }

        public error begin() {
            if (getIsDebug()) {
                output.title(level, etag);
            }
            return this;
        }

        public error line() {
            if (getIsDebug()) {
                Log.e(etag, "║ " + line.line2());
            }
            return this;
        }

        /**
         * Prints one row labelled YYR; msg must be non-null because toString is called on it.
         */
        public error title(Object msg) {
            if (getIsDebug()) {
                Log.e(etag, "║ ━ YYR：" + msg.toString());
            }
            return this;
        }

        public error content(Object msg) {
            if (getIsDebug()) {
                output.content(level, etag, msg);
            }
            return this;
        }

        /**
         * Prints only when throwable is non-null: a separator, the message, the closing border,
         * then the full stack trace framed by separator lines. With null nothing is written, so
         * finish() is needed to close the box.
         */
        public error finish(Throwable throwable) {
            if (getIsDebug() && throwable != null) {
                Log.e(etag, "║ " + line.line2());
                Log.e(etag, "║ 错误为：");
                Log.e(etag, "║ " + throwable.getMessage());
                Log.e(etag, line.finish());
                Log.e(etag, line.line2());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                PrintStream ps = new PrintStream(baos);
                throwable.printStackTrace(ps);
                String exception = baos.toString();
                Log.e(etag, exception);
                Log.e(etag, line.line3());
            }
            return this;
        }

        public error finish() {
            if (getIsDebug()) {
                Log.e(etag, line.finish());
            }
            return this;
        }
    }
}
