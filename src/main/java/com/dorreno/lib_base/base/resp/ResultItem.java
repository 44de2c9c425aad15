/*
 * Case-insensitive key-value record, mostly built from JSON. The JSONObject constructor walks the
 * object recursively. Nested objects become ResultItem, and arrays become lists whose object
 * elements become ResultItem. Every other top-level value is stored as its string, so the typed
 * getters parse strings back into numbers and booleans and fall back to a default when a value is
 * missing or fails to parse. Keys are upper-cased when stored and looked up, and get also accepts
 * pipe-separated paths into nested items. The raw JSON text can be kept in jsonString, separately
 * from items.
 */
package com.dorreno.lib_base.base.resp;

import android.text.TextUtils;
import android.util.Base64;

import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.NumberUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 参数的封装
 * 
 */
@SuppressWarnings("rawtypes")
public class ResultItem implements Serializable {

    private static final String TAG = "ResultItem";
    private static final long serialVersionUID = -4895681135228175505L;
    /**
     * 数组的映射结构
     */
    private Map<String, Object> items = new HashMap<String, Object>();

    /**
     * Set only through the String constructor or setJsonString; the JSONObject constructor leaves
     * it null.
     */
    private String jsonString;

    public ResultItem() {
    }

    public ResultItem(String jsonString) {
        this.jsonString = jsonString;
    }

    public ResultItem(HashMap<String, Object> objectMap) {
        // Keys are copied as given, not upper-cased, so get, which upper-cases, finds only keys
        // that were already upper case.
        items.putAll(objectMap);
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public String getJsonString() {
        return jsonString;
    }

    /**
     * jsonObj 转为 ReultItem
     *
     * @param jsonObject
     */
    public ResultItem(JSONObject jsonObject) {
        if (jsonObject != null) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // JSONObject.NULL is not Java null, so a JSON null passes this check and is
                    // stored below as the string "null", which getInt treats as missing.
                    Object item = jsonObject.get(key);
                    if (item != null) {
                        if (item instanceof JSONObject) {
                            this.put(key, new ResultItem((JSONObject) item));
                        } else if (item instanceof JSONArray) {
                            List<Object> list = new ArrayList<Object>();
                            JSONArray jsonArray = (JSONArray) item;
                            Object jsonObj;
                            for (int j = 0; j < jsonArray.length(); j++) {
                                jsonObj = jsonArray.get(j);
                                if (jsonObj instanceof JSONObject) {
                                    list.add(new ResultItem(jsonArray
                                            .getJSONObject(j)));
                                } else {
                                    // Other elements, such as numbers and nested arrays, are added
                                    // unchanged, not turned into strings.
                                    list.add(jsonObj);
                                }
                            }
                            this.put(key, list);
                        } else {
                            // Numbers and booleans are stored as text; for example {"age":30}
                            // stores "30" under "AGE", and getInt parses that back to 30.
                            this.put(key, item.toString());
                        }
                    }
                } catch (Exception e) {
                    // A failure on one key skips only that key; the remaining keys are still read.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 添加
     *
     * @param key
     * @param obj
     */
    public void put(String key, Object obj) {
        // Upper-casing makes "name" and "NAME" one entry, and the later put wins; a null key
        // throws NullPointerException.
        items.put(key.toUpperCase(), obj);
    }

    /**
     * 获取object
     *
     * @param
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> clazz) {
        try {
            Object item = get(key);
            return (T) item;
        } catch (Exception ex) {
            Logger.e(TAG, TAG, ex);
        }
        return null;
    }

    /**
     * 获取一条子项集合
     *
     * @param key
     * @return
     */
    public List<ResultItem> getItems(String key) {
        try {
            Object item = get(key);
            if (item != null) {
                if (item instanceof ResultItem) {
                    // A single nested object is wrapped in a fixed-size list with one element.
                    return Arrays.asList((ResultItem) item);
                } else if (item instanceof List<?>) {
                    List<?> items = (List<?>) item;
                    // Only the first element is checked. An empty list or a list of plain values
                    // gives null, and a matching list is the stored list itself, not a copy.
                    if (items.size() > 0 && items.get(0) instanceof ResultItem) {
                        return ((List<ResultItem>) item);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, TAG, ex);
        }
        return null;
    }

    public Object get(String key) {
        // A pipe at index 0 is not treated as a separator, so such a key is looked up as it is. An
        // empty key also skips path handling, and a null key throws at toUpperCase below.
        if (!TextUtils.isEmpty(key) && key.indexOf("|") > 0) {
            Object value = null;
            boolean isFirst = true;
            // Example: for {"user":{"name":"Li"}}, "user|name" reads USER, then NAME inside it,
            // giving "Li".
            for (String part : key.split("\\|")) {
                if (value == null) {
                    if (isFirst) {
                        value = get(part);
                        isFirst = false;
                    } else {
                        // A segment that resolved to null ends the walk.
                        break;
                    }
                } else {
                    // A segment is applied only while the current value is a ResultItem; otherwise
                    // the value stays as it was.
                    if (value != null && value instanceof ResultItem) {
                        value = ((ResultItem) value).get(part);
                    }
                }
            }
            if (value != null) {
                return value;
            }
        }
        // When the path yields null, the whole key, pipes included, is tried as one upper-cased
        // key.
        return items.get(key.toUpperCase());
    }

    public String getBase64(String key) {
        return getBase64(key, "");
    }

    public String getBase64(String key, String defValue) {
        try {
            Object item = get(key);
            // A missing key yields "", not defValue. If decoding fails, the raw undecoded text is
            // returned.
            defValue = item == null ? "" : item.toString();
            if (item != null) {
                byte[] bytes = Base64.decode(defValue, Base64.DEFAULT);
                // The decoded bytes are read as UTF-8.
                return new String(bytes, "UTF8");
            }
        } catch (Exception ex) {
            Logger.e(TAG, TAG, ex);
        }
        return defValue;
    }

    /**
     * 获取String 如果对应键值的值为空，则返回默认值
     *
     * @param key
     * @return 值为空或空字符时返回默认值
     */
    public String getString(String key, String defValue) {
        String value = defValue;
        try {
            Object item = get(key);
            if (item == null) {
                return defValue;
            }
            value = item.toString();
            // An empty string falls back to defValue. If defValue is null, the empty string itself
            // is returned.
            if (item.equals("") && defValue != null) {
                return defValue;
            }
            return value;
        } catch (Exception ex) {
            Logger.e(TAG, TAG, ex);
        }
        return value;
    }


    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * 获取int 如果对应键值的值为空，defValue的值是0
     *
     * @param key
     * @return 返回值空字符为 0
     */
    public int getInt(String key, int defValue) {
        try {
            Object item = get(key);
            if (item != null) {
                if (item instanceof Integer) {
                    defValue = (int) item;
                } else if (!"null".equals(item.toString())) {
                    // Text "null" from a JSON null keeps defValue. Non-integer text such as "3.5"
                    // throws, is logged and also keeps defValue.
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

    /**
     * 获取long 如果对应键值的值为空，defValue的值是0
     *
     * @param key
     * @return 返问值空字符为 0
     */
    public long getLong(String key, long defValue) {
        try {
            Object o = get(key);
            if (o != null) {
                // Values from JSON are strings, so this normally parses, and "12" gives 12. "12.0"
                // throws and falls back to defValue.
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


    /**
     * 获取float 如果对应键值的值为空，则defValue为 0f
     *
     * @param key
     * @return 返回值空字符为: 0f
     */
    public float getFloat(String key, float defValue) {
        try {
            Object o = get(key);
            if (o != null) {
                // Decimal text parses, so "1.5" gives 1.5f; text "null" throws and keeps defValue.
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

    /**
     * 获取double 如果对应键值的值为空，则defaultValue为 0.0
     *
     * @param key
     * @return 返回值空为: 0.0
     */
    public Double getDouble(String key, double defaultValue) {
        try {
            Object o = get(key);
            if (o != null) {
                defaultValue = o instanceof Double ? (double) o : Double.valueOf(o
                        .toString());
                // Only a parsed stored value is rounded; defaultValue is returned unrounded.
                defaultValue = NumberUtils.round(defaultValue, 2);// 保留2位小数
            }
        } catch (Exception ex) {
            Logger.e(TAG, TAG, ex);
        }
        return defaultValue;
    }

    public Double getDouble(String key) {
        return getDouble(key, 0.00);
    }

    /**
     * 获取boolean 如果对应键值的值为空，则defValue为 false
     *
     * @param key
     * @return 返回值空字符为: false
     */
    public Boolean getBoolean(String key, boolean defValue) {
        try {
            Object item = get(key);
            if (item != null) {
                // Only "true" in any letter case gives true, so a stored "1" or "yes" gives false
                // even when defValue is true.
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

    /**
     * 获取枚举值
     *
     * @param key
     * @return 值为空时返回 0
     */
    public int getEnumValue(String key) {
        return getEnumValue(key, 0);
    }

    /**
     * 获取枚举值
     *
     * @param key
     * @return 值为空时返回默认值
     */
    public int getEnumValue(String key, int defValue) {
        // The value must be a nested ResultItem; for example {"status":{"val":2}} gives 2. A plain
        // string value makes this cast throw ClassCastException, which is not caught here.
        ResultItem item = (ResultItem) get(key);
        if (item != null) {
            // A nested item without "val" gives 0 from getInt, not defValue.
            return item.getInt("val");
        }
        return defValue;
    }
}
