/*
 * Maps JSON article-feed responses into flat, chainable model objects. Preview, Recommend, Comment
 * and MyComment each pair a Key table of JSON field names with a static init that reads those
 * fields through ZJson.Builder. Preview and Recommend parse into the shared Builder class, while
 * Comment and MyComment fill instances of themselves. Every init catches any exception, prints its
 * stack trace and returns an empty object instead of throwing, so one malformed entry yields
 * defaults rather than aborting the caller. Setters return this, which is what lets each init
 * chain one call per field.
 */
package com.welvirex.administrator.zdesapp.model.adapter;

import com.welvirex.administrator.zdesapp.ZLang.ZJson;

import org.json.JSONArray;
import org.json.JSONObject;

public class YYRArticleModels {
	/*****
	 *
	 * 预览的内容
	 *
	 */
	public static class Preview {
		/**
		 * JSON field names for a preview item. init, initFollow and initMy look values up by these
		 * strings, so changing a constant changes which JSON field is read.
		 */
		public static class Key {
			public static final String articleId = "id";
			public static final String userId = "uid";
			public static final String userHeader = "userpic";

			public static final String title = "title";
			public static final String content = "description";
			public static final String thumbnail = "litpic";
			public static final String username = "username";

			public static final String commentNum = "pinglunsum";
			public static final String collectNum = "shoucangsum";
			public static final String isFlag = "userflag";
			public static final String publishTime = "publishtime";
			public static final String nick = "nick";
			public static final String vipPicture = "vipPicture";
		}

		/**
		 * Parses one preview entry. An argument that is already a Builder is returned unchanged,
		 * so a list mixing raw JSON and parsed items can be run through again. Nick and VIP
		 * picture are both derived from the username field through ZJson's getUserNick and
		 * getUserVipPicture.
		 */
		public static Builder init(Object response) {
			try {
				if (response instanceof Builder) {
					return (Builder) response;
				}
				ZJson.Builder json = new ZJson.Builder(response);

				return new Builder()
						.setUserId(json.getInt(Key.userId))
						.setArticleId(json.getInt(Key.articleId))
						.setTitle(json.getString(Key.title))
						.setContent(json.getString(Key.content))
						.setThumbnail(json.getString(Key.thumbnail))
						.setUserNick(json.getUserNick(Key.username))
						.setUserVipPicture(json.getUserVipPicture(Key.username))
						.setPublishTime(json.getLong(Key.publishTime))

						;
			} catch (Exception e) {
				// Any failure, including one from the ZJson.Builder constructor, lands here. The
				// fallback Builder has articleId and userId 0, publishTime 0 and null strings.
				e.printStackTrace();
				return new Builder();

			}
		}

		/**
		 * Same fields as init, plus the poster's avatar read from userpic into userHeader.
		 */
		public static Builder initFollow(Object response) {
			try {
				if (response instanceof Builder) {
					return (Builder) response;
				}
				ZJson.Builder json = new ZJson.Builder(response);

				return new Builder()
						.setUserId(json.getInt(Key.userId))
						.setArticleId(json.getInt(Key.articleId))
						.setTitle(json.getString(Key.title))
						.setContent(json.getString(Key.content))
						.setThumbnail(json.getString(Key.thumbnail))
						.setUserNick(json.getUserNick(Key.username))
						.setUserVipPicture(json.getUserVipPicture(Key.username))
						.setUserHeader(json.getString(Key.userHeader))
						.setPublishTime(json.getLong(Key.publishTime))

						;
			} catch (Exception e) {
				e.printStackTrace();
				return new Builder();

			}
		}

		/**
		 * Reads every field init reads, plus the comment and collect counts and the flag. The flag
		 * comes from userflag through getBoolInt with 1 as its second argument. userHeader is not
		 * set here.
		 */
		public static Builder initMy(Object response) {
			try {
				if (response instanceof Builder) {
					return (Builder) response;
				}
				ZJson.Builder json = new ZJson.Builder(response);

				return new Builder()
						.setTitle(json.getString(Key.title))
						.setContent(json.getString(Key.content))
						.setThumbnail(json.getString(Key.thumbnail))
						.setUserNick(json.getUserNick(Key.username))
						.setUserVipPicture(json.getUserVipPicture(Key.username))
						.setCommentNum(json.getInt(Key.commentNum))
						.setCollectNum(json.getInt(Key.collectNum))
						.setFlag(json.getBoolInt(Key.isFlag, 1))
						.setUserId(json.getInt(Key.userId))
						.setArticleId(json.getInt(Key.articleId))
						.setPublishTime(json.getLong(Key.publishTime))
						;

			} catch (Exception e) {
				e.printStackTrace();
				return new Builder();

			}
		}

	}


	/*****
	 *
	 * 推荐
	 *
	 */
	public static class Recommend {
		/**
		 * JSON field names for a recommended article. The id key feeds articleId of the shared
		 * Builder.
		 */
		public static class Key {
			public static final String id = "id";
			public static final String title = "title";
			public static final String thumbnail = "litpic";
			public static final String username = "username";
			public static final String publishTime = "publishtime";
			public static final String browseNum = "click";
			public static final String nick = "nick";
			public static final String vipPicture = "vipPicture";
		}

		/**
		 * Unlike Preview.init there is no Builder pass-through, so the argument always goes to
		 * ZJson.Builder. Only articleId, title, thumbnail and publishTime are filled. userId, the
		 * counts and the user fields keep the Builder defaults of 0 or null.
		 */
		public static Builder init(Object response) {
			try {
				ZJson.Builder json = new ZJson.Builder(response);

				return new Builder()
						.setArticleId(json.getInt(Key.id))
						.setTitle(json.getString(Key.title))
						.setThumbnail(json.getString(Key.thumbnail))
						.setPublishTime(json.getLong(Key.publishTime))

						;
			} catch (Exception e) {
				e.printStackTrace();
				return new Builder();

			}
		}

	}

	/*****
	 *
	 * 评论
	 *
	 */
	public static class Comment {
		/**
		 * JSON field names for a comment. toString writes its output under these same keys.
		 */
		public static class Key {

			public static final String vipPicture = "vipPicture";
			public static final String nick = "nick";

			public static final String headerPicture = "user_pic";
			public static final String time = "create_time";
			public static final String content = "content";
			public static final String HFCount = "HFCount";
			public static final String HFComment = "HFComment";
			public static final String uid = "uid";
			public static final String id = "id";
			public static final String username = "user_name";


		}

		/**
		 * Builds a Comment from one comment object. HFCount, id and uid are kept as strings, and
		 * HFComment stays the raw JSONArray for the caller to iterate. As in Preview, nick and VIP
		 * picture are derived from the user_name field through ZJson helpers.
		 */
		public static Comment init(Object response) {
			try {
				ZJson.Builder json = new ZJson.Builder(response);

				return new Comment()
						.setHeaderPicture(json.getString(Key.headerPicture))
						.setNick(json.getUserNick(Key.username))
						.setVipPicture(json.getUserVipPicture(Key.username))
						.setTime(json.getString(Key.time))
						.setContent(json.getString(Key.content))
						.setHFComment(json.getJSONArray(Key.HFComment))
						.setHFCount(json.getString(Key.HFCount))
						.setId(json.getString(Key.id))
						.setUid(json.getString(Key.uid))

						;
			} catch (Exception e) {
				// The fallback Comment has every string field null and isDelect false.
				e.printStackTrace();
				return new Comment();

			}
		}

		private String headerPicture;
		private String time;
		private String content;
		/**
		 * Local state that is not read from JSON: init never sets it and toString leaves it out,
		 * so it starts false for every parsed comment.
		 */
		private Boolean isDelect = false;
		private JSONArray HFComment;
		private String HFCount, uid, id;
		private String nick;
		private String vipPicture;

		public String getHeaderPicture() {
			return headerPicture;
		}

		public Comment setHeaderPicture(String headerPicture) {
			this.headerPicture = headerPicture;
			return this;
		}

		public String getTime() {
			return time;
		}

		public Comment setTime(String time) {
			this.time = time;
			return this;
		}

		public String getContent() {
			return content;
		}

		public Comment setContent(String content) {
			this.content = content;
			return this;
		}

		public Boolean getDelect() {
			return isDelect;
		}

		public Comment setDelect(Boolean delect) {
			isDelect = delect;
			return this;
		}

		public JSONArray getHFComment() {
			return HFComment;
		}

		public Comment setHFComment(JSONArray HFComment) {
			this.HFComment = HFComment;
			return this;
		}

		public String getHFCount() {
			return HFCount;
		}

		public Comment setHFCount(String HFCount) {
			this.HFCount = HFCount;
			return this;
		}

		public String getUid() {
			return uid;
		}

		public Comment setUid(String uid) {
			this.uid = uid;
			return this;
		}

		public String getId() {
			return id;
		}

		public Comment setId(String id) {
			this.id = id;
			return this;
		}

		public String getNick() {
			return nick;
		}

		public Comment setNick(String nick) {
			this.nick = nick;
			return this;
		}

		public String getVipPicture() {
			return vipPicture;
		}

		public Comment setVipPicture(String vipPicture) {
			this.vipPicture = vipPicture;
			return this;
		}

		/**
		 * Serialises the comment as a JSON string. org.json's put removes a key when given null,
		 * so unset fields are absent from the output rather than written as null. If building
		 * fails, the method falls back to Object's default toString.
		 */
		@Override
		public String toString() {
			try {
				return new JSONObject()
						.put(Key.headerPicture, headerPicture)
						.put(Key.nick, nick)
						.put(Key.vipPicture, vipPicture)
						.put(Key.time, time)
						.put(Key.content, content)
						.put(Key.HFComment, HFComment)
						.put(Key.HFCount, HFCount)
						.put(Key.id, id)
						.put(Key.uid, uid)

						.toString();

			} catch (Exception e) {
				e.printStackTrace();
				return super.toString();
			}
		}


	}

	/*****
	 *
	 * 个人页面的 评论
	 *
	 */
	public static class MyComment {
		/**
		 * JSON field names for a comment shown on the user's own page. articleId comes from rid
		 * and authorId from zid.
		 */
		public static class Key {

			public static final String username = "pinglunname";
			public static final String vipPicture = "vipPicture";
			public static final String nick = "nick";
			public static final String time = "create_time";
			public static final String content = "content";
			public static final String articleTitle = "atitle";
			public static final String authorId = "zid";
			public static final String articleId = "rid";
			public static final String id = "id";

		}

		/**
		 * Parses one entry of the user's comment list. Unlike Comment, the ids are read as ints,
		 * and the article title is stored alongside the article and author ids.
		 */
		public static MyComment init(Object response) {
			try {
				ZJson.Builder json = new ZJson.Builder(response);

				return new MyComment()
						.setNick(json.getUserNick(Key.username))
						.setVipPicture(json.getUserVipPicture(Key.username))
						.setTime(json.getString(Key.time))
						.setContent(json.getString(Key.content))
						.setArticleTitle(json.getString(Key.articleTitle))
						.setAuthorId(json.getInt(Key.authorId))
						.setArticleId(json.getInt(Key.articleId))
						.setId(json.getInt(Key.id))

						;
			} catch (Exception e) {
				// The fallback keeps id, authorId and articleId at -1, their not-set value.
				e.printStackTrace();
				return new MyComment();

			}
		}

		private String time;
		private String content;
		private String nick;
		private String vipPicture;
		private String articleTitle;
		/**
		 * -1 is the not-set value for all three ids. A successful init overwrites each one with
		 * what ZJson's getInt returns.
		 */
		private int id = -1;
		private int authorId = -1;
		private int articleId = -1;


		public String getTime() {
			return time;
		}

		public MyComment setTime(String time) {
			this.time = time;
			return this;
		}

		public String getContent() {
			return content;
		}

		public MyComment setContent(String content) {
			this.content = content;
			return this;
		}

		public String getNick() {
			return nick;
		}

		public MyComment setNick(String nick) {
			this.nick = nick;
			return this;
		}

		public String getVipPicture() {
			return vipPicture;
		}

		public MyComment setVipPicture(String vipPicture) {
			this.vipPicture = vipPicture;
			return this;
		}

		public int getAuthorId() {
			return authorId;
		}

		public MyComment setAuthorId(int authorId) {
			this.authorId = authorId;
			return this;
		}

		public int getArticleId() {
			return articleId;
		}

		public MyComment setArticleId(int articleId) {
			this.articleId = articleId;
			return this;
		}

		public String getArticleTitle() {
			return articleTitle;
		}

		public MyComment setArticleTitle(String articleTitle) {
			this.articleTitle = articleTitle;
			return this;
		}

		public int getId() {
			return id;
		}

		public MyComment setId(int id) {
			this.id = id;
			return this;
		}


	}

	/**
	 * Mutable model for article list items, filled by the Preview and Recommend parsers. Preview's
	 * inits return a Builder they are handed as the same object, so changing it also changes the
	 * caller's item.
	 */
	public static class Builder {
		/**
		 * None of the init methods in this class set userName; the display name goes into
		 * userNick.
		 */
		private String Thumbnail, title, content, userName, userNick, userVipPicture, userHeader;
		/**
		 * articleId and userId start at 0, which is what an item keeps when parsing fails or a
		 * parser skips them. collectNum and commentNum also default to 0.
		 */
		private int articleId = 0, userId = 0, collectNum, commentNum;
		private Boolean isFlag = false;
		private Long publishTime = 0L;
		/**
		 * No init in this class sets these two flags. They start false and change only through
		 * their setters.
		 */
		private Boolean isFollowUser = false, isCollectArticle = false;

		public Builder() {
		}

		public int getArticleId() {
			return articleId;
		}

		public Builder setArticleId(int articleId) {
			this.articleId = articleId;
			return this;
		}

		public int getUserId() {
			return userId;
		}

		public Builder setUserId(int userId) {
			this.userId = userId;
			return this;
		}

		public String getTitle() {
			return title;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public String getContent() {
			return content;
		}

		public Builder setContent(String content) {
			this.content = content;
			return this;
		}

		public String getThumbnail() {
			return Thumbnail;
		}

		public Builder setThumbnail(String thumbnail) {
			Thumbnail = thumbnail;
			return this;
		}

		public String getUserName() {
			return userName;
		}

		public Builder setUserName(String userName) {
			this.userName = userName;
			return this;
		}

		public String getUserNick() {
			return userNick;
		}

		public Builder setUserNick(String userNick) {
			this.userNick = userNick;
			return this;
		}

		public String getUserVipPicture() {
			return userVipPicture;
		}

		public Builder setUserVipPicture(String userVipPicture) {
			this.userVipPicture = userVipPicture;
			return this;
		}

		public int getCollectNum() {
			return collectNum;
		}

		public Builder setCollectNum(int collectNum) {
			this.collectNum = collectNum;
			return this;
		}

		public int getCommentNum() {
			return commentNum;
		}

		public Builder setCommentNum(int commentNum) {
			this.commentNum = commentNum;
			return this;
		}

		public Boolean getFlag() {
			return isFlag;
		}

		public Builder setFlag(Boolean flag) {
			isFlag = flag;
			return this;
		}

		public Long getPublishTime() {
			return publishTime;
		}

		public Builder setPublishTime(Long publishTime) {
			this.publishTime = publishTime;
			return this;
		}

		public String getUserHeader() {
			return userHeader;
		}

		public Builder setUserHeader(String userHeader) {
			this.userHeader = userHeader;
			return this;
		}

		public Boolean getIsFollowUser() {
			return isFollowUser;
		}

		public Builder setIsFollowUser(Boolean isFollowUser) {
			this.isFollowUser = isFollowUser;
			return this;
		}

		public Boolean getIsCollectArticle() {
			return isCollectArticle;
		}

		public Builder setIsCollectArticle(Boolean collectArticle) {
			isCollectArticle = collectArticle;
			return this;
		}
	}
}
