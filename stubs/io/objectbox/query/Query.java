// Stand-in for the ObjectBox library (not the real one): kept minimal, only what this app calls;
// rows are stored in one file in the store directory.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.List;

/** A built query; each call reads the current rows. */
public class Query<T> {
    private final Box<T> box;
    private final List<Property> equalProperties;
    private final List<String> equalValues;
    private final List<Property> orderProperties;
    private final List<Integer> orderFlags;

    Query(Box<T> box, List<Property> equalProperties, List<String> equalValues,
          List<Property> orderProperties, List<Integer> orderFlags) {
        this.box = box;
        this.equalProperties = equalProperties;
        this.equalValues = equalValues;
        this.orderProperties = orderProperties;
        this.orderFlags = orderFlags;
    }

    /** All matching objects; never null. */
    public List<T> find() {
        return box.internalFind(equalProperties, equalValues, orderProperties, orderFlags);
    }

    /** The first matching object, or null. */
    public T findFirst() {
        List<T> list = find();
        return list.isEmpty() ? null : list.get(0);
    }
}
