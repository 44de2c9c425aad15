/*
 * Process-wide key-value store for temporary values. Keys are upper-cased on every put, get and
 * remove, so lookups ignore case. Typed getters convert the stored object or its string form, log
 * any failure and return the default. getInstance builds the single instance lazily; clear
 * discards it, and the next getInstance builds a new empty one.
 */
package com.dorreno.lib_base.base.manager;

import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.NumberUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 临时数据参数的管理
 *
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class TempDataManager {

    private String TAG = TempDataManager.class.getSimpleName();
    private static TempDataManager mInstance;
    private Map<String, Object> mParametersMap;

    private TempDataManager() {
        mParametersMap = new HashMap<String, Object>();
    }

    public static TempDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new TempDataManager();
        }
        return mInstance;
    }


    public void clear() {
        mParametersMap.clear();
        // The discarded instance's map is nulled, so a reference kept from before clear cannot be
        // used again; callers must go back through getInstance.
        mParametersMap = null;
        mInstance = null;
    }

    public void remove(String key) {
        // Upper-casing matches put, so "userId" and "USERID" remove the same entry; a null key
        // throws NullPointerException.
        mParametersMap.remove(key.toUpperCase());
    }

    public void put(String key, Object value) {
        mParametersMap.put(key.toUpperCase(), value);
    }

    public <T> T get(String key, Class<T> clazz) {
        try {
            Object item = get(key);
            return (T) item;
        } catch (Exception ex) {
            Logger.e(TAG, ex.getMessage());
        }
        return null;
    }

    public Object get(String key) {
        return mParametersMap.get(key.toUpperCase());
    }

    public String getString(String key, String defValue) {
        try {
            Object item = get(key);
            // A missing key yields defValue, as does a toString that throws.
            defValue = item == null ? defValue : item.toString();
        } catch (Exception ex) {
            Logger.e(TAG, TAG, ex);
        }
        return defValue;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public int getInt(String key, int defValue) {
        try {
            Object item = get(key);
            if (item != null) {
                if (item instanceof Integer) {
                    defValue = (int) item;
                } else if (!"null".equals(item.toString())) {
                    defValue = Integer.valueOf(item.toString());
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, TAG, ex);
        }
        return defValue;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public long getLong(String key, long defValue) {
        try {
            Object o = get(key);
            if (o != null) {
                // A stored Long is used directly and anything else is parsed, so "15" gives 15 and
                // "1.5" falls back to defValue.
                defValue = o instanceof Long ? (long) o : Long.valueOf(o.toString());
            }
        } catch (Exception ex) {
            Logger.e(TAG, TAG, ex);
        }
        return defValue;
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public float getFloat(String key, float defValue) {
        try {
            Object o = get(key);
            if (o != null) {
                defValue = o instanceof Float ? (float) o : Float.valueOf(o.toString());
            }
        } catch (Exception ex) {
            Logger.e(TAG, TAG, ex);
        }
        return defValue;
    }

    public float getFloat(String key) {
        return getFloat(key, 0f);
    }

    public Double getDouble(String key, double defaultValue) {
        try {
            Object o = get(key);
            if (o != null) {
                defaultValue = o instanceof Double ? (double) o : Double.valueOf(o.toString());
                // Only a stored value is rounded; defaultValue is returned as passed, unrounded.
                defaultValue = NumberUtils.round(defaultValue, 2);// 保留2位小数
            }
        } catch (Exception ex) {
            Logger.e(TAG, TAG, ex);
        }
        return defaultValue;
    }

    public Double getDouble(String key) {
        return getDouble(key, 0.0);
    }

    public Boolean getBoolean(String key, boolean defValue) {
        try {
            Object item = get(key);
            if (item != null) {
                // Boolean.valueOf is true only for "true" in any letter case, so a stored "yes" or
                // "1" gives false even when defValue is true.
                defValue = Boolean.valueOf(item.toString());
            }
        } catch (Exception ex) {
            Logger.e(TAG, TAG, ex);
        }
        return defValue;
    }

    public Boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

}
