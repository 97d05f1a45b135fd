/*
 * Builds one visit record, holding the article, user, time, referrer and search keyword, from a
 * JSON object through ZJson.Builder. An empty keyword is stored as "-" so it can be displayed
 * directly. An existing Builder passed in is returned unchanged. On a JSONException it returns a
 * fresh Builder whose numbers are 0 and whose strings are null.
 */
package com.welvirex.administrator.zdesapp.model;

import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZLang.ZString;

import org.json.JSONException;

public class ZStatisticsItem {

    public static Builder init(Object jObj){
        if(jObj instanceof Builder) return ((Builder) jObj);
        try {
            ZJson.Builder json = new ZJson.Builder(jObj);
            // Setters return the same instance, so the later chain on item fills this one object
            // before it is returned.
            Builder item = new Builder()
                    .setId( json.getInt(Key.id) );
            // 关键词为空时显示 "-"
            String keyword = json.getString(Key.keyword);
            // When ZString.isNull reports the keyword empty, "-" is stored in its place; any other
            // keyword is kept as it is.
            item.setKeyword( ZString.isNull(keyword) ? "-" : keyword )
                    .setTime( json.getInt(Key.time) )
                    .setSource( json.getString(Key.source) )
                    .setArticleId( json.getInt(Key.articleId) )
                    .setArticleTitle( json.getString(Key.articleTitle) )
                    .setUserId( json.getInt(Key.userId) )
                    ;
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Builder();
    }

    /**
     * The constants are private, but init can still read them because it is inside the same
     * top-level class.
     */
    public static class Key{
        private static final String id = "id";
        private static final String time = "addtime";
        private static final String articleId = "aid";
        private static final String articleTitle = "title";
        private static final String userId = "userid";
        private static final String keyword = "keyword";
        private static final String source = "referrer";
    }

    public static class Builder{
        private int id = 0;
        /**
         * Holds the "addtime" value as read by getInt, and stays 0 in an empty Builder.
         */
        private int time = 0;
        /**
         * articleId and userId are not initialised explicitly, so like id they start at 0.
         */
        private int articleId;
        private int userId;
        private String articleTitle;
        private String source;
        private String keyword;

        public Builder() {
        }

        public int getId() {
            return id;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public int getTime() {
            return time;
        }

        public Builder setTime(int time) {
            this.time = time;
            return this;
        }

        public String getArticleTitle() {
            return articleTitle;
        }

        public Builder setArticleTitle(String articleTitle) {
            this.articleTitle = articleTitle;
            return this;
        }

        public String getKeyword() {
            return keyword;
        }

        public Builder setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public int getArticleId() {
            return articleId;
        }

        public Builder setArticleId(int articleId) {
            this.articleId = articleId;
            return this;
        }

        public String getSource() {
            return source;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public int getUserId() {
            return userId;
        }

        public Builder setUserId(int userId) {
            this.userId = userId;
            return this;
        }

    }
}
