// Stand-in for the ObjectBox library (not the real one): kept minimal, only what this app calls;
// rows are stored in one file in the store directory.
package io.objectbox;

/** A property of an entity: its model id and its Java field name. */
public class Property {
    public final int id;
    public final String name;

    public Property(int ordinal, int id, Class<?> type, String name) {
        this(ordinal, id, type, name, false, name);
    }

    public Property(int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this.id = id;
        this.name = name;
    }
}
