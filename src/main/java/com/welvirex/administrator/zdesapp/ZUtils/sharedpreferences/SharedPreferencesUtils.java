/*
 * Keeps one private preferences file, zdes_setting, with typed helpers to write, read, check,
 * remove and clear keys. The constructor opens the file and creates a single Editor, and every
 * method reuses that editor. Each write is committed at once in a finally block, and the read
 * methods commit it too. Writes pick a type from the runtime class of the value, and reads pick
 * one from the class of the default, so a key written as an Integer must be read back with an
 * Integer default. Exceptions inside the try blocks are printed and swallowed, so callers get
 * this, false, null or the default instead.
 */
package com.welvirex.administrator.zdesapp.ZUtils.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class SharedPreferencesUtils {

    private SharedPreferences shared;
    /**
     * Created once in the constructor and shared by all methods, so whatever edits it holds go to
     * disk at the next commit from any method.
     */
    private SharedPreferences.Editor editor;

    // 存储文件定义  -  这里选择唯一区分值
    private String FILE_NAME = "zdes_setting";

    /**
     * MODE_PRIVATE keeps the file to this app, and every instance built with the same name works
     * on the same file.
     */
    public SharedPreferencesUtils(Context mContext) {
        if (FILE_NAME == null || FILE_NAME == "")
            FILE_NAME = "zdes_setting";

        // 获取指定文件SharedPreferences
        shared = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        // 获取Editor对象，进行编辑操作
        editor = shared.edit();
    }

    /*
     *   根据传入 value 的类型，执行相应类型的存储
     *   ***************************************************************************************
     */
    public SharedPreferencesUtils setValue(String key, Object value) {
        // Types are tried in this order: String, Integer, Boolean, Float, Long. Anything else,
        // such as a Double 2.5, is stored as the text "2.5" and must be read back as a String. A
        // null value reaches the else branch, where toString throws; the catch prints it and
        // nothing is stored.
        try {
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                editor.putString(key, value.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception, writing whatever the editor holds at that moment.
            editor.commit();
        }
        return this;
    }

    // 存储字符串类型变量
    public SharedPreferencesUtils setValue(String key, String value) {
        // A null key returns before any put or commit.
        if (key == null) {
            return this;
        }
        try {
            // A null value removes the key, because putString with null works like remove.
            editor.putString(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            editor.commit();
        }
        return this;
    }

    // 存储Boolean型变量
    public SharedPreferencesUtils setValue(String key, Boolean value) {
        if (key == null) {
            return this;
        }
        try {
            // putBoolean takes a primitive, so a null Boolean throws NullPointerException while
            // unboxing; it is caught and nothing is stored.
            editor.putBoolean(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            editor.commit();
        }
        return this;
    }
    // 存储数据方法结束
    // ***************************************************************************************


    public void remove(String key) {
        try {
            editor.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            editor.commit();
        }
    }

    public void removeAll() {
        try {
            // Drops every key in the file, not only those written through this class.
            editor.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            editor.commit();
        }
    }

    public Boolean isExist(String key) {
        try {
            return shared.contains(key);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            editor.commit();
        }
        // Reached only when contains throws.
        return false;
    }

    /*
     *   根据传入 defaultValue 的类型，执行相应类型的读取
     *   ***************************************************************************************
     */
    public Object getValue(String key, Object defaultValue) {
        // Returns the stored value in the type of defaultValue. A default Integer 0 goes to
        // getInt, so a key stored as a String makes getInt throw ClassCastException, which is
        // caught and gives null. A null default reaches the else branch, where toString throws,
        // and also gives null.
        if (key == null) {
            return null;
        }
        Object reValue = null;
        try {
            if (defaultValue instanceof String) {
                reValue = shared.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                reValue = shared.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                reValue = shared.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                reValue = shared.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                reValue = shared.getLong(key, (Long) defaultValue);
            } else {
                reValue = shared.getString(key, defaultValue.toString());
            }
            return reValue;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            editor.commit();
        }
        return null;
    }

    // 取出指定字符串类型变量，若取不到，赋为默认值
    public String getString(String key, String defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        try {
            return shared.getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            editor.commit();
        }
        return defaultValue;
    }

    public Set<String> getSet(String key, Set<String> defaultValues) {
        if (key == null) {
            return defaultValues;
        }
        try {
            // Returns the stored string set, or defaultValues when the key is absent or holds
            // another type.
            return shared.getStringSet(key, defaultValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            editor.commit();
        }
        return defaultValues;
    }

    // 取出指定Int类型变量，若取不到，赋为默认值
    public int getInt(String key, int defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        try {
            // A key stored under a non-int type throws ClassCastException, and the catch returns
            // defaultValue.
            return shared.getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            editor.commit();
        }
        return defaultValue;
    }

    // 取出指定Boolean型变量，若取不到，赋为默认值
    public Boolean getBoolean(String key, Boolean defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        try {
            // With a null defaultValue, unboxing throws before the read, so the catch returns
            // null.
            return shared.getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            editor.commit();
        }
        return defaultValue;
    }

    public Map<String, ?> getAllValue() {
        // Holds every key in the file with its typed value.
        return shared.getAll();
    }


}
