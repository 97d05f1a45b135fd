/*
 * Drives ArticleOkhttp against the stub server through ServerTestHelper, whose calls block until
 * the app's callback hands over a reply and fail unless that reply reports success. The single
 * test is one ordered chain: the article id from the post feeds every later read, comment, flag,
 * collect and complaint, so the steps cannot be reordered or split. User 1 posts, comments and
 * flags. User 2 then logs in on the same application context and checks that flag and collect
 * status are kept per user.
 */
package com.welvirex.administrator.zdesapp.okHttp.article;

import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.callJson;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.json;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleOkhttpTest {

    /** Post an article and read it back; comment and reply; pin it; another user collects and complains about it. */
    @Test
    public void postReadCommentCollect() throws Exception {
        Context c = login("1", "13800000001", "123456");
        ArticleOkhttp a = new ArticleOkhttp(c);
        // The picture goes up as a base64 string, and the reply's msg is expected to hold the
        // stored path under /uploads/.
        assertTrue(json(m -> a.addAticlePicture("cGl4ZWxz", m)).getString("msg").startsWith("/uploads/"));
        // aid is taken from the post's reply and captured by every lambda below, so it must stay
        // effectively final.
        int aid = callJson(m -> a.addAticle("0", "展会复盘", "<p>三天见了四十个客户</p>", "展会,复盘", "0", m)).getInt("aid");
        JSONObject shown = callJson(m -> a.getAticleDetails(aid, m));
        assertEquals("展会复盘", shown.getString("title"));
        assertEquals("三天见了四十个客户", shown.getString("description"));
        // The keyword list must include a tag sent with the post, so tags are stored per article
        // and pooled for this list.
        assertTrue(json(m -> a.getKeyword(m)).getJSONArray("msg").toString().contains("复盘"));

        JSONObject comment = callJson(m -> a.addCommentAticle(null, aid, "欢迎来聊", m)).getJSONObject("artlist");
        assertEquals("欢迎来聊", comment.getString("content"));
        String cid = comment.getString("id");
        // Passing the first comment's id as the first argument makes a reply, and the server
        // echoes that parent back as fid.
        assertEquals(cid, callJson(m -> a.addCommentAticle(cid, aid, "补充一点", m)).getJSONObject("artlist").getString("fid"));

        // Status 0 before addArticleFlag and 1 after shows that the flag query reflects the flag
        // this user just set.
        assertEquals(0, callJson(m -> a.queryArticleFlag(c, "" + aid, m)).getInt("status"));
        json(m -> a.addArticleFlag(c, aid, m));
        assertEquals(1, callJson(m -> a.queryArticleFlag(c, "" + aid, m)).getInt("status"));

        // This login stores user 2's id and password on the same application, so from here c
        // carries user 2's login.
        ArticleOkhttp other = new ArticleOkhttp(login("2", "13800000002", "abc123"));
        // User 2 sees 0 although user 1 set the flag, which shows the status is per user.
        assertEquals(0, callJson(m -> other.queryArticleFlag(c, "" + aid, m)).getInt("status"));
        assertEquals(1, json(m -> other.addCollectArticle(aid, m)).getInt("status"));
        assertEquals(1, callJson(m -> other.queryArticleFlag(c, "" + aid, m)).getInt("status"));
        assertEquals(1, json(m -> other.delCollectArticle(aid, m)).getInt("status"));
        assertEquals(0, callJson(m -> other.queryArticleFlag(c, "" + aid, m)).getInt("status"));
        assertEquals(1, callJson(m -> other.addAticleComplaint("" + aid, "广告", "全是广告", m)).getInt("status"));
    }
}
