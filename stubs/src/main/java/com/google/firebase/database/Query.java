/** Stand-in (stubs/) for Firebase Realtime Database: query over the JSON file named by -Dfirebase.database.file. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;

/**
 * Each listen re-reads the JSON file named by the firebase.database.file property on the main
 * looper, and a read failure reaches onCancelled. Unlike Firebase, order values, numbers included,
 * are compared as strings, so 10 sorts before 9.
 */
public class Query {
    final String path, orderKey, endAt;
    final int limit;

    Query(String path, String orderKey, String endAt, int limit) {
        this.path = path; this.orderKey = orderKey; this.endAt = endAt; this.limit = limit;
    }

    public Query orderByChild(String key) { return new Query(path, key, endAt, limit); }
    public Query endAt(String value) { return new Query(path, orderKey, value, limit); }
    public Query limitToLast(int n) { return new Query(path, orderKey, endAt, n); }

    /** Reads the file in a main-looper task and reports once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject root;
            try {
                String file = System.getProperty("firebase.database.file");
                if (file == null) throw new IllegalStateException("firebase.database.file not set");
                root = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
            } catch (Exception e) {
                listener.onCancelled(new DatabaseError("Cannot read database: " + e));
                return;
            }
            listener.onDataChange(run(root));
        });
    }

    private DataSnapshot run(JSONObject node) {
        for (String seg : String.valueOf(path).split("/"))
            if (!seg.isEmpty() && node != null) node = node.optJSONObject(seg);
        DataSnapshot result = new DataSnapshot(path, node);
        List<DataSnapshot> kids = new ArrayList<>();
        if (node == null) return result;
        for (Iterator<String> it = node.keys(); it.hasNext(); ) {
            String k = it.next();
            kids.add(new DataSnapshot(k, node.opt(k)));
        }
        // by order value (absent first), ties by key
        kids.sort((a, b) -> {
            String x = orderValue(a), y = orderValue(b);
            int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
            return c != 0 ? c : a.key.compareTo(b.key);
        });
        if (endAt != null) kids.removeIf(s -> orderValue(s) != null && orderValue(s).compareTo(endAt) > 0);
        result.children.addAll(limit >= 0 && kids.size() > limit ? kids.subList(kids.size() - limit, kids.size()) : kids);
        return result;
    }

    /** The named child's value as a string, or the key when no order was asked. */
    private String orderValue(DataSnapshot s) {
        if (orderKey == null) return s.key;
        Object v = s.value instanceof JSONObject ? ((JSONObject) s.value).opt(orderKey) : null;
        return v == null || v == JSONObject.NULL ? null : String.valueOf(v);
    }
}
