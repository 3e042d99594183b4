/*
 * Holds the image cache column names and content URI constants; FILENAME is stored in a column
 * named feed_id, and DEFAULT_SORT_ORDER sorts by mtime, newest first.
 */
package com.dalvomex.mes.ImageTool.data;

import android.net.Uri;
import android.provider.BaseColumns;

public class FileCloums implements BaseColumns{



    public static final String AUTHORITY = "com.mls5.app";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/feeds");

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/feeds";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/feeds";

    public static final String ID = BaseColumns._ID;
    public static final String FILENAME = "feed_id";
    public static final String CREATE_TIME = "ctime";
    public static final String LAST_MODIFY_TIME = "mtime";

    public static final String DEFAULT_SORT_ORDER = "mtime DESC";

    /**
     * Private constructor: only the constants are used.
     */
    private FileCloums() {}
}
