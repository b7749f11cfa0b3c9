// Stand-in for the Cloud Firestore backend (com.google.firebase:firebase-firestore): an in-memory
// document store shared by every client in the process. There is no server; writes apply at once
// and snapshot listeners hear every change, posted on the main looper.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Documents are kept by full path ("Hearts/Ready_Players/Suit/roomId") as maps holding only
 * String, Boolean, Long, Double, List and Map values. Values come in and go out as deep copies, so
 * clients never share mutable objects. {@link #clear()} drops every listener and leaves the store
 * empty, as it starts (for tests).
 */
public final class FirestoreStore {
    private static final Object LOCK = new Object();
    private static final TreeMap<String, HashMap<String, Object>> documents = new TreeMap<>();
    private static final List<Registration> registrations = new ArrayList<>();

    private FirestoreStore() {}

    public static void clear() {
        synchronized (LOCK) {
            documents.clear();
            for (Registration registration : registrations) {
                registration.active = false;
            }
            registrations.clear();
        }
    }

    /** One pending change of one document; a list of them is applied all or nothing. */
    static final class Write {
        final String path;
        final HashMap<String, Object> setData;
        final LinkedHashMap<String, Object> updates;

        private Write(String path, HashMap<String, Object> setData, LinkedHashMap<String, Object> updates) {
            this.path = path;
            this.setData = setData;
            this.updates = updates;
        }

        static Write set(String path, Object data) {
            //noinspection unchecked
            return new Write(path, (HashMap<String, Object>) toStored(data), null);
        }

        static Write update(String path, Map<String, Object> fields) {
            LinkedHashMap<String, Object> updates = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                Object value = entry.getValue();
                updates.put(entry.getKey(), value == FieldValue.DELETE ? FieldValue.DELETE : toStored(value));
            }
            return new Write(path, null, updates);
        }

        static Write update(String path, String field, Object value, Object... moreFieldsAndValues) {
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put(field, value);
            for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
                fields.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
            }
            return update(path, fields);
        }

        static Write delete(String path) {
            return new Write(path, null, null);
        }
    }

    static DocumentSnapshot read(String path) {
        synchronized (LOCK) {
            return new DocumentSnapshot(path, documents.get(path));
        }
    }

    static List<DocumentSnapshot> readCollection(String collectionPath) {
        String prefix = collectionPath + "/";
        List<DocumentSnapshot> result = new ArrayList<>();
        synchronized (LOCK) {
            for (Map.Entry<String, HashMap<String, Object>> entry : documents.tailMap(prefix).entrySet()) {
                String path = entry.getKey();
                if (!path.startsWith(prefix)) {
                    break;
                }
                if (path.indexOf('/', prefix.length()) < 0) {
                    result.add(new DocumentSnapshot(path, entry.getValue()));
                }
            }
        }
        return result;
    }

    /**
     * Applies the writes in order, or none of them when an update finds no document. Listeners
     * of every document whose contents changed get the new state.
     */
    static void commit(List<Write> writes) throws FirebaseFirestoreException {
        synchronized (LOCK) {
            Map<String, HashMap<String, Object>> changed = new LinkedHashMap<>();
            for (Write write : writes) {
                HashMap<String, Object> current = changed.containsKey(write.path)
                        ? changed.get(write.path) : documents.get(write.path);
                if (write.setData != null) {
                    changed.put(write.path, copyMap(write.setData));
                } else if (write.updates != null) {
                    if (current == null) {
                        throw new FirebaseFirestoreException("No document to update: " + write.path,
                                FirebaseFirestoreException.Code.NOT_FOUND);
                    }
                    HashMap<String, Object> next = copyMap(current);
                    for (Map.Entry<String, Object> update : write.updates.entrySet()) {
                        applyField(next, update.getKey(), update.getValue());
                    }
                    changed.put(write.path, next);
                } else {
                    changed.put(write.path, null);
                }
            }
            for (Map.Entry<String, HashMap<String, Object>> entry : changed.entrySet()) {
                if (entry.getValue() == null) {
                    documents.remove(entry.getKey());
                } else {
                    documents.put(entry.getKey(), entry.getValue());
                }
            }
            for (Registration registration : registrations) {
                if (changed.containsKey(registration.path)) {
                    registration.deliver(documents.get(registration.path));
                }
            }
        }
    }

    static ListenerRegistration listen(String path, EventListener<DocumentSnapshot> listener) {
        Registration registration = new Registration(path, listener);
        synchronized (LOCK) {
            registrations.add(registration);
            registration.deliverFirst(documents.get(path));
        }
        return registration;
    }

    private static final class Registration implements ListenerRegistration {
        final String path;
        final EventListener<DocumentSnapshot> listener;
        volatile boolean active = true;
        private HashMap<String, Object> lastDelivered;

        Registration(String path, EventListener<DocumentSnapshot> listener) {
            this.path = path;
            this.listener = listener;
        }

        void deliverFirst(HashMap<String, Object> data) {
            lastDelivered = data;
            post(data);
        }

        /** A write that leaves the document as it was raises no event. */
        void deliver(HashMap<String, Object> data) {
            if (Objects.equals(lastDelivered, data)) {
                return;
            }
            lastDelivered = data;
            post(data);
        }

        private void post(HashMap<String, Object> data) {
            final DocumentSnapshot snapshot = new DocumentSnapshot(path, data);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (active) {
                    listener.onEvent(snapshot, null);
                }
            });
        }

        @Override
        public void remove() {
            active = false;
            synchronized (LOCK) {
                registrations.remove(this);
            }
        }
    }

    /** Sets or deletes (FieldValue.delete()) the field at a dotted path such as "uuid.myCards". */
    private static void applyField(HashMap<String, Object> document, String fieldPath, Object value) {
        // Empty segments, as in "a..b" or a trailing dot, are accepted here and become empty field
        // names, whereas real Firestore rejects such field paths with IllegalArgumentException.
        String[] segments = fieldPath.split("\\.", -1);
        HashMap<String, Object> map = document;
        for (int i = 0; i < segments.length - 1; i++) {
            Object child = map.get(segments[i]);
            if (!(child instanceof HashMap)) {
                if (value == FieldValue.DELETE) {
                    return;
                }
                child = new HashMap<String, Object>();
                map.put(segments[i], child);
            }
            //noinspection unchecked
            map = (HashMap<String, Object>) child;
        }
        String last = segments[segments.length - 1];
        if (value == FieldValue.DELETE) {
            map.remove(last);
        } else {
            map.put(last, copy(value));
        }
    }

    /**
     * Converts a value given by the app into the stored form: whole numbers become Long, other
     * numbers Double, enums their name, collections ArrayList, maps HashMap, and any other object
     * a map of its public getters (getX / isX for booleans, named x).
     */
    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), toStored(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(toStored(item));
            }
            return list;
        }
        // Any other object, arrays and Dates included, is read through its public getters: an
        // array has none and so becomes an empty map, and a Date becomes a map of its getter
        // values, whereas real Firestore refuses arrays and stores a Date as a Timestamp.
        HashMap<String, Object> map = new HashMap<>();
        // Only public getters count here; real Firestore also maps public fields and honours
        // annotations such as @Exclude and @PropertyName, which this code ignores.
        for (Method method : value.getClass().getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 0
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String name = method.getName();
            String property;
            if (name.startsWith("get") && name.length() > 3) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2
                    && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                property = name.substring(2);
            } else {
                continue;
            }
            property = Character.toLowerCase(property.charAt(0)) + property.substring(1);
            try {
                map.put(property, toStored(method.invoke(value)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Could not serialize " + value.getClass().getName() + "." + name, e);
            }
        }
        return map;
    }

    /** Deep copy of a stored value. */
    static Object copy(Object value) {
        if (value instanceof Map) {
            //noinspection unchecked
            return copyMap((Map<String, Object>) value);
        }
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        return value;
    }

    static HashMap<String, Object> copyMap(Map<String, Object> map) {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            result.put(entry.getKey(), copy(entry.getValue()));
        }
        return result;
    }
}
