/*
 * LitePal-mapped row for one product draft, written and read by ProductDraftHandle. Draft id,
 * product id, title and time are declared non-null columns, while the descriptive text and the two
 * lists may be null. Setters return this so ProductDraftHandle can fill and then save or update a
 * row in one chain. toEntity copies every field into a ProductDraftEntity under that class's
 * shorter names.
 */
package com.welvirex.administrator.zdesapp.litepal.tabel;

import com.welvirex.administrator.zdesapp.litepal.entity.ProductDraftEntity;

import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ProductDraftLite extends LitePalSupport {
    /**
     * Non-null but not declared unique; ProductDraftHandle counts rows for this id before
     * inserting and matches on it in every update and delete.
     */
    @Column(nullable = false)
    private long productDraftId;//必须是唯一的
    /**
     * A primitive long, so an unset product id is stored as 0 and the non-null rule never rejects
     * it.
     */
    @Column(nullable = false)
    private long productId;//对应的产品id

    @Column(nullable = false)
    private String productTitle;//标题
    /**
     * Callers of ProductDraftHandle supply this value as-is, and nothing here checks its range.
     */
    @Column(nullable = false)
    private long productTime;//发布时间
    @Column(nullable = true)
    private String productSpecifications;//型号规格
    /**
     * Kept as text, so whatever the caller entered is stored unchanged.
     */
    @Column(nullable = true)
    private String productPrice;//产品参考价格
    @Column(nullable = true)
    private String productAdvantage;//产品优势
    @Column(nullable = true)
    private String productCompanyAddress;//公司或企业地址
    @Column(nullable = true)
    private String productTel;//公司或企业电话
    @Column(nullable = true)
    private String productGist;//产品摘要
    @Column(nullable = true)
    private String productContent;//产品详细内容描述
    /**
     * Has no initial list, so a row saved without pictures, as the short add paths do, reads back
     * null here.
     */
    @Column(nullable = true)
    private List<String> productPictures;//产品封面
    /**
     * Also null until set; the short add paths pass the caller's keyword list straight through.
     */
    @Column(nullable = true)
    private List<String> productKeywords;

    public long getProductDraftId() {
        return productDraftId;
    }

    public ProductDraftLite setProductDraftId(long productDraftId) {
        this.productDraftId = productDraftId;
        return this;
    }

    public long getProductId() {
        return productId;
    }

    public ProductDraftLite setProductId(long productId) {
        this.productId = productId;
        return this;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public ProductDraftLite setProductTitle(String productTitle) {
        this.productTitle = productTitle;
        return this;
    }


    public long getProductTime() {
        return productTime;
    }

    public ProductDraftLite setProductTime(long productTime) {
        this.productTime = productTime;
        return this;
    }

    public String getProductSpecifications() {
        return productSpecifications;
    }

    public ProductDraftLite setProductSpecifications(String productSpecifications) {
        this.productSpecifications = productSpecifications;
        return this;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public ProductDraftLite setProductPrice(String productPrice) {
        this.productPrice = productPrice;
        return this;
    }

    public String getProductAdvantage() {
        return productAdvantage;
    }

    public ProductDraftLite setProductAdvantage(String productAdvantage) {
        this.productAdvantage = productAdvantage;
        return this;
    }

    public String getProductCompanyAddress() {
        return productCompanyAddress;
    }

    public ProductDraftLite setProductCompanyAddress(String productCompanyAddress) {
        this.productCompanyAddress = productCompanyAddress;
        return this;
    }

    public String getProductTel() {
        return productTel;
    }

    public ProductDraftLite setProductTel(String productTel) {
        this.productTel = productTel;
        return this;
    }

    public String getProductGist() {
        return productGist;
    }

    public ProductDraftLite setProductGist(String productGist) {
        this.productGist = productGist;
        return this;
    }

    public String getProductContent() {
        return productContent;
    }

    public ProductDraftLite setProductContent(String productContent) {
        this.productContent = productContent;
        return this;
    }

    public List<String> getProductPictures() {
        return productPictures;
    }

    /**
     * Keeps the caller's list itself, so edits to that list made before save show up in the row.
     */
    public ProductDraftLite setProductPictures(List<String> productPictures) {
        this.productPictures = productPictures;
        return this;
    }

    public List<String> getProductKeywords() {
        return productKeywords;
    }

    public ProductDraftLite setProductKeywords(List<String> productKeywords) {
        this.productKeywords = productKeywords;
        return this;
    }

    /**
     * Maps productContent to details, productPictures to picture and productKeywords to keyword.
     * The lists go over by reference and may be null.
     */
    public ProductDraftEntity toEntity() {
        return new ProductDraftEntity()
                .setProductDraftId(productDraftId)
                .setProductId(productId)
                .setTitle(productTitle)
                .setTime(productTime)
                .setSpecifications(productSpecifications)
                .setPrice(productPrice)
                .setAdvantage(productAdvantage)
                .setCompanyAddress(productCompanyAddress)
                .setTel(productTel)
                .setGist(productGist)
                .setDetails(productContent)
                .setPicture(productPictures)
                .setKeyword(productKeywords);
    }
}
