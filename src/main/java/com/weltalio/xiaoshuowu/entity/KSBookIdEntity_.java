/*
 * Describes the KSBookIdEntity record layout to the ObjectBox store: three Property descriptors
 * (id, bookId, ksBookId) plus the entity's id, name, class, cursor factory and id getter. Queries
 * such as KSBookManager's bookId lookups refer to these descriptors. Every EntityInfo method
 * returns one of these static constants, so all callers share the same descriptor objects, and
 * __INSTANCE carries no state of its own.
 */
package com.weltalio.xiaoshuowu.entity;

import io.objectbox.EntityInfo;
import io.objectbox.annotation.apihint.Internal;

/**
 * Properties for entity "KSBookIdEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class KSBookIdEntity_ implements EntityInfo<KSBookIdEntity> {

    /**
     * Ordinal 0 with property id 1. The true flag marks this long as the key property; the same
     * descriptor is returned by __ID_PROPERTY, and the id getter reads the field it names.
     */
    public static final io.objectbox.Property id = new io.objectbox.Property(0, 1, long.class, "id", true, "id");
    public static final io.objectbox.Property bookId = new io.objectbox.Property(1, 2, String.class, "bookId");
    public static final io.objectbox.Property ksBookId = new io.objectbox.Property(2, 3, String.class, "ksBookId");

    /**
     * Listed in ordinal order 0, 1, 2, matching the first constructor argument of each descriptor.
     */
    public static final io.objectbox.Property[] __ALL_PROPERTIES = {
        id,
        bookId,
        ksBookId
    };

    public static final io.objectbox.Property __ID_PROPERTY = id;
    public static final KSBookIdEntity_ __INSTANCE = new KSBookIdEntity_();

    public static final String __DB_NAME = "KSBookIdEntity";

    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "KSBookIdEntity";

    public static final Class<KSBookIdEntity> __ENTITY_CLASS = KSBookIdEntity.class;

    public static final io.objectbox.internal.CursorFactory<KSBookIdEntity> __CURSOR_FACTORY = new KSBookIdEntityCursor.Factory();
    @Internal
    static final KSBookIdEntityIdGetter __ID_GETTER = new KSBookIdEntityIdGetter();

    @Internal
    static final class KSBookIdEntityIdGetter implements io.objectbox.internal.IdGetter<KSBookIdEntity> {
        @Override
        public long getId(KSBookIdEntity object) {
            // Reads the public field directly, with no accessor call.
            return object.id;
        }
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<KSBookIdEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public io.objectbox.Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.IdGetter<KSBookIdEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<KSBookIdEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
}
