// Stand-in for the ObjectBox library (not the real one): kept minimal, only what this app calls;
// rows are stored in one file in the store directory.
package io.objectbox;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The stored objects of one entity class. Puts go through the generated cursor; reads use reflection. */
public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
    }

    /** Inserts or (id != 0) replaces the object; sets and returns its id. */
    public long put(T entity) {
        synchronized (store) {
            long id = putOne(entity);
            store.save();
            return id;
        }
    }

    public void put(Collection<T> entities) {
        synchronized (store) {
            for (T entity : entities) {
                putOne(entity);
            }
            store.save();
        }
    }

    public void remove(T entity) {
        synchronized (store) {
            store.removeRow(info.getEntityId(), info.getIdGetter().getId(entity));
            store.save();
        }
    }

    public void remove(Collection<T> entities) {
        synchronized (store) {
            for (T entity : entities) {
                store.removeRow(info.getEntityId(), info.getIdGetter().getId(entity));
            }
            store.save();
        }
    }

    public void removeAll() {
        synchronized (store) {
            store.removeAllRows(info.getEntityId());
            store.save();
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<T>(this);
    }

    /**
     * Used by Query: rows whose String properties equal the given values, sorted by the given
     * properties (flag bit 1 = descending; first property is the primary key), else in id order.
     */
    @Internal
    public List<T> internalFind(List<Property> equalProperties, List<String> equalValues,
                                final List<Property> orderProperties, final List<Integer> orderFlags) {
        Map<Long, HashMap<Integer, Object>> rows = store.rowsOf(info.getEntityId());
        List<Map.Entry<Long, HashMap<Integer, Object>>> matches = new ArrayList<>();
        for (Map.Entry<Long, HashMap<Integer, Object>> row : rows.entrySet()) {
            boolean match = true;
            for (int i = 0; i < equalProperties.size() && match; i++) {
                Object value = row.getValue().get(equalProperties.get(i).id);
                String wanted = equalValues.get(i);
                match = (value == null) ? wanted == null : value.equals(wanted);
            }
            if (match) {
                matches.add(row);
            }
        }
        if (!orderProperties.isEmpty()) {
            // stable sort: ties keep id order
            Collections.sort(matches, new Comparator<Map.Entry<Long, HashMap<Integer, Object>>>() {
                @Override
                public int compare(Map.Entry<Long, HashMap<Integer, Object>> a,
                                   Map.Entry<Long, HashMap<Integer, Object>> b) {
                    for (int i = 0; i < orderProperties.size(); i++) {
                        int propertyId = orderProperties.get(i).id;
                        int result = compareValues(a.getValue().get(propertyId), b.getValue().get(propertyId));
                        if ((orderFlags.get(i) & QueryBuilder.DESCENDING) != 0) {
                            result = -result;
                        }
                        if (result != 0) {
                            return result;
                        }
                    }
                    return 0;
                }
            });
        }
        List<T> result = new ArrayList<>();
        for (Map.Entry<Long, HashMap<Integer, Object>> row : matches) {
            result.add(toEntity(row.getKey(), row.getValue()));
        }
        return result;
    }

    private long putOne(T entity) {
        Cursor<T> cursor = info.getCursorFactory().createCursor(new Transaction(), 0, store);
        return cursor.put(entity);
    }

    /** null sorts first; numbers (booleans are 1/0) by value; Strings by compareTo. */
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return (a == null ? 0 : 1) - (b == null ? 0 : 1);
        }
        if (a instanceof Number && b instanceof Number) {
            Number x = (Number) a;
            Number y = (Number) b;
            if (x instanceof Double || x instanceof Float || y instanceof Double || y instanceof Float) {
                return Double.compare(x.doubleValue(), y.doubleValue());
            }
            return Long.compare(x.longValue(), y.longValue());
        }
        if (a instanceof String && b instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    /** New object (no-arg constructor); public fields set from the row; absent values keep the field default. */
    private T toEntity(long id, Map<Integer, Object> values) {
        try {
            Class<T> entityClass = info.getEntityClass();
            T entity = entityClass.getConstructor().newInstance();
            Property idProperty = info.getIdProperty();
            for (Property property : info.getAllProperties()) {
                Field field = entityClass.getField(property.name);
                if (property.id == idProperty.id) {
                    setField(field, entity, id);
                } else if (values.get(property.id) != null) {
                    setField(field, entity, values.get(property.id));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + info.getEntityName(), e);
        }
    }

    /** Converts the stored value to the field type (booleans come as 1/0, ints may come as longs). */
    private static void setField(Field field, Object entity, Object value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == boolean.class || type == Boolean.class) {
                value = number.longValue() != 0;
            } else if (type == int.class || type == Integer.class) {
                value = number.intValue();
            } else if (type == long.class || type == Long.class) {
                value = number.longValue();
            } else if (type == double.class || type == Double.class) {
                value = number.doubleValue();
            }
        }
        field.set(entity, value);
    }
}
