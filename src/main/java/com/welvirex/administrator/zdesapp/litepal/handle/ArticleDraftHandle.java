/*
 * Static helpers that save, read and delete article drafts in the ArticleDraftLite table through
 * LitePal, keyed by the caller-chosen articleDraftId. add first counts rows with that id, then
 * either updates them through add1 or inserts a new row through add0, so repeated saves of one
 * draft id keep one row. queryAll turns every row into an ArticleDraftEntity, while queryId hands
 * back the raw row.
 */
package com.welvirex.administrator.zdesapp.litepal.handle;

import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.litepal.entity.ArticleDraftEntity;
import com.welvirex.administrator.zdesapp.litepal.tabel.ArticleDraftLite;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 文章草稿箱
 */
public class ArticleDraftHandle {

    /**
     * 新增文章草稿箱
     *
     * @param id
     * @param title
     * @param content
     * @param Keyword
     */
    public static void add(long id, String title, String content, ArrayList<String> Keyword) {
        // An id of 0 is refused, so 0 never becomes a draft key on this path; a title or content
        // that ZString.isNull rejects also ends the call.
        if (id == 0) return;
        if (ZString.isNull(title) || ZString.isNull(content)) {
            return;
        }
        try {
            //先查询id是否存在，存在则修改，不存在就新增
            int queryResult = LitePal.where("articleDraftId = ?", String.valueOf(id)).count(ArticleDraftLite.class);
            // If the count is 2, add1 rewrites both rows, because updateAll matches every row with
            // this id.
            if (queryResult >= 1) {
                add1(id, title, content, Keyword);
            } else {
                add0(id, title, content, Keyword);
            }
        } catch (Exception throwable) {
            // Any database error is printed and swallowed, and the caller gets no signal that
            // nothing was saved.
            throwable.printStackTrace();
        }
    }

    private static void add0(long ID, String Title, String Content, ArrayList<String> Keyword) {
        long time = ZString.getData();
        new ArticleDraftLite()
                .setArticleDraftId(ID)
                .setTitle(Title)
                .setContent(Content)
                .setTime(time)
                .setKeyword(Keyword)
                .save();
    }

    /**
     * articleDraftId is left unset at 0. LitePal's updateAll skips fields still at their Java
     * default, so the stored id is kept while the other fields set here are replaced.
     */
    private static void add1(long ID, String Title, String Content, ArrayList<String> Keyword) {
        long time = ZString.getData();
        new ArticleDraftLite()
                .setTitle(Title)
                .setContent(Content)
                .setTime(time)
                .setKeyword(Keyword)
                .updateAll("articleDraftId = ?", String.valueOf(ID));
    }

    /**
     * 查询所有的草稿
     */
    public static ArrayList<ArticleDraftEntity> queryAll() {
        List<ArticleDraftLite> articleDraftLites = LitePal.findAll(ArticleDraftLite.class);
        ArrayList<ArticleDraftEntity> dataList = new ArrayList<>();
        for (ArticleDraftLite lite : articleDraftLites) {
            dataList.add(lite.toModel());
        }
        return dataList;
    }


    /**
     * Expects at least one matching row. With none, get(0) throws IndexOutOfBoundsException; with
     * several, only the first is returned.
     */
    public static ArticleDraftLite queryId(long id) {
        List<ArticleDraftLite> lites = LitePal.where("articleDraftId = ?", String.valueOf(id)).find(ArticleDraftLite.class);
        return lites.get(0);
    }


    /**
     * Unlike add, this matches by LitePal's own row id through update(id), not by articleDraftId,
     * and it accepts id 0.
     */
    public static void modify(int id, String title, String content, ArrayList<String> keyword) {
        if (ZString.isNotNull(title) && ZString.isNotNull(content) && id > -1) {
            long time = ZString.getData();
            if (time > -1) {
                new ArticleDraftLite()
                        .setTitle(title)
                        .setContent(content)
                        .setTime(time)
                        .setKeyword(keyword)
                        .update(id);
            }
        }
    }

    public static void delete(long id) {
        String strID = String.valueOf(id);
        if (ZString.isNotNull(strID)) {
            int result = LitePal.where("articleDraftId = ?", strID).count(ArticleDraftLite.class);
            if (result >= 1) {
                LitePal.deleteAll(ArticleDraftLite.class, "articleDraftId = ?", strID);
            }
        }
    }

    /**
     * Text that is not a number makes Long.parseLong throw before any query runs; the exception is
     * printed and nothing is deleted.
     */
    public static void delete(String strId) {
        try {
            if (ZString.isNotNull(strId)) {
                long id = Long.parseLong(strId);
                int result = LitePal.where("articleDraftId = ?", String.valueOf(strId)).count(ArticleDraftLite.class);
                if (result >= 1) {
                    LitePal.deleteAll(ArticleDraftLite.class, "articleDraftId = ?", String.valueOf(id));
                }
            }
        } catch (Exception throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 删除所有的文章草稿数据
     */
    public static int deleteALl() {
        // Returns the number of rows removed, or 0 when the delete throws.
        try {
           return LitePal.deleteAll(ArticleDraftLite.class);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
