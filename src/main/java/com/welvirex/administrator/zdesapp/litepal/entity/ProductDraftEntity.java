/*
 * Plain value holder for one product draft, built from a stored ProductDraftLite row by its
 * toEntity method. The field names differ from the row's: details takes productContent, picture
 * takes productPictures and keyword takes productKeywords. Each setter returns the object itself,
 * so toEntity can fill every field in one chain.
 */
package com.welvirex.administrator.zdesapp.litepal.entity;

import java.util.ArrayList;
import java.util.List;

public class ProductDraftEntity {
    /**
     * Holds the draft key that ProductDraftHandle matches in its queries, copied from the row's
     * productDraftId.
     */
    private long productDraftId;//必须是唯一的
    /**
     * This is a primitive long, so a draft stored without a product id reads back as 0, not null.
     */
    private long productId;//对应的产品id

    private String title;//标题
    /**
     * Copied from the row's productTime, which ProductDraftHandle takes from its caller unchanged.
     */
    private long time;//发布时间
    private String specifications;//型号规格
    /**
     * Kept as text exactly as stored, and nothing here parses it as a number.
     */
    private String price;//产品参考价格
    private String advantage;//产品优势
    private String companyAddress;//公司或企业地址
    private String tel;//公司或企业电话
    private String gist;//产品摘要
    private String details;//产品详细内容描述
    /**
     * toEntity replaces the initial empty list with the row's list. That list may be null, because
     * ProductDraftLite's list fields start null and the short add paths pass null for pictures.
     */
    private List<String> picture = new ArrayList<>();//产品封面
    /**
     * Works like picture: toEntity passes the row's list by reference, so this list may be null or
     * shared with the row.
     */
    private List<String> keyword = new ArrayList<>();

    public static class Keyword {
        public static final String id = "table_article_draft_id";
        public static final String title = "table_article_draft_title";
        public static final String content = "table_article_draft_content";
        public static final String time = "table_article_draft_time";
        public static final String keyword = "table_article_draft_keyword";
    }

    public long getProductDraftId() {
        return productDraftId;
    }

    public ProductDraftEntity setProductDraftId(long productDraftId) {
        this.productDraftId = productDraftId;
        return this;
    }

    public long getProductId() {
        return productId;
    }

    public ProductDraftEntity setProductId(long productId) {
        this.productId = productId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ProductDraftEntity setTitle(String title) {
        this.title = title;
        return this;
    }


    public long getTime() {
        return time;
    }

    public ProductDraftEntity setTime(long time) {
        this.time = time;
        return this;
    }

    public String getSpecifications() {
        return specifications;
    }

    public ProductDraftEntity setSpecifications(String specifications) {
        this.specifications = specifications;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public ProductDraftEntity setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getAdvantage() {
        return advantage;
    }

    public ProductDraftEntity setAdvantage(String advantage) {
        this.advantage = advantage;
        return this;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public ProductDraftEntity setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
        return this;
    }

    public String getTel() {
        return tel;
    }

    public ProductDraftEntity setTel(String tel) {
        this.tel = tel;
        return this;
    }

    public String getGist() {
        return gist;
    }

    public ProductDraftEntity setGist(String gist) {
        this.gist = gist;
        return this;
    }

    public String getDetails() {
        return details;
    }

    public ProductDraftEntity setDetails(String details) {
        this.details = details;
        return this;
    }

    public List<String> getPicture() {
        return picture;
    }

    /**
     * Stores the reference as given, so later changes to the caller's list show through this
     * entity.
     */
    public ProductDraftEntity setPicture(List<String> picture) {
        this.picture = picture;
        return this;
    }

    public List<String> getKeyword() {
        return keyword;
    }

    public ProductDraftEntity setKeyword(List<String> keyword) {
        this.keyword = keyword;
        return this;
    }
}
