/*
 * Parses one entry of the user's notice list into a chainable Builder that holds ids, type, time
 * and text. MyNews.init returns null for null input and returns an existing Builder unchanged.
 * Otherwise it reads the fields through ZJson.Builder. A parse failure gives an empty Builder
 * whose int fields are -1 and whose time is null.
 */
package com.welvirex.administrator.zdesapp.model.adapter;

import com.welvirex.administrator.zdesapp.ZLang.ZJson;

public class YYRNoticeModel {

	/*****
	 *
	 * 我的消息是每一个项
	 *
	 */
	public static class MyNews {
		/**
		 * articleTitle and content map to the same JSON name, so both fields receive the same
		 * string.
		 */
		public static class Key {
			public static final String id = "id";
			public static final String userId = "fid";
			public static final String articleId = "aid";
			public static final String type = "type";
			public static final String username = "user_name";
			public static final String nick = "nick";
			public static final String vipPicture = "vippicture";
			public static final String articleTitle = "content";
			public static final String time = "createtime";
			public static final String content = "content";

		}

		/**
		 * The fid field fills taId. Nick and VIP picture are derived from user_name through ZJson
		 * helpers, and time is read as a long.
		 */
		public static Builder init(Object response) {
			if (response == null) {
				return null;
			}
			if (response instanceof Builder) {
				return (Builder) response;
			}
			try {
				ZJson.Builder json = new ZJson.Builder(response);

				return new Builder()
						.setNewsId(json.getInt(Key.id))
						.setTaId(json.getInt(Key.userId))
						.setArticleId(json.getInt(Key.articleId))
						.setType(json.getInt(Key.type))
						.setTaNick(json.getUserNick(Key.username))
						.setTaVipPicture(json.getUserVipPicture(Key.username))
						.setTime(json.getLong(Key.time))
						.setContent(json.getString(Key.content))
						.setArticleTitle(json.getString(Key.articleTitle))

						;
			} catch (Exception e) {
				e.printStackTrace();
				return new Builder();
			}

		}


	}

	/*****
	 *
	 * 一般信息
	 *
	 */
	public static class Builder {
		/**
		 * -1 means not set for each int. type stays -1 when an entry failed to parse, so code that
		 * switches on type needs a branch for it.
		 */
		private int newsId = -1, type = -1, taId = -1, articleId = -1;
		/**
		 * Boxed Long with no default, so getTime returns null on a fallback Builder, and unboxing
		 * it directly would throw NullPointerException.
		 */
		private Long time;
		/**
		 * MyNews.init does not fill taName; only setTaName writes it.
		 */
		private String content, taName, taNick, taVipPicture, articleTitle;

		public Builder() {
		}

		public int getNewsId() {
			return newsId;
		}

		public Builder setNewsId(int newsId) {
			this.newsId = newsId;
			return this;
		}

		public Long getTime() {
			return time;
		}

		public Builder setTime(Long time) {
			this.time = time;
			return this;
		}

		public String getContent() {
			return content;
		}

		public Builder setContent(String content) {
			this.content = content;
			return this;
		}

		public int getType() {
			return type;
		}

		public Builder setType(int type) {
			this.type = type;
			return this;
		}

		public int getTaId() {
			return taId;
		}

		public Builder setTaId(int taId) {
			this.taId = taId;
			return this;
		}

		public String getTaNick() {
			return taNick;
		}

		public Builder setTaNick(String taNick) {
			this.taNick = taNick;
			return this;
		}

		public String getTaVipPicture() {
			return taVipPicture;
		}

		public Builder setTaVipPicture(String taVipPicture) {
			this.taVipPicture = taVipPicture;
			return this;
		}

		public String getTaName() {
			return taName;
		}

		public Builder setTaName(String taName) {
			this.taName = taName;
			return this;
		}

		public int getArticleId() {
			return articleId;
		}

		public Builder setArticleId(int articleId) {
			this.articleId = articleId;
			return this;
		}

		public String getArticleTitle() {
			return articleTitle;
		}

		public Builder setArticleTitle(String articleTitle) {
			this.articleTitle = articleTitle;
			return this;
		}
	}

}
