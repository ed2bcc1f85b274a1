// Stand-in for the ObjectBox library (not the real one): kept minimal, only what this app calls;
// rows are stored in one file in the store directory.
package io.objectbox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Configures and opens a BoxStore. */
public class BoxStoreBuilder {
    private final List<EntityInfo<?>> entities = new ArrayList<>();
    private File directory = new File("objectbox");

    public BoxStoreBuilder(byte[] model) {
        if (model == null) {
            throw new IllegalArgumentException("model must not be null");
        }
    }

    public BoxStoreBuilder entity(EntityInfo<?> entityInfo) {
        entities.add(entityInfo);
        return this;
    }

    /** context is an android.content.Context; the store goes to files/objectbox. */
    public BoxStoreBuilder androidContext(Object context) {
        directory = new File(((android.content.Context) context).getFilesDir(), "objectbox");
        return this;
    }

    public BoxStore build() {
        return new BoxStore(directory, entities);
    }
}
