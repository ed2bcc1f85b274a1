// Stand-in for the ObjectBox library (not the real one): kept minimal, only what this app calls;
// rows are stored in one file in the store directory.
package io.objectbox;

import java.util.HashMap;

/**
 * Base of the generated cursors. The collect methods gather values by property id
 * (id 0 = no value in this slot); on PUT_FLAG_COMPLETE the row is stored and its id returned.
 */
public abstract class Cursor<T> {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 1 << 1;

    protected final long cursor;
    private final EntityInfo<T> entityInfo;
    private final BoxStore boxStore;
    private final HashMap<Integer, Object> values = new HashMap<>();

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStore = boxStore;
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    /**
     * Unlike ObjectBox, whose collect methods are native calls writing through the cursor handle,
     * this stub ignores the cursor argument and buffers values in the instance map; nothing is
     * stored until a call carrying PUT_FLAG_COMPLETE hands the map to BoxStore.putRow, which also
     * saves nothing to disk until Box calls save.
     */
    protected long collect400000(long cursor, long keyIfComplete, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3, int idStr4, String valueStr4) {
        start(flags);
        add(idStr1, valueStr1);
        add(idStr2, valueStr2);
        add(idStr3, valueStr3);
        add(idStr4, valueStr4);
        return finish(keyIfComplete, flags);
    }

    protected long collect313311(long cursor, long keyIfComplete, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3, int idBytes, byte[] valueBytes,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2,
                                 int idLong3, long valueLong3,
                                 int idInt1, int valueInt1, int idInt2, int valueInt2,
                                 int idInt3, int valueInt3,
                                 int idFloat, float valueFloat, int idDouble, double valueDouble) {
        start(flags);
        add(idStr1, valueStr1);
        add(idStr2, valueStr2);
        add(idStr3, valueStr3);
        add(idBytes, valueBytes);
        add(idLong1, valueLong1);
        add(idLong2, valueLong2);
        add(idLong3, valueLong3);
        add(idInt1, valueInt1);
        add(idInt2, valueInt2);
        add(idInt3, valueInt3);
        add(idFloat, valueFloat);
        add(idDouble, valueDouble);
        return finish(keyIfComplete, flags);
    }

    protected long collect004000(long cursor, long keyIfComplete, int flags,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2,
                                 int idLong3, long valueLong3, int idLong4, long valueLong4) {
        start(flags);
        add(idLong1, valueLong1);
        add(idLong2, valueLong2);
        add(idLong3, valueLong3);
        add(idLong4, valueLong4);
        return finish(keyIfComplete, flags);
    }

    private void start(int flags) {
        if ((flags & PUT_FLAG_FIRST) != 0) {
            values.clear();
        }
    }

    private void add(int propertyId, Object value) {
        if (propertyId != 0) {
            values.put(propertyId, value);
        }
    }

    private long finish(long keyIfComplete, int flags) {
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        long id = boxStore.putRow(entityInfo.getEntityId(), keyIfComplete, values);
        values.clear();
        return id;
    }
}
