/*
 * Gson target for one entry of the toc source list.
 */
package com.weltalio.xiaoshuowu.bean;

/**
 * 书源
 */
public class BookSource {
    public String _id;
    public String source;
    public String name;
}
