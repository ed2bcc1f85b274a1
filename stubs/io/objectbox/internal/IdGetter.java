// Stand-in for the ObjectBox library (not the real one): kept minimal, only what this app calls;
// rows are stored in one file in the store directory.
package io.objectbox.internal;

/** Reads the id of an entity object. */
public interface IdGetter<T> {
    long getId(T object);
}
