/*
 * LitePal-mapped row for one article draft. Extending LitePalSupport gives it the save, update and
 * delete calls that ArticleDraftHandle drives. Setters return this so a new row can be filled and
 * saved in one chain, and toModel copies the row into an ArticleDraftEntity.
 */
package com.welvirex.administrator.zdesapp.litepal.tabel;

import com.welvirex.administrator.zdesapp.litepal.entity.ArticleDraftEntity;

import java.util.ArrayList;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ArticleDraftLite extends LitePalSupport {
    /**
     * Marked non-null but not unique; ArticleDraftHandle.add keeps one row per id by counting
     * before it inserts.
     */
    @Column(nullable = false)
    private long articleDraftId;//必须是唯一的
    @Column(nullable = false)
    private String title;
    @Column(nullable = false)
    private String content;
    @Column(nullable = false)
    private long time;
    /**
     * Starts as an empty list, so a row holds no keywords rather than null unless setKeyword is
     * given null.
     */
    private ArrayList<String> keyword = new ArrayList<>();

    public long getArticleDraftId() {
        return articleDraftId;
    }

    public ArticleDraftLite setArticleDraftId(long articleDraftId) {
        this.articleDraftId = articleDraftId;
        return this;
    }


    public String getTitle() {
        return title;
    }

    public ArticleDraftLite setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public ArticleDraftLite setContent(String content) {
        this.content = content;
        return this;
    }

    public long getTime() {
        return time;
    }

    public ArticleDraftLite setTime(long time) {
        this.time = time;
        return this;
    }


    public ArrayList<String> getKeyword() {
        return keyword;
    }

    public ArticleDraftLite setKeyword(ArrayList<String> keyword) {
        this.keyword = keyword;
        return this;
    }


    /**
     * Hands over the keyword list by reference, so the entity and this row share it;
     * articleDraftId becomes the entity's id.
     */
    public ArticleDraftEntity toModel() {
        return new ArticleDraftEntity()
                .setId(articleDraftId)
                .setTitle(title)
                .setContent(content)
                .setTime(time)
                .setKeyword(keyword);
    }
}
