/*
 * Locates a book's folder under the app's private files directory and deletes file trees
 * depth-first.
 */
package com.weltalio.xiaoshuowu.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * 书籍的缓存目录
     */
    public static File getBookDir(String bookId) {
        // For id b001 this gives filesDir/book/b001; AppUtils.init must have run first or
        // getAppContext is null.
        return new File(new File(AppUtils.getAppContext().getFilesDir(), "book"), bookId);
    }

    /**
     * 递归删除文件或目录
     */
    public static void deleteFileOrDirectory(File file) throws IOException {
        // listFiles gives null for a plain file or an unreadable directory, which skips the loop.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileOrDirectory(child);
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }
}
