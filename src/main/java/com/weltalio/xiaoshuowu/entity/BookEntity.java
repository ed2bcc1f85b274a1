/*
 * Book record stored in ObjectBox; its string fields start empty rather than null, and bookSource
 * starts at zero.
 */
package com.weltalio.xiaoshuowu.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

/**
 * 书籍库实体
 */
@Entity
public class BookEntity implements Serializable {
    /**
     * ObjectBox treats a zero id as a new object and assigns one when it is put.
     */
    @Id
    public long id;
    public String bookId = "";
    public String author = "";
    public String cover = "";
    public String shortIntro = "";
    public String title = "";
    public int bookSource = 0;
}
