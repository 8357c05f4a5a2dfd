// Stand-in for Firebase's DataSnapshot: a key and its JSON value; children come in key order.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataSnapshot {
    private static final Gson GSON = new Gson();

    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value.isJsonObject()) {
            JsonObject object = value.getAsJsonObject();
            List<String> keys = new ArrayList<>(object.keySet());
            Collections.sort(keys);
            for (String k : keys) {
                children.add(new DataSnapshot(k, object.get(k)));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> type) {
        return GSON.fromJson(value, type);
    }

    // callers' name: the value as an Object (a String for a text leaf, null when missing)
    public Object a() {
        // Gson gives whole numbers as Double here, where Firebase gives Long.
        return GSON.fromJson(value, Object.class);
    }

    // callers' name: the key
    public String c() {
        return key;
    }
}
