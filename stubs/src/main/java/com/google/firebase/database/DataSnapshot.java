/** Stand-in (stubs/) for Firebase Realtime Database: a node of the JSON tree, or a query's result. */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class DataSnapshot {
    final String key;
    final Object value;
    final List<DataSnapshot> children = new ArrayList<>();

    DataSnapshot(String key, Object value) { this.key = key; this.value = value; }

    /** A query's children, in query order. */
    public Iterable<DataSnapshot> getChildren() { return children; }

    /** Builds T with its no-arg constructor and fills its String fields from the same-named keys. */
    public <T> T getValue(Class<T> type) {
        if (!(value instanceof JSONObject)) return null;
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                Object v = ((JSONObject) value).opt(field.getName());
                if (field.getType() == String.class && v != null && v != JSONObject.NULL) {
                    field.setAccessible(true);
                    field.set(bean, String.valueOf(v));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot convert to " + type.getName(), e);
        }
    }
}
