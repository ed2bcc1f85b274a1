/*
 * Builds the ObjectBox store setup for five persisted entity types. builder() wraps the binary
 * model from getModel() in a BoxStoreBuilder and registers the generated descriptor for each
 * entity. getModel() declares, for each entity, its id and uid pair, its flags and the name, type
 * code and id pair of every property. It also records the last-assigned entity and property ids.
 * The descriptor list and the model cover the same five entities in the same order.
 */
package com.weltalio.xiaoshuowu;

import com.weltalio.xiaoshuowu.bean.RecommendBooks_;
import com.weltalio.xiaoshuowu.entity.BookEntity_;
import com.weltalio.xiaoshuowu.entity.BookShelfEntity_;
import com.weltalio.xiaoshuowu.entity.HistoryEntity_;
import com.weltalio.xiaoshuowu.entity.KSBookIdEntity_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    public static BoxStoreBuilder builder() {
        // The model bytes are built once per call, so each builder gets its own copy of the
        // schema.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Each __INSTANCE is the generated descriptor for one entity class, matching an entity
        // declared by name in getModel().
        builder.entity(RecommendBooks_.__INSTANCE);
        builder.entity(BookEntity_.__INSTANCE);
        builder.entity(BookShelfEntity_.__INSTANCE);
        builder.entity(HistoryEntity_.__INSTANCE);
        builder.entity(KSBookIdEntity_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // These are the same id and uid pair given to KSBookIdEntity below, the highest entity id
        // in this model.
        modelBuilder.lastEntityId(5, 7380927471281550901L);
        // No property here declares an index and no relation is declared, so both last ids are
        // zero.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("RecommendBooks");
        // The last property id and uid repeat those of ksBookId, id 19, the highest property id in
        // this entity.
        entityBuilder.id(1, 1173541757927973216L).lastPropertyId(19, 4644629569904225285L);
        entityBuilder.flags(1);
        // The "id" property comes first in every entity, with local id 1 and a flags value that
        // none of the other properties in this model use.
        entityBuilder.property("id", 6).id(1, 3067804592050198649L).flags(5);
        entityBuilder.property("_id", 9).id(2, 2645642629084490123L);
        // Declared out of numeric order; each property is matched by its id and uid, not by its
        // position in this list.
        entityBuilder.property("ksBookId", 9).id(19, 4644629569904225285L);
        entityBuilder.property("author", 9).id(3, 6920020397874927144L);
        entityBuilder.property("cover", 9).id(4, 4988474006245830418L);
        entityBuilder.property("shortIntro", 9).id(5, 6731944230596203993L);
        entityBuilder.property("title", 9).id(6, 5651248280517718316L);
        entityBuilder.property("hasCp", 1).id(7, 4181581156068459220L).flags(4);
        entityBuilder.property("isTop", 1).id(8, 6066863237995912568L).flags(4);
        entityBuilder.property("isSeleted", 1).id(9, 7761663862177937777L).flags(4);
        entityBuilder.property("showCheckBox", 1).id(10, 289267301470613034L).flags(4);
        entityBuilder.property("isFromSD", 1).id(11, 5616654738700999117L).flags(4);
        entityBuilder.property("path", 9).id(12, 5555542535876714848L);
        entityBuilder.property("latelyFollower", 5).id(13, 3270322427399702182L).flags(4);
        entityBuilder.property("retentionRatio", 8).id(14, 2119134378051837447L).flags(4);
        entityBuilder.property("updated", 9).id(15, 2951447356025545237L);
        entityBuilder.property("chaptersCount", 5).id(16, 7470207937109991360L).flags(4);
        entityBuilder.property("lastChapter", 9).id(17, 5782802023461228602L);
        entityBuilder.property("recentReadingTime", 9).id(18, 4282780458016867537L);
        // Closes this entity so the next modelBuilder.entity call can start another.
        entityBuilder.entityDone();
        entityBuilder = modelBuilder.entity("BookEntity");
        // As in every entity here, the last property id pair equals that of the final property,
        // bookSource.
        entityBuilder.id(2, 7706638585471977560L).lastPropertyId(7, 1292639290323181205L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6978931395033203228L).flags(5);
        entityBuilder.property("bookId", 9).id(2, 7552798335318321545L);
        entityBuilder.property("author", 9).id(3, 6667949650627653949L);
        entityBuilder.property("cover", 9).id(4, 6308343137431733295L);
        entityBuilder.property("shortIntro", 9).id(5, 7164426601723873378L);
        entityBuilder.property("title", 9).id(6, 7754783909339571742L);
        entityBuilder.property("bookSource", 5).id(7, 1292639290323181205L).flags(4);
        entityBuilder.entityDone();
        // Properties 3 to 18 repeat RecommendBooks by name and type code; property 2 is named
        // bookId rather than _id, and there is no ksBookId.
        entityBuilder = modelBuilder.entity("BookShelfEntity");
        entityBuilder.id(3, 3100557934043568521L).lastPropertyId(18, 3492674779207784032L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4790638071458380516L).flags(5);
        entityBuilder.property("bookId", 9).id(2, 8847137891767302670L);
        entityBuilder.property("author", 9).id(3, 8152864218547499814L);
        entityBuilder.property("cover", 9).id(4, 1939474650211284917L);
        entityBuilder.property("shortIntro", 9).id(5, 7000953067113412285L);
        entityBuilder.property("title", 9).id(6, 2929550816950592994L);
        entityBuilder.property("hasCp", 1).id(7, 5769304215034595494L).flags(4);
        entityBuilder.property("isTop", 1).id(8, 8074171509826336029L).flags(4);
        entityBuilder.property("isSeleted", 1).id(9, 1211167478907271175L).flags(4);
        entityBuilder.property("showCheckBox", 1).id(10, 7147681558829715672L).flags(4);
        entityBuilder.property("isFromSD", 1).id(11, 5502699259382047191L).flags(4);
        entityBuilder.property("path", 9).id(12, 7756041799768244711L);
        entityBuilder.property("latelyFollower", 5).id(13, 6327292992425213632L).flags(4);
        entityBuilder.property("retentionRatio", 8).id(14, 7946232843788169059L).flags(4);
        entityBuilder.property("updated", 9).id(15, 7308736828008055482L);
        entityBuilder.property("chaptersCount", 5).id(16, 2284224956865212647L).flags(4);
        entityBuilder.property("lastChapter", 9).id(17, 543304815979775742L);
        entityBuilder.property("recentReadingTime", 9).id(18, 3492674779207784032L);
        entityBuilder.entityDone();
        entityBuilder = modelBuilder.entity("HistoryEntity");
        // The final property, lastModified, uses the same type code as "id" and carries id 7, the
        // last property id given here.
        entityBuilder.id(4, 7039251532538130035L).lastPropertyId(7, 137537926808795367L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1187864327597411100L).flags(5);
        entityBuilder.property("bookId", 9).id(2, 7700499224634259397L);
        entityBuilder.property("author", 9).id(3, 8887416062292009726L);
        entityBuilder.property("cover", 9).id(4, 2677968281251093975L);
        entityBuilder.property("shortIntro", 9).id(5, 2770302069169943721L);
        entityBuilder.property("title", 9).id(6, 8668599210677045022L);
        entityBuilder.property("lastModified", 6).id(7, 137537926808795367L).flags(4);
        entityBuilder.entityDone();
        // Three properties: id, bookId and ksBookId, which uses the same name as property 19 of
        // RecommendBooks.
        entityBuilder = modelBuilder.entity("KSBookIdEntity");
        entityBuilder.id(5, 7380927471281550901L).lastPropertyId(3, 8033667918975252140L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4378117267745490557L).flags(5);
        entityBuilder.property("bookId", 9).id(2, 2313303939927063793L);
        entityBuilder.property("ksBookId", 9).id(3, 8033667918975252140L);
        entityBuilder.entityDone();
        // Serializes the whole model into the byte array that builder() passes to BoxStoreBuilder.
        return modelBuilder.build();
    }
}
