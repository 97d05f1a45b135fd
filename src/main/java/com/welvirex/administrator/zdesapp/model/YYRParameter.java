/*
 * Holds fixed numbers: an article count and an autosave interval.
 */
package com.welvirex.administrator.zdesapp.model;

public class YYRParameter {
    public static final int noVIPArticleNum=5;
    public static class Time{
        /**
         * Equals 60000, the same value as YYRConstants.Time.minute.
         */
        public static final int ARTICLE_AUTO_SAVE_DRAFT=1000 * 60;
    }
}
