/** Stand-in (stubs/) for Firebase Realtime Database: a JSON value with ordered children. */
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import org.json.JSONObject;

public class DataSnapshot {
    final String key;
    final Object value;
    private final List<DataSnapshot> children = new ArrayList<>();

    /** Query result: children already in query order. */
    DataSnapshot(List<DataSnapshot> kids) { key = null; value = null; children.addAll(kids); }

    /** A child node; its own children are ordered by key. */
    DataSnapshot(String key, Object value) {
        this.key = key; this.value = value;
        if (!(value instanceof JSONObject)) return;
        JSONObject o = (JSONObject) value;
        TreeSet<String> keys = new TreeSet<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) keys.add(it.next());
        for (String k : keys) children.add(new DataSnapshot(k, o.opt(k)));
    }

    public Iterable<DataSnapshot> getChildren() { return children; }

    /** Builds T via its no-arg constructor, filling same-named fields from the JSON object. */
    public <T> T getValue(Class<T> type) {
        if (value == null || value == JSONObject.NULL) return null;
        if (type.isInstance(value)) return type.cast(value);
        if (!(value instanceof JSONObject)) throw new IllegalArgumentException("Cannot convert " + value + " to " + type);
        JSONObject o = (JSONObject) value;
        try {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            T obj = ctor.newInstance();
            for (Class<?> c = type; c != Object.class; c = c.getSuperclass())
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || o.isNull(f.getName())) continue;
                    Object v = convert(o.get(f.getName()), f.getType());
                    if (v == null) continue; // type not supported
                    f.setAccessible(true);
                    f.set(obj, v);
                }
            return obj;
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new IllegalArgumentException("Cannot convert to " + type.getName(), e);
        }
    }

    private static Object convert(Object v, Class<?> t) {
        if (t == String.class) return String.valueOf(v);
        if (v instanceof Number) {
            Number n = (Number) v;
            if (t == int.class || t == Integer.class) return n.intValue();
            if (t == long.class || t == Long.class) return n.longValue();
            if (t == double.class || t == Double.class) return n.doubleValue();
        }
        if (t == boolean.class || t == Boolean.class) return v instanceof Boolean ? v : null;
        return t.isInstance(v) ? v : null;
    }
}
