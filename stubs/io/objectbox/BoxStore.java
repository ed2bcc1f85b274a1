// Stand-in for the ObjectBox library (not the real one): kept minimal, only what this app calls;
// rows are stored in one file in the store directory.
package io.objectbox;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds all rows in memory and writes them to one file (Java serialization) after each change.
 * All access is synchronized on this store.
 */
public class BoxStore {
    private static final String FILE_NAME = "rows.ser";

    private final File file;
    private final HashMap<Class<?>, EntityInfo<?>> infos = new HashMap<>();
    private final HashMap<Class<?>, Box<?>> boxes = new HashMap<>();
    // entity id -> (row id -> (property id -> value))
    private HashMap<Integer, TreeMap<Long, HashMap<Integer, Object>>> rows = new HashMap<>();
    // entity id -> highest row id handed out so far
    private HashMap<Integer, Long> lastIds = new HashMap<>();

    BoxStore(File directory, List<EntityInfo<?>> entities) {
        for (EntityInfo<?> info : entities) {
            infos.put(info.getEntityClass(), info);
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IllegalStateException("Cannot create directory " + directory);
        }
        file = new File(directory, FILE_NAME);
        if (file.exists()) {
            load();
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            EntityInfo<T> info = (EntityInfo<T>) infos.get(entityClass);
            if (info == null) {
                throw new IllegalArgumentException(entityClass + " is not a registered entity");
            }
            box = new Box<T>(this, info);
            boxes.put(entityClass, box);
        }
        return box;
    }

    /** Stores a row (replacing one with the same id); id 0 gets the next free id. Returns the id. */
    synchronized long putRow(int entityId, long id, Map<Integer, Object> values) {
        Long last = lastIds.get(entityId);
        long lastId = last != null ? last : 0;
        if (id == 0) {
            id = lastId + 1;
        }
        if (id > lastId) {
            lastIds.put(entityId, id);
        }
        table(entityId).put(id, new HashMap<Integer, Object>(values));
        return id;
    }

    synchronized void removeRow(int entityId, long id) {
        table(entityId).remove(id);
    }

    synchronized void removeAllRows(int entityId) {
        table(entityId).clear();
    }

    /** Copy of the rows of one entity, in id order (row maps are never changed in place). */
    synchronized TreeMap<Long, HashMap<Integer, Object>> rowsOf(int entityId) {
        return new TreeMap<Long, HashMap<Integer, Object>>(table(entityId));
    }

    /** Writes all rows to the file (via a temp file, then rename). */
    synchronized void save() {
        File tmp = new File(file.getPath() + ".tmp");
        try {
            try (ObjectOutputStream out = new ObjectOutputStream(
                    new BufferedOutputStream(new FileOutputStream(tmp)))) {
                out.writeObject(rows);
                out.writeObject(lastIds);
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("Cannot rename " + tmp + " to " + file);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    private TreeMap<Long, HashMap<Integer, Object>> table(int entityId) {
        TreeMap<Long, HashMap<Integer, Object>> table = rows.get(entityId);
        if (table == null) {
            table = new TreeMap<Long, HashMap<Integer, Object>>();
            rows.put(entityId, table);
        }
        return table;
    }

    @SuppressWarnings("unchecked")
    private void load() {
        try (ObjectInputStream in = new ObjectInputStream(
                new BufferedInputStream(new FileInputStream(file)))) {
            rows = (HashMap<Integer, TreeMap<Long, HashMap<Integer, Object>>>) in.readObject();
            lastIds = (HashMap<Integer, Long>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }
}
