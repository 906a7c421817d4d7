// Small in-memory replacement for the Firebase Realtime Database's DatabaseReference (no server
// here): push() makes a child under a new unique key, setValue() stores into the parent node.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class DatabaseReference {

    private final DatabaseReference mParent;
    private final String mKey;
    private final Map<String, Object> mChildren = new LinkedHashMap<>();

    DatabaseReference(DatabaseReference parent, String key) {
        mParent = parent;
        mKey = key;
    }

    public DatabaseReference push() {
        // Random UUID keys do not sort by creation time, though Firebase push ids do.
        return new DatabaseReference(this, UUID.randomUUID().toString());
    }

    public void setValue(Object value) {
        mParent.mChildren.put(mKey, value);
    }

    public Map<String, Object> getChildren() {
        return mChildren;
    }
}
