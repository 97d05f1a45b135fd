/*
 * Holds the names of the draft table and its columns as string constants, so database code can
 * share one spelling of each name.
 */
package com.welvirex.administrator.zdesapp.SQLite;

/**
 * 草稿表
 */
public class TableDraft {
    public static final String TABLE_DRAFT = "draft";
    public static class Draft {
        public static final String DRAFT_ID = "draft_id";
        public static final String DRAFT_TITLE = "draft_title";
        public static final String DRAFT_CONTENT = "draft_content";
        public static final String DRAFT_KEYWORD = "draft_keyword";
        public static final String DRAFT_TIME = "draft_time";
    }

}
