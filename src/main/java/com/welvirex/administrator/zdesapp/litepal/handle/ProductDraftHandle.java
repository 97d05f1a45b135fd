/*
 * Static helpers that keep product drafts in the ProductDraftLite table through LitePal, with
 * productDraftId as the key that every update and delete matches on. The add methods count rows
 * for the draft id with queryNum, then either update in place through a modify overload or insert
 * through add0, so a known draft id keeps its rows instead of gaining new ones. The short
 * overloads carry only title, time, content and keywords, and insert nulls for the other columns.
 * The counting and deleting methods print any exception and report 0, which callers cannot tell
 * apart from an empty result.
 */
package com.welvirex.administrator.zdesapp.litepal.handle;

import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.litepal.tabel.ProductDraftLite;

import java.util.List;

import org.litepal.LitePal;

/**
 * 产品草稿箱
 */
public class ProductDraftHandle {

    /**
     * 新增产品草稿箱
     *
     * @param productDraftId 产品草稿id
     * @param productId      产品id（有可能没有）
     * @param productTitle   产品标题
     * @param time           发布时间
     * @param specifications 型号规格
     * @param price          价格
     * @param advantage      优势
     * @param companyAddress 公司或者企业地址
     * @param tel            公司或者企业的电话号码
     * @param gist           产品摘要
     * @param content        产品内容详情
     * @param picture        封面图
     * @param keyword        关键字
     */
    public static void add(long productDraftId, long productId, String productTitle, long time, String specifications,
                           String price, String advantage, String companyAddress, String tel, String gist, String content, List<String> picture,
                           List<String> keyword) {
        // Draft id 0 is refused. An existing draft goes through the full modify, which also
        // returns early when ZString.isNull rejects the title, so such a call neither updates nor
        // inserts.
        if (productDraftId == 0) return;
        int queryResult = queryNum(productDraftId);
        if (queryResult >= 1) {
            modify(productDraftId, productId, productTitle, time, specifications, price, advantage, companyAddress, tel, gist, content, picture, keyword);
        } else {
            add0(productDraftId, productId, productTitle, time, specifications, price, advantage, companyAddress, tel, gist, content, picture, keyword);
        }
    }

    /**
     * @param productDraftId 产品草稿id
     * @param productId      产品id（有可能没有）
     * @param productTitle   产品标题
     * @param time           发布时间
     * @param productContent 产品详情
     * @param productKeyword 产品关键字
     */
    public static void add(long productDraftId, long productId, String productTitle, long time, String productContent,
                           List<String> productKeyword) {
        if (productDraftId == 0) return;
        int queryResult = queryNum(productDraftId);
        if (queryResult >= 1) {
            modify(productDraftId, productId, productTitle, time, productContent, productKeyword);
        } else {
            // Inserts with specifications, price, advantage, address, phone, gist and pictures all
            // null, since those columns are declared nullable.
            add0(productDraftId, productId, productTitle, time, null, null, null, null, null, null, productContent, null, productKeyword);
        }
    }

    /**
     * 新增产品草稿箱的时候使用
     *
     * @param productDraftId
     * @param productId
     * @param productTitle
     * @param time
     * @param productContent
     * @param productKeyword
     */
    public static void addFromProductId(long productDraftId, long productId, String productTitle, long time, String productContent,
                                        List<String> productKeyword) {
        // Existence is decided by productId and productDraftId, and modify matches rows by productDraftId. An update
        // only reaches a draft whose two ids belong together. productId 0 counts every draft saved
        // without a product.
        if (productDraftId == 0) return;
        int productIdQueryResult = queryNumFromProduct(productId);
        // The two counts are taken separately. If productId 5 is found on one draft and
        // productDraftId 9 on another, modify still runs, updates draft 9 and writes productId 5
        // into it.
        if (productIdQueryResult == 0 || queryNum(productDraftId) == 0) { //新增
            add0(productDraftId, productId, productTitle, time, null, null, null, null, null, null, productContent, null, productKeyword);
        } else { //修改
            modify(productDraftId, productId, productTitle, time, productContent, productKeyword);
        }
    }

    private static void add0(long productDraftId, long productId, String productTitle, long time, String specifications,
                             String price, String advantage, String companyAddress, String tel, String gist, String content, List<String> picture,
                             List<String> keyword) {
        // A plain insert with no duplicate check of its own; each caller counts rows before
        // choosing it.
        new ProductDraftLite()
                .setProductDraftId(productDraftId)
                .setProductId(productId)
                .setProductTitle(productTitle)
                .setProductTime(time)
                .setProductSpecifications(specifications)
                .setProductPrice(price)
                .setProductAdvantage(advantage)
                .setProductCompanyAddress(companyAddress)
                .setProductTel(tel)
                .setProductGist(gist)
                .setProductContent(content)
                .setProductPictures(picture)
                .setProductKeywords(keyword)
                .save();
    }

    public static int modify(long productDraftId, long productId, String productTitle, long time, String specifications,
                             String price, String advantage, String companyAddress, String tel, String gist, String content, List<String> picture,
                             List<String> keyword) {
        if (productDraftId == 0) return 0;
        if (ZString.isNull(productTitle)) return 0;
        // Builds a detached row holding only the new values, and updateAll copies them onto every
        // row with this productDraftId. LitePal leaves fields at their Java defaults unwritten, so
        // null strings or lists and a productId of 0 keep whatever the row held.
        new ProductDraftLite()
                .setProductDraftId(productDraftId)
                .setProductTitle(productTitle)
                .setProductTime(time)
                .setProductSpecifications(specifications)
                .setProductPrice(price)
                .setProductAdvantage(advantage)
                .setProductCompanyAddress(companyAddress)
                .setProductTel(tel)
                .setProductGist(gist)
                .setProductContent(content)
                .setProductPictures(picture)
                .setProductKeywords(keyword)
                .setProductId(productId)
                .updateAll("productDraftId = ?", String.valueOf(productDraftId));
        return 0;
    }

    /**
     * 使用productDraftId作为主要key进行更新
     *
     * @param productDraftId
     * @param productId
     * @param productTitle
     * @param time
     * @param productContent
     * @param productKeyword
     */
    public static int modify(long productDraftId, long productId, String productTitle, long time, String productContent,
                             List<String> productKeyword) {
        if (productDraftId == 0) return 0;
        try {
            // Only productId, title, time, content and keywords are set; the other columns keep
            // their stored values because their fields stay null.
            ProductDraftLite productDraftLite = new ProductDraftLite();
            productDraftLite.setProductId(productId)
                    .setProductTitle(productTitle)
                    .setProductTime(time)
                    .setProductContent(productContent)
                    .setProductKeywords(productKeyword);
            // The result is the number of rows updated, so 0 means no draft with that id existed.
            int result = productDraftLite.updateAll("productDraftId = ?", String.valueOf(productDraftId));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int queryNum(long productDraftId) {
        try {
            // A failing query returns 0, which add treats as no draft and answers with an insert.
            int queryResult = LitePal.where("productDraftId = ?", String.valueOf(productDraftId)).count(ProductDraftLite.class);
            return queryResult;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    public static int queryNumFromProduct(long productId) {
        try {
            // Errors give 0 here too, which addFromProductId takes as a reason to insert.
            int productIdQueryResult = LitePal.where("productId = ?", String.valueOf(productId)).count(ProductDraftLite.class);
            return productIdQueryResult;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the first row for the draft id, or null when none match.
     */
    public static ProductDraftLite query(long productDraftId) {
        List<ProductDraftLite> productDraftLites = LitePal.where("productDraftId = ?", String.valueOf(productDraftId)).find(ProductDraftLite.class);
        if (productDraftLites == null || productDraftLites.size() <= 0) {
            return null;
        }
        return productDraftLites.get(0);
    }

    /**
     * Returns LitePal rows as they are; call ProductDraftLite.toEntity when an entity is needed.
     */
    public static List<ProductDraftLite> queryAll() {
        List<ProductDraftLite> productDraftLites = LitePal.findAll(ProductDraftLite.class);
        return productDraftLites;
    }

    public static int delete(long productDraftId) {
        try {
            // Returns the number of rows removed, which is 0 both when none matched and when the
            // delete threw.
            int result = LitePal.deleteAll(ProductDraftLite.class, "productDraftId = ?", String.valueOf(productDraftId));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 删除所有的产品草稿数据
     */
    public static int deleteALl() {
        try {
            // Deletes every product draft row and returns how many were removed, or 0 after an
            // exception.
            return LitePal.deleteAll(ProductDraftLite.class);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
