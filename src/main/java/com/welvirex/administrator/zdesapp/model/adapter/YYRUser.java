/*
 * Turns a user record in JSON, read with the keys in Fans.Key, into a mutable Builder. The Builder
 * holds the ids, avatar, nick, VIP picture, counts and a follow flag. Fans.init reads the record
 * through ZJson.Builder and chains the Builder setters, each of which returns the same instance. A
 * value that is already a Builder is passed through unchanged.
 */
package com.welvirex.administrator.zdesapp.model.adapter;

import com.welvirex.administrator.zdesapp.ZLang.ZJson;

public class YYRUser {
    public static class Fans {
        public static class Key {
            public static final String taid = "uid";
            public static final String followTaid = "xid";
            public static final String isFollowTA = "isGuanzhu";
            public static final String headerPicture = "userpic";
            public static final String username = "username";
            public static final String nick = "nick";
            public static final String vipPicture = "vippicture";
            public static final String articleNum = "userarticle";
            public static final String followNum = "userguanzhu";
        }

        public static Builder init(Object json) {
            if (json instanceof Builder) return (Builder) json;
            try {
                ZJson.Builder build = new ZJson.Builder(json).put();
                // Nick and VIP picture are both derived from the username field through
                // getUserNick and getUserVipPicture. Name is never set here. isFollowTA comes from
                // getBoolInt with 1 as its second argument.
                return new Builder()
                        .setUserId(build.getInt(Key.taid))
                        .setFollowTaId(build.getInt(Key.followTaid))
                        .setHeaderPicture(build.getString(Key.headerPicture))
                        .setNick(build.getUserNick(Key.username))
                        .setVipPicture(build.getUserVipPicture(Key.username))
                        .setFollowNum(build.getInt(Key.followNum))
                        .setArticleNum(build.getInt(Key.articleNum))
                        .setIsFollowTA(build.getBoolInt(Key.isFollowTA, 1));
            } catch (Exception e) {
                e.printStackTrace();
                // A failure here yields an empty Builder rather than null. Callers then see userId
                // 0, zero counts, isFollowTA false and null strings instead of needing a null
                // check.
                return new Builder();
            }
        }
    }

    /**
     * Each setter returns this for chaining; the capitalised fields Name, Nick, VipPicture and
     * HeaderPicture default to null.
     */
    public static class Builder {
        private int userId = 0;
        private String Name;
        private String Nick;
        private String VipPicture;
        private String HeaderPicture;
        private int followTaId = 0;
        private int followNum = 0;
        private int articleNum = 0;
        /**
         * Boxed Boolean defaulting to false. setIsFollowTA accepts null, and unboxing a null
         * returned by getIsFollowTA would throw NullPointerException.
         */
        private Boolean isFollowTA = false;

        public int getUserId() {
            return userId;
        }

        public Builder setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public String getName() {
            return Name;
        }

        public Builder setName(String name) {
            Name = name;
            return this;
        }

        public String getNick() {
            return Nick;
        }

        public Builder setNick(String nick) {
            Nick = nick;
            return this;
        }

        public String getVipPicture() {
            return VipPicture;
        }

        public Builder setVipPicture(String vipPicture) {
            VipPicture = vipPicture;
            return this;
        }

        public String getHeaderPicture() {
            return HeaderPicture;
        }

        public Builder setHeaderPicture(String headerPicture) {
            HeaderPicture = headerPicture;
            return this;
        }

        public int getFollowNum() {
            return followNum;
        }

        public Builder setFollowNum(int followNum) {
            this.followNum = followNum;
            return this;
        }

        public int getArticleNum() {
            return articleNum;
        }

        public Builder setArticleNum(int articleNum) {
            this.articleNum = articleNum;
            return this;
        }

        public Boolean getIsFollowTA() {
            return isFollowTA;
        }

        public Builder setIsFollowTA(Boolean isFollowTA) {
            this.isFollowTA = isFollowTA;
            return this;
        }

        public int getFollowTaId() {
            return followTaId;
        }

        public Builder setFollowTaId(int followTaId) {
            this.followTaId = followTaId;
            return this;
        }
    }
}
