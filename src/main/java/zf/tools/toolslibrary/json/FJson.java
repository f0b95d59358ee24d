package zf.tools.toolslibrary.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 概述
 * <p/>
 * json与对象互转：公共字段按名称对应，ArrayList字段按其泛型类型转换，
 * 顶层数组的元素类型由addGenericityClass指定
 */
public class FJson implements FStream {

    /**
     * Defaults to String, so unless addGenericityClass was called, each top-level array element
     * becomes its toString.
     */
    private Class<?> genericityClass = String.class;

    /**
     * 顶层数组的元素类型
     */
    public void addGenericityClass(Class<?> cls) {
        // The choice persists for every later toObject call on this instance.
        genericityClass = cls;
    }

    @Override
    public void toObject(String json, Object obj) throws Exception {
        if (obj instanceof List) {
            // Elements are appended after whatever the list already holds.
            fillList(new JSONArray(json), (List<Object>) obj, genericityClass);
        } else {
            fillBean(new JSONObject(json), obj);
        }
    }

    /**
     * 对象的公共字段转为json对象文本
     */
    public String toJson(Object bean) {
        try {
            return beanToJson(bean).toString();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void fillBean(JSONObject jo, Object bean) throws Exception {
        for (Field f : fields(bean.getClass())) {
            String name = f.getName();
            // A missing key or a JSON null leaves the field at its current value.
            if (jo.has(name) && !jo.isNull(name)) {
                f.set(bean, convert(jo.get(name), f.getType(), f.getGenericType()));
            }
        }
    }

    private void fillList(JSONArray ja, List<Object> list, Class<?> elementClass) throws Exception {
        for (int i = 0; i < ja.length(); i++) {
            list.add(convert(ja.get(i), elementClass, elementClass));
        }
    }

    private Object convert(Object value, Class<?> type, Type genericType) throws Exception {
        if (type == String.class) {
            // Any JSON value fits a String field; a nested object becomes its JSON text.
            return value.toString();
        } else if (type == int.class || type == Integer.class) {
            // Numbers are narrowed directly, and text is parsed as a double first, so "12.7"
            // becomes 12.
            return number(value).intValue();
        } else if (type == long.class || type == Long.class) {
            return number(value).longValue();
        } else if (type == double.class || type == Double.class) {
            return number(value).doubleValue();
        } else if (type == float.class || type == Float.class) {
            return number(value).floatValue();
        } else if (type == boolean.class || type == Boolean.class) {
            // For non-Boolean values, only the text "true" in any case gives true; anything else
            // gives false.
            return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
        } else if (List.class.isAssignableFrom(type)) {
            Class<?> elementClass = String.class;
            if (genericType instanceof ParameterizedType) {
                // Only the first type argument is used, and it must be a plain class; a raw List
                // keeps String elements.
                elementClass = (Class<?>) ((ParameterizedType) genericType).getActualTypeArguments()[0];
            }
            List<Object> list = new ArrayList<>();
            // The value is cast to JSONArray, so a JSON object or scalar in a list field throws
            // ClassCastException.
            fillList((JSONArray) value, list, elementClass);
            return list;
        } else if (value instanceof JSONObject) {
            // Any class with a no-argument constructor can be built, even a private constructor,
            // since it is made accessible.
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            fillBean((JSONObject) value, bean);
            return bean;
        }
        // Other types receive the raw JSON value; Field.set throws if it does not fit the field.
        return value;
    }

    private Number number(Object value) {
        return value instanceof Number ? (Number) value : Double.valueOf(value.toString());
    }

    private JSONObject beanToJson(Object bean) throws Exception {
        JSONObject jo = new JSONObject();
        for (Field f : fields(bean.getClass())) {
            // toJsonValue turns null into JSONObject.NULL, so the key is still written.
            jo.put(f.getName(), toJsonValue(f.get(bean)));
        }
        return jo;
    }

    private Object toJsonValue(Object value) throws Exception {
        if (value instanceof List) {
            JSONArray ja = new JSONArray();
            for (Object item : (List<?>) value) {
                ja.put(toJsonValue(item));
            }
            return ja;
        } else if (value instanceof IUserClass) {
            // Only IUserClass values are expanded into nested objects; other objects are passed to
            // the JSON object as they are.
            return beanToJson(value);
        }
        return value == null ? JSONObject.NULL : value;
    }

    private List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        // getFields returns public fields, including inherited ones; static and final fields are
        // skipped in both directions.
        for (Field f : cls.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }
}
