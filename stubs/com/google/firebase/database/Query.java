// Stand-in for Firebase's Query: children of a node ordered by key, optionally ended at a key and limited
// to the last n; the file is read when a listener is added and the value is delivered on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Query {
    final String path;
    private final int limitLast;
    private final String endAtKey;

    Query(String path, int limitLast, String endAtKey) {
        this.path = path;
        this.limitLast = limitLast;
        this.endAtKey = endAtKey;
    }

    // callers' name: order by key (children always come in key order here)
    public Query c() {
        return new Query(path, limitLast, endAtKey);
    }

    // callers' name: limit to the last n children
    public Query a(int n) {
        return new Query(path, n, endAtKey);
    }

    // callers' name: end at this key, inclusive
    public Query b(String key) {
        return new Query(path, limitLast, key);
    }

    // callers' name: add a listener for a single value
    public void a(ValueEventListener listener) {
        deliver(listener);
    }

    // callers' name: add a value listener (the value is delivered once)
    public void b(ValueEventListener listener) {
        // Delivers once; a Firebase value listener also reports every later change until it is
        // removed.
        deliver(listener);
    }

    private void deliver(final ValueEventListener listener) {
        final Object result = read();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result instanceof DatabaseError) {
                listener.onCancelled((DatabaseError) result);
            } else {
                listener.onDataChange((DataSnapshot) result);
            }
        });
    }

    /** Reads the file now; gives the selected DataSnapshot, or a DatabaseError. */
    private Object read() {
        String file = System.getProperty("firebase.database.file");
        if (file == null) {
            return new DatabaseError("firebase.database.file is not set");
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return select(JsonParser.parseReader(reader));
        } catch (IOException | JsonParseException e) {
            return new DatabaseError("Cannot read " + file + ": " + e.getMessage());
        }
    }

    private DataSnapshot select(JsonElement root) {
        JsonElement node = root;
        String key = null;
        for (String part : path.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            key = part;
            JsonElement next = node.isJsonObject() ? node.getAsJsonObject().get(part) : null;
            node = next == null ? JsonNull.INSTANCE : next;
        }
        if (!node.isJsonObject()) {
            return new DataSnapshot(key, node);
        }
        JsonObject all = node.getAsJsonObject();
        List<String> keys = new ArrayList<>();
        for (String k : all.keySet()) {
            // Keys compare as plain strings here, for both endAt and the sort, so "10" comes
            // before "9"; Firebase orders keys that parse as integers numerically, ahead of other
            // keys.
            if (endAtKey == null || k.compareTo(endAtKey) <= 0) {
                keys.add(k);
            }
        }
        Collections.sort(keys);
        if (limitLast > 0 && keys.size() > limitLast) {
            keys = keys.subList(keys.size() - limitLast, keys.size());
        }
        JsonObject chosen = new JsonObject();
        for (String k : keys) {
            chosen.add(k, all.get(k));
        }
        return new DataSnapshot(key, chosen);
    }
}
