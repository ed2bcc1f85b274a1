/*
 * Gson target for the mix-atoc response, where the chapter list sits one level down inside mixToc.
 */
package com.weltalio.xiaoshuowu.bean;

import java.util.List;

/**
 * 混合书源章节目录
 */
public class BookMixAToc {
    public mixToc mixToc;

    public static class mixToc {
        public String book;
        public List<Chapters> chapters;

        public static class Chapters {
            public String title;
            public String link;
        }
    }
}
