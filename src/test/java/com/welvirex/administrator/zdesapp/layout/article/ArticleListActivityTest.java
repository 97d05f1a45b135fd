/*
 * Checks the user's own article list against the stub server. An article is added through
 * ArticleOkhttp, the list then shows every article of user 3, and its first row is opened, pinned
 * and unpinned, edited and deleted. Each action is checked on the row and on the server's article
 * object, which keeps the same identity through the updates.
 */
package com.welvirex.administrator.zdesapp.layout.article;

import static com.welvirex.administrator.zdesapp.ScreenTestHelper.pump;
import static com.welvirex.administrator.zdesapp.layout.WriteScreens.clickText;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.callJson;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.login;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ScreenTestHelper;
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.okHttp.article.ArticleOkhttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Json;

@RunWith(RobolectricTestRunner.class)
public class ArticleListActivityTest {

    /** My articles: open one, pin and unpin it, edit it in the article editor, delete it after the confirm. */
    @Test
    public void openPinEditDelete() throws Exception {
        Context c = login("3", "13800000003", "wangwu88");
        // Adds an article for user 3 on the server before the list loads, and the first row turns
        // out to be that article.
        callJson(m -> new ArticleOkhttp(c).addAticle("0", "我的新文章", "<p>正文</p>", "", "0", m));
        // The expected row count takes every server article with uid 3, seed ones included.
        long mine = server().articles.values().stream().filter(o -> "3".equals(o.s("uid"))).count();
        ArticleListActivity list = Robolectric.buildActivity(ArticleListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Both the adapter count and at least one laid-out child are awaited, because rows are
        // read with getChildAt.
        assertTrue(pump(() -> rv.getAdapter().getItemCount() == mine && rv.getChildCount() > 0));
        View row = rv.getChildAt(0);

        row.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The row sends the article id as an int extra, while the server keys its articles by the
        // id as a string.
        Json.Obj a = server().articles.get(String.valueOf(open.getIntExtra(ZIntent.Key.ARTICLE_ID, 0)));
        assertEquals("我的新文章", a.s("title"));

        // The flag view toggles the pin. While pinned it reads 取消置顶 and the server's userflag is
        // 1; unpinned it reads 置顶 and userflag is 0.
        flag(rv).performClick();
        assertTrue(pump(() -> "取消置顶".equals(flag(rv).getText().toString())));
        assertEquals(1, a.n("userflag"));
        flag(rv).performClick();
        assertTrue(pump(() -> "置顶".equals(flag(rv).getText().toString())));
        assertEquals(0, a.n("userflag"));

        // modify_view opens ArticleWriteActivity. The title arrives only after the article loads,
        // so it is polled.
        rv.getChildAt(0).findViewById(R.id.modify_view).performClick();
        ArticleWriteActivity edit = ScreenTestHelper.<ArticleWriteActivity>next(list).get();
        EditText title = edit.findViewById(R.id.title_view);
        assertTrue(pump(() -> a.s("title").equals(title.getText().toString())));
        title.setText("改过的标题");
        // Submitting renames the same server article and finishes the editor.
        shadowOf(edit).clickMenuItem(R.id.submit);
        assertTrue(pump(edit::isFinishing));
        assertEquals("改过的标题", a.s("title"));

        // delete_view asks first. Only after 删除 does the list shrink by one and the article leave
        // the server.
        rv.getChildAt(0).findViewById(R.id.delete_view).performClick();
        clickText("删除");
        assertTrue(pump(() -> rv.getAdapter().getItemCount() == mine - 1));
        assertFalse(server().articles.containsValue(a));
    }

    /**
     * Row 0's flag view is looked up again on each call, so the polls read the text as currently
     * bound.
     */
    private static TextView flag(RecyclerView rv) {
        return rv.getChildAt(0).findViewById(R.id.flag_view);
    }
}
