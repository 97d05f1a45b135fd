/*
 * Robolectric tests for ZMeOkhttps profile, business card, visitor statistics and delete requests,
 * plus MyListOkhttp paging, all against the stub server that ServerTestHelper shares across the
 * JVM. Because other tests may already have changed that server's data, counts are read first and
 * compared relatively, and ids come from replies rather than fixed values. Most calls wait on a
 * callback through ServerTestHelper. The paging test instead uses MyListOkhttp methods that return
 * their result directly.
 */
package com.welvirex.administrator.zdesapp.okHttp.my;

import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.callJson;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.json;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.login;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.result;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welvirex.administrator.zdesapp.okHttp.MyListOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.article.ArticleOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZMeOkhttpsTest {

    /** Edit the profile and read it back; the business card page; visitor statistics; delete own comment and article. */
    @Test
    public void profileCardStatisticsAndDeletes() throws Exception {
        Context c = login("3", "13800000003", "wangwu88");
        ZMeOkhttps me = new ZMeOkhttps(c);
        ArticleOkhttp a = new ArticleOkhttp(c);
        // Arguments are positional; the reads below check only the sign (second argument) and
        // company (ninth argument).
        json(m -> me.modMyMsgOkHttp("王五", "做展会十年", 2, "天津", "和平路1号", "1990-1-2", "w5@example.com", "w5wx",
                "王五展览", "经理", "https://w5.example", m));
        JSONObject p = json(m -> me.queryDataOkHttp(m));
        assertEquals("做展会十年", p.getString("user_sign"));
        assertEquals("王五展览", p.getString("user_company"));
        String card = json(m -> me.getMyMicroBusinesscardOkHttp(m)).getString("msg");
        // The card's msg is an address fetched with a plain GET, and the page it serves must show
        // the sign just saved.
        assertTrue(result(m -> ZOkhttpUtil.get.go(card, m)).getBody().contains("做展会十年"));

        // The baseline passes empty strings for both filters and the later read passes nulls; the
        // +1 check relies on both giving the same range.
        int seen = json(m -> me.getVisitorMessage("", "", m)).getInt("count");
        // Viewing seed article 106 is expected to count as one visit for this user, so that
        // article must belong to user 3.
        callJson(m -> a.getAticleDetails(106, m));
        JSONObject stats = json(m -> me.getVisitorMessage(null, null, m));
        assertEquals(seen + 1, stats.getInt("count"));
        // The recorded visit's entry is expected to name android as the visiting platform.
        assertTrue(stats.getJSONArray("msg").toString().contains("android"));

        String cid = callJson(m -> a.addCommentAticle(null, 102, "先占个座", m)).getJSONObject("artlist").getString("id");
        assertEquals(1, callJson(m -> me.DelCommentOkHttp(cid, m)).getInt("status"));
        // Deleting the same comment again returns status 0, because it is already gone.
        assertEquals(0, callJson(m -> me.DelCommentOkHttp(cid, m)).getInt("status"));
        // An empty keyword string is accepted, and this time aid is read as a string; it is parsed
        // to a long for the details call below.
        String aid = callJson(m -> a.addAticle("0", "草稿", "<p>待删</p>", "", "0", m)).getString("aid");
        assertEquals(1, json(m -> me.delArticleOkHttp(aid, m)).getInt("status"));
        // After the delete, the details request still succeeds as a request, but the reply carries
        // this error text.
        assertEquals("文章不存在", callJson(m -> a.getAticleDetails(Long.parseLong(aid), m)).getString("error"));
    }

    /** Once a list of more than one page is fetched, its page count is the server's, so later pages can load. */
    @Test
    public void fetchedListGivesItsPageCount() throws Exception {
        Context c = login("1", "13800000001", "123456");
        MyListOkhttp ok = new MyListOkhttp(c, ZWebsites.getRecomArticleListUrl); // every article, 10 a page
        JSONObject q = new JSONObject().put("userid", "1").put("page", 1);
        // The first page returns exactly 10 articles, so there are at least 10 articles in total.
        assertEquals(10, ok.getMyAticleList(q).length());
        // The article count is read at run time because other tests in this JVM may add articles;
        // with 12, (12 + 9) / 10 gives 2.
        int pages = (server().articles.size() + 9) / 10; // 12 seed articles: 2
        assertTrue(pages >= 2);
        // getPageAllNum must give the server's ceiling of count over page size, which lets later
        // pages be requested.
        assertEquals(pages, ok.getPageAllNum(q));
    }
}
