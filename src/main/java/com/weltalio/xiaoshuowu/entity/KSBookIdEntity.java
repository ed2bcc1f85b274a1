/*
 * ObjectBox record pairing a book's bookId with a separate ksBookId, both starting empty.
 */
package com.weltalio.xiaoshuowu.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

@Entity
public class KSBookIdEntity implements Serializable {
    @Id
    public long id;
    public String bookId = "";
    public String ksBookId = "";
}
