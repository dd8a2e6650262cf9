// Part of the stand-in for the Cloud Firestore SDK: the process-wide in-memory document store.
package com.google.firebase.firestore;

import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MemoryStore {
    /** Guards DOCUMENTS; transactions hold it from their first read to their commit. */
    static final Object LOCK = new Object();
    private static final Map<String, Map<String, Object>> DOCUMENTS = new HashMap<>();

    private MemoryStore() {}

    static String collectionPath(String path) {
        String normalized = normalize(path, "collection");
        int segments = normalized.split("/").length;
        if (segments % 2 == 0) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd "
                    + "number of segments, but " + normalized + " has " + segments);
        }
        return normalized;
    }

    static String documentPath(String path) {
        String normalized = normalize(path, "document");
        int segments = normalized.split("/").length;
        if (segments % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even "
                    + "number of segments, but " + normalized + " has " + segments);
        }
        return normalized;
    }

    private static String normalize(String path, String kind) {
        if (path == null) throw new NullPointerException("Provided " + kind + " path must not be null.");
        if (path.isEmpty() || path.contains("//")) {
            throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not be empty or contain // in them.");
        }
        String trimmed = path;
        if (trimmed.startsWith("/")) trimmed = trimmed.substring(1);
        if (trimmed.endsWith("/")) trimmed = trimmed.substring(0, trimmed.length() - 1);
        return trimmed;
    }

    /** A copy of the stored fields, or null when there is no document at path. */
    @Nullable
    static Map<String, Object> read(String path) {
        synchronized (LOCK) {
            Map<String, Object> data = DOCUMENTS.get(path);
            return data == null ? null : copyMap(data);
        }
    }

    static void set(String path, Object data, @Nullable SetOptions options) {
        boolean merge = options != null && options.isMerge();
        setFields(path, toFields(data, merge), merge);
    }

    /** Writes fields made by toFields: replaces the document, or merges into it when merge is set. */
    static void setFields(String path, Map<String, Object> fields, boolean merge) {
        synchronized (LOCK) {
            Map<String, Object> existing = DOCUMENTS.get(path);
            if (!merge || existing == null) {
                Map<String, Object> created = new LinkedHashMap<>();
                mergeInto(created, fields);
                DOCUMENTS.put(path, created);
            } else {
                mergeInto(existing, fields);
            }
        }
    }

    /** update(): keys are dotted field paths; the document has to exist. */
    static void update(String path, Map<String, Object> fieldsByPath) throws FirebaseFirestoreException {
        Map<String, Object> converted = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : fieldsByPath.entrySet()) {
            if (e.getKey() == null || e.getKey().isEmpty()) throw new IllegalArgumentException("Invalid field path.");
            Object value = e.getValue();
            converted.put(e.getKey(), value == FieldValue.DELETE ? value : convert(value, e.getKey()));
        }
        synchronized (LOCK) {
            Map<String, Object> existing = DOCUMENTS.get(path);
            if (existing == null) {
                throw new FirebaseFirestoreException("No document to update: " + path,
                        FirebaseFirestoreException.Code.NOT_FOUND);
            }
            for (Map.Entry<String, Object> e : converted.entrySet()) {
                String[] segments = e.getKey().split("\\.");
                Map<String, Object> parent = existing;
                for (int i = 0; i < segments.length - 1; i++) {
                    Object child = parent.get(segments[i]);
                    if (!(child instanceof Map)) {
                        if (e.getValue() == FieldValue.DELETE) {
                            parent = null;
                            break;
                        }
                        child = new LinkedHashMap<String, Object>();
                        parent.put(segments[i], child);
                    }
                    @SuppressWarnings("unchecked")
                    Map<String, Object> next = (Map<String, Object>) child;
                    parent = next;
                }
                if (parent == null) continue;
                String leaf = segments[segments.length - 1];
                if (e.getValue() == FieldValue.DELETE) {
                    parent.remove(leaf);
                } else {
                    parent.put(leaf, e.getValue());
                }
            }
        }
    }

    /** Merges fields into target: nested maps merge, FieldValue.delete() removes, the rest replaces. */
    @SuppressWarnings("unchecked")
    private static void mergeInto(Map<String, Object> target, Map<String, Object> fields) {
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            Object value = e.getValue();
            if (value == FieldValue.DELETE) {
                target.remove(e.getKey());
            } else if (value instanceof Map) {
                Object current = target.get(e.getKey());
                Map<String, Object> nested = current instanceof Map ? (Map<String, Object>) current : new LinkedHashMap<>();
                if (!(current instanceof Map)) target.put(e.getKey(), nested);
                mergeInto(nested, (Map<String, Object>) value);
            } else {
                target.put(e.getKey(), value);
            }
        }
    }

    static Map<String, Object> toFields(Object data, boolean allowDelete) {
        if (!(data instanceof Map)) {
            // Plain Java objects are rejected here, while the SDK also turns their properties into
            // fields.
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> (this stand-in keeps maps only).");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
            String key = String.valueOf(e.getKey());
            out.put(key, convertAllowingDelete(e.getValue(), key, allowDelete));
        }
        return out;
    }

    private static Object convertAllowingDelete(Object value, String field, boolean allowDelete) {
        if (value == FieldValue.DELETE) {
            if (!allowDelete) {
                throw new IllegalArgumentException("Invalid data. FieldValue.delete() can only be used with update() "
                        + "and set() with SetOptions.merge() (found in field " + field + ")");
            }
            return value;
        }
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                String key = String.valueOf(e.getKey());
                out.put(key, convertAllowingDelete(e.getValue(), field + "." + key, allowDelete));
            }
            return out;
        }
        return convert(value, field);
    }

    /** Firestore keeps whole numbers as Long and other numbers as Double. */
    private static Object convert(Object value, String field) {
        if (value == FieldValue.DELETE) {
            throw new IllegalArgumentException("Invalid data. FieldValue.delete() can only appear at the top level "
                    + "of your update data (found in field " + field + ")");
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof Map) return convertAllowingDelete(value, field, false);
        if (value instanceof Iterable) {
            List<Object> out = new ArrayList<>();
            // Lists inside lists are kept here, while the SDK rejects nested arrays.
            for (Object item : (Iterable<?>) value) out.add(convert(item, field));
            return out;
        }
        if (value instanceof Object[]) {
            List<Object> out = new ArrayList<>();
            for (Object item : (Object[]) value) out.add(convert(item, field));
            return out;
        }
        // Any other object is stored as given, with no check that Firestore supports its type.
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Object copyValue(Object value) {
        if (value instanceof Map) return copyMap((Map<String, Object>) value);
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object item : (List<?>) value) out.add(copyValue(item));
            return out;
        }
        return value;
    }

    private static Map<String, Object> copyMap(Map<String, Object> map) {
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), copyValue(e.getValue()));
        return out;
    }
}
