/*
 * Gson target for one chapter's title and text, wrapped in a chapter object.
 */
package com.weltalio.xiaoshuowu.bean;

/**
 * 章节内容
 */
public class ChapterRead {
    public Chapter chapter;

    public static class Chapter {
        public String title;
        public String body;
        public String cpContent;
    }
}
