/*
 * Plain value holder for one article draft, filled from a stored ArticleDraftLite row by its
 * toModel method and returned in lists by ArticleDraftHandle.queryAll. Each setter returns the
 * same object, so toModel can set every field in one chain.
 */
package com.welvirex.administrator.zdesapp.litepal.entity;

import java.util.ArrayList;

public class ArticleDraftEntity {
    /**
     * Carries the draft's articleDraftId from the stored row, not LitePal's internal row id.
     */
    private long id;//必须是唯一的
    private String title;
    private String content;
    private long time;
    /**
     * Starts empty, but setKeyword swaps in the caller's list by reference, so after toModel the
     * entity and its source row share one list object.
     */
    private ArrayList<String> keyword = new ArrayList<>();

    public static class Keyword {
        public static final String id = "table_article_draft_id";
        public static final String title = "table_article_draft_title";
        public static final String content = "table_article_draft_content";
        public static final String time = "table_article_draft_time";
        public static final String keyword = "table_article_draft_keyword";
    }

    public long getId() {
        return id;
    }

    public ArticleDraftEntity setId(long id) {
        this.id = id;
        return this;
    }


    public String getTitle() {
        return title;
    }

    public ArticleDraftEntity setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public ArticleDraftEntity setContent(String content) {
        this.content = content;
        return this;
    }

    public long getTime() {
        return time;
    }

    public ArticleDraftEntity setTime(long time) {
        this.time = time;
        return this;
    }


    public ArrayList<String> getKeyword() {
        return keyword;
    }

    public ArticleDraftEntity setKeyword(ArrayList<String> keyword) {
        this.keyword = keyword;
        return this;
    }

}
