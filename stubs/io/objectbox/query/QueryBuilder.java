// Stand-in for the ObjectBox library (not the real one): kept minimal, only what this app calls;
// rows are stored in one file in the store directory.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;

import java.util.ArrayList;
import java.util.List;

/** Collects String equal conditions and sort orders; build() makes a reusable Query. */
public class QueryBuilder<T> {
    public static final int DESCENDING = 1;

    private final Box<T> box;
    private final List<Property> equalProperties = new ArrayList<>();
    private final List<String> equalValues = new ArrayList<>();
    private final List<Property> orderProperties = new ArrayList<>();
    private final List<Integer> orderFlags = new ArrayList<>();

    @Internal
    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public QueryBuilder<T> equal(Property property, String value) {
        equalProperties.add(property);
        equalValues.add(value);
        return this;
    }

    /** The first order is the primary sort key, later ones break ties. */
    public QueryBuilder<T> order(Property property, int flags) {
        orderProperties.add(property);
        orderFlags.add(flags);
        return this;
    }

    public Query<T> build() {
        return new Query<T>(box, new ArrayList<Property>(equalProperties), new ArrayList<String>(equalValues),
                new ArrayList<Property>(orderProperties), new ArrayList<Integer>(orderFlags));
    }
}
