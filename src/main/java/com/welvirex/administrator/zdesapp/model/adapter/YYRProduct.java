/*
 * Maps product JSON into a mutable Builder value object, reading each field by a fixed key name.
 * There are two entry points. Preview.init fills the few fields a preview needs. initSelf fills
 * the full record, and when it is given a Builder it returns that Builder unchanged. Both read
 * typed values through ZJson.Builder and chain the Builder setters, each of which returns the same
 * instance. A parse failure is printed and yields null, so callers must check the result before
 * using it.
 */
package com.welvirex.administrator.zdesapp.model.adapter;

import com.welvirex.administrator.zdesapp.ZLang.ZJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class YYRProduct {

    /**
     * Lighter parse path with its own key table; each of its keys has the same value as the
     * same-named entry in the outer Keyword table.
     */
    public static class Preview{
        public static class Keyword{
            public static final String productId = "id";
            public static final String thumbnail = "litpic";
            public static final String title = "title";
            public static final String gist = "description";
            public static final String keyword = "keywords";
            public static final String publishTime = "publishtime";
        }

        /**
         * Fills only id, title, description, litpic and publishtime; every other Builder field keeps its
         * default of 0, null or an empty list.
         */
        public static Builder init(Object json) {
            // Only JSONException is caught here, so any other exception thrown while reading
            // reaches the caller; initSelf instead catches every Exception.
            try {
                ZJson.Builder build = new ZJson.Builder(json);
                return new Builder()
                        .setProductId(build.getInt(Keyword.productId))
                        .setTitle(build.getString(Keyword.title))
                        .setGist(build.getString(Keyword.gist))
                        .setThumbnail(build.getString(Keyword.thumbnail))
                        .setPublishTime(build.getInt(Keyword.publishTime));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * JSON field names for the full product record; initSelf takes its keys from this table.
     */
    public static class Keyword{
        public static final String productId = "id";
        public static final String title = "title";
        public static final String publishTime = "publishtime";
        public static final String details = "content";
        public static final String specifications = "guige";
        public static final String price = "price";
        public static final String advantage = "guanggao";
        public static final String phone = "phone";
        public static final String gist = "description";
        public static final String companyAddress = "company";
        public static final String readTime = "readtime";
        public static final String thumbnail = "litpic";
        public static final String pictures = "pictureurls";
        public static final String keyword = "keywords";
        public static final String authorName = "user_name";
        public static final String authorId = "uid";
        public static final String authorNick = "user_nick";
        public static final String authorVipPicture = "user_vip_pic_path";
        public static final String authorHeaderPicture = "user_pic";
    }

    /**
     * Returns the argument itself when it is already a Builder, so code holding either raw JSON or
     * a parsed product can call this the same way; for example, initSelf(initSelf(json)) parses
     * only once.
     */
    public static Builder initSelf(Object json) {
        if (json instanceof Builder) return ((Builder) json);
        try {
            ZJson.Builder build = new ZJson.Builder(json);
            // Author nick and VIP picture are both derived from the user_name field through
            // getUserNick and getUserVipPicture. Pictures come from the pictureurls field, which
            // getList splits on an escaped pipe separator. The keyword list is never set here and
            // stays empty. readTime is read as a string, while productId and publishTime are read
            // as ints and authorId as a long.
            return new Builder()
                    .setTitle(build.getString(Keyword.title))
                    .setThumbnail(build.getString(Keyword.thumbnail))
                    .setProductId(build.getInt(Keyword.productId))
                    .setPublishTime(build.getInt(Keyword.publishTime))
                    .setContent(build.getString(Keyword.details))
                    .setSpecifications(build.getString(Keyword.specifications))
                    .setPrice(build.getString(Keyword.price))
                    .setAdvantage(build.getString(Keyword.advantage))
                    .setPhone(build.getString(Keyword.phone))
                    .setGist(build.getString(Keyword.gist))
                    .setCompanyAddress(build.getString(Keyword.companyAddress))
                    .setReadTime(build.getString(Keyword.readTime))
                    .setPictures(build.getList(Keyword.pictures, "\\|"))
                    .setAuthorId(build.getLong(Keyword.authorId))
                    .setAuthorName(build.getString(Keyword.authorName))
                    .setAuthorNick(build.getUserNick(Keyword.authorName))
                    .setAuthorVipPicture(build.getUserVipPicture(Keyword.authorName))
                    .setAuthorHeaderPicture(build.getString(Keyword.authorHeaderPicture));
        } catch (Exception e) {
            // Because every Exception is caught, a single failed read makes the whole result null
            // rather than returning a partly filled Builder.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A mutable holder with no build step: the parsers return the Builder itself, and readers use
     * its getters. Each setter assigns its field and returns this, so calls chain in any order and
     * a later call overwrites an earlier one.
     */
    public static class Builder {
        /**
         * Numeric fields, including the uninitialised authorId, default to 0, and strings default
         * to null, so an unset id reads as 0 rather than failing.
         */
        private int productId = 0;
        private String title;
        private int publishTime = 0;
        private String specifications;
        private String price;
        private String advantage;
        private String phone;
        private String companyAddress;
        private String gist;
        private String readTime;
        /**
         * Starts as an empty, non-null list; it becomes null only if setPictures is passed null.
         */
        private List<String> pictures = new ArrayList<>();
        private String content;
        private String thumbnail;
        private List<String> keyword = new ArrayList<>();
        private long authorId;
        private String authorHeaderPicture;
        private String authorVipPicture;
        private String authorName;
        private String authorNick;

        public int getProductId() {
            return productId;
        }

        public Builder setProductId(int productId) {
            this.productId = productId;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public int getPublishTime() {
            return publishTime;
        }

        public Builder setPublishTime(int publishTime) {
            this.publishTime = publishTime;
            return this;
        }

        public String getSpecifications() {
            return specifications;
        }

        public Builder setSpecifications(String specifications) {
            this.specifications = specifications;
            return this;
        }

        public String getPrice() {
            return price;
        }

        public Builder setPrice(String price) {
            this.price = price;
            return this;
        }

        public String getAdvantage() {
            return advantage;
        }

        public Builder setAdvantage(String advantage) {
            this.advantage = advantage;
            return this;
        }

        public String getCompanyAddress() {
            return companyAddress;
        }

        public Builder setCompanyAddress(String companyAddress) {
            this.companyAddress = companyAddress;
            return this;
        }

        public String getPhone() {
            return phone;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public String getGist() {
            return gist;
        }

        public Builder setGist(String gist) {
            this.gist = gist;
            return this;
        }

        public String getContent() {
            return content;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Returns the held list itself, not a copy, so changes the caller makes are seen by this
         * Builder.
         */
        public List<String> getPictures() {
            return pictures;
        }

        /**
         * Stores the given list by reference, so later changes the caller makes to it show through
         * getPictures.
         */
        public Builder setPictures(List<String> pictures) {
            this.pictures = pictures;
            return this;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public Builder setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        /**
         * Shares the list in the same way as getPictures. Neither parser fills it, so it is empty
         * unless setKeyword was called.
         */
        public List<String> getKeyword() {
            return keyword;
        }

        public Builder setKeyword(List<String> keyword) {
            this.keyword = keyword;
            return this;
        }

        public long getAuthorId() {
            return authorId;
        }

        public Builder setAuthorId(long authorId) {
            this.authorId = authorId;
            return this;
        }

        public String getAuthorHeaderPicture() {
            return authorHeaderPicture;
        }

        public Builder setAuthorHeaderPicture(String authorHeaderPicture) {
            this.authorHeaderPicture = authorHeaderPicture;
            return this;
        }

        public String getAuthorVipPicture() {
            return authorVipPicture;
        }

        public Builder setAuthorVipPicture(String authorVipPicture) {
            this.authorVipPicture = authorVipPicture;
            return this;
        }

        public String getAuthorName() {
            return authorName;
        }

        public Builder setAuthorName(String authorName) {
            this.authorName = authorName;
            return this;
        }

        public String getAuthorNick() {
            return authorNick;
        }

        public Builder setAuthorNick(String authorNick) {
            this.authorNick = authorNick;
            return this;
        }

        /**
         * readTime is a String, unlike the int publishTime, so no numeric conversion is applied to
         * it here.
         */
        public String getReadTime() {
            return readTime;
        }

        public Builder setReadTime(String readTime) {
            this.readTime = readTime;
            return this;
        }
    }
}
