// Part of the stub backend (stubs/server): a tiny JSON reader and writer, since plain JDK has none.
// Objects read as Json.Obj (an ordered map), arrays as ArrayList, numbers as Long or Double.
package stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Reads JSON text into Obj maps, ArrayLists, Strings, Longs, Doubles, Booleans and null with one
 * recursive-descent cursor i over s, and writes such values back as compact JSON; parse rejects
 * any text left after the first value.
 */
public final class Json {
    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    public static Object parse(String s) {
        Json j = new Json(s);
        Object v = j.value();
        j.ws();
        if (j.i < s.length()) throw new IllegalArgumentException("JSON: trailing text at " + j.i);
        return v;
    }

    private void ws() {
        while (i < s.length() && s.charAt(i) <= ' ') i++;
    }

    private Object value() {
        ws();
        char c = s.charAt(i);
        if (c == '{' || c == '[') {
            char end = c == '{' ? '}' : ']';
            Obj m = new Obj();
            List<Object> l = new ArrayList<>();
            i++;
            ws();
            if (s.charAt(i) != end) {
                do {
                    if (end == '}') {
                        String k = (String) value();
                        ws();
                        if (s.charAt(i++) != ':') throw new IllegalArgumentException("JSON: ':' expected at " + i);
                        m.put(k, value());
                    } else {
                        l.add(value());
                    }
                    ws();
                } while (s.charAt(i) == ',' && i++ >= 0);
            }
            if (s.charAt(i++) != end) throw new IllegalArgumentException("JSON: '" + end + "' expected at " + i);
            return end == '}' ? m : l;
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            for (i++; (c = s.charAt(i++)) != '"'; b.append(c)) {
                // Escapes other than u and bfnrt keep the escaped character, so \x reads as x,
                // where standard JSON rejects any escape besides these, quote, backslash and
                // slash.
                if (c != '\\') continue;
                c = s.charAt(i++);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                    i += 4;
                } else if ("bfnrt".indexOf(c) >= 0) {
                    c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                }
            }
            return b.toString();
        }
        int start = i;
        while (i < s.length() && ",:]} \t\r\n".indexOf(s.charAt(i)) < 0) i++;
        String t = s.substring(start, i);
        switch (t) {
            case "true": return true;
            case "false": return false;
            case "null": return null;
            default: return t.matches("-?\\d+") ? (Object) Long.valueOf(t) : Double.valueOf(t);
        }
    }

    public static String write(Object v) {
        if (v == null) return "null";
        if (v instanceof Number || v instanceof Boolean) return v.toString();
        if (v instanceof Map || v instanceof Collection) {
            boolean map = v instanceof Map;
            StringJoiner j = new StringJoiner(",", map ? "{" : "[", map ? "}" : "]");
            if (map) for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) j.add(write(String.valueOf(e.getKey())) + ":" + write(e.getValue()));
            else for (Object o : (Collection<?>) v) j.add(write(o));
            return j.toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : v.toString().toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return b.append('"').toString();
    }

    /** A JSON object: an ordered map with text and number reads. */
    public static class Obj extends LinkedHashMap<String, Object> {
        public static Obj of(Object... kv) {
            return new Obj().with(kv);
        }

        public Obj with(Object... kv) {
            for (int k = 0; k < kv.length; k += 2) put((String) kv[k], kv[k + 1]);
            return this;
        }

        /** The value as text (12 gives "12"), or null when absent. */
        public String s(String k) {
            Object v = get(k);
            return v == null ? null : String.valueOf(v);
        }

        /** The value as a whole number, 0 when absent or not a number. */
        public long n(String k) {
            try {
                return (long) Double.parseDouble(s(k));
            } catch (RuntimeException e) {
                return 0;
            }
        }
    }
}
