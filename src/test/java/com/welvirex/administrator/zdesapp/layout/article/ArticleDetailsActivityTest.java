/*
 * Exercises the article details screen against the stub server: reading an article and its
 * comments, posting and replying, opening and deleting a reply thread, following the author,
 * moving between articles, the menu, and what an owner or a guest may do. open builds the screen,
 * waits for the header title, completes the WebView page load by hand, waits for the read time to
 * show, and then swipes up to load the comments. Tests check what was sent through the server's
 * comment map, which a static field points to and setUp refreshes before each test. post, comment
 * and reply are the steps the tests repeat.
 */
package com.welvirex.administrator.zdesapp.layout.article;

import static com.welvirex.administrator.zdesapp.ScreenTestHelper.pump;
import static com.welvirex.administrator.zdesapp.layout.Reading.dialog;
import static com.welvirex.administrator.zdesapp.layout.Reading.find;
import static com.welvirex.administrator.zdesapp.layout.Reading.see;
import static com.welvirex.administrator.zdesapp.layout.Reading.shown;
import static com.welvirex.administrator.zdesapp.layout.Reading.swipeUp;
import static com.welvirex.administrator.zdesapp.layout.Reading.tap;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ScreenTestHelper;
import com.welvirex.administrator.zdesapp.ZUtils.sharedpreferences.UserSharedUtils;
import com.welvirex.administrator.zdesapp.layout.login.LoginCodeActivity;
import com.welvirex.administrator.zdesapp.layout.main.MainActivity;
import com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Json.Obj;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen: the article and all its comments are laid out at once
public class ArticleDetailsActivityTest {

    /** the details screen as a list row opens it, its comments loaded */
    public static ArticleDetailsActivity open(int aid) throws Exception {
        // The article id goes in as an int extra, the same way a list row sends it.
        ArticleDetailsActivity a = Robolectric.buildActivity(ArticleDetailsActivity.class,
                new Intent().putExtra("article_id_key", aid)).setup().get();
        RecyclerView.Adapter<?> rows = list(a).getAdapter();
        // A fresh holder of the header's view type is created to reach its title and WebView, and
        // pump then waits until the title has text.
        View header = rows.createViewHolder(list(a), rows.getItemViewType(0)).itemView; // the header row, not yet laid out
        WebView body = header.findViewById(R.id.content_editor);
        pump(() -> ((TextView) header.findViewById(R.id.artdet_title_lab)).length() > 0);
        shadowOf(body).getWebViewClient().onPageFinished(body, null); // the page load Robolectric's WebView does not do
        // 阅读时间 showing means the header is on screen, and only then does the swipe ask for the
        // comments.
        see(a.getWindow().getDecorView(), "阅读时间");
        swipeUp(a.findViewById(R.id.refreshLayout), list(a));
        return a;
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /**
     * Static so the static comment helper can read it. setUp points it at the current server's map
     * before each test.
     */
    static Map<String, Obj> comments;

    @Before
    public void setUp() throws Exception {
        comments = server().comments;
    }

    /** the newest comment the server holds with this text, waiting for it */
    static Obj comment(String content) throws Exception {
        Obj[] found = new Obj[1];
        // reduce keeps the last match, so among equal texts the one later in the map's order wins.
        // pump repeats the search until the server holds one.
        pump(() -> (found[0] = comments.values().stream().filter(c -> c.s("content").equals(content)).reduce((x, y) -> y).orElse(null)) != null);
        return found[0];
    }

    /** types into the reply box shown last and sends it */
    static void reply(String text) throws Exception {
        // The cast assumes the last dialog is the reply box, so this must follow the tap that
        // opened it.
        MaterialDialog box = (MaterialDialog) ShadowDialog.getLatestDialog();
        box.getInputEditText().setText(text);
        box.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void readerSeesArticleCommentsPostsRepliesDeletesAndOpensThread() throws Exception {
        // User 2 reads article 101, which user 1 owns, so taps behave differently on others'
        // comments and on user 2's own.
        ServerTestHelper.login("2", "13800000002", "abc123");
        ArticleDetailsActivity a = open(101);
        View screen = a.getWindow().getDecorView();
        see(screen, "如何写好一篇产品文章");
        see(screen, "张三");
        see(screen, "下一篇：小微企业的营销清单");
        // The body reaches the WebView as data with a base URL, so its text is checked in that
        // last load rather than in the view tree.
        assertTrue(shadowOf((WebView) a.findViewById(R.id.content_editor)).getLastLoadDataWithBaseURL().data
                .contains("先说读者关心的问题，再给做法。"));
        RecyclerView list = list(a);
        see(list, "第二段的例子很好");
        see(list, "谢谢支持");
        see(list, "全部1条回复");

        // post waits until the comment shows in the list. The server entry is then found by its
        // text to get its id and uid.
        post(a, "我也来说两句");
        Obj mine = comment("我也来说两句");
        assertEquals("2", mine.s("uid"));
        tap(list, "第二段的例子很好"); // someone else's comment: the reply box at once
        reply("同意");
        // A reply's fid is the id of the comment it answers, here seed comment 203.
        assertEquals("203", comment("同意").s("fid"));
        see(list, "同意");
        tap(list, "我也来说两句"); // one's own: reply, delete, copy
        tap(dialog(), "回复");
        reply("补充：先列提纲");
        assertEquals(mine.s("id"), comment("补充：先列提纲").s("fid"));
        // The pattern fixes the row order: the new comment with its reply count, author and reply,
        // then the seed comment with its own reply. (?s) lets .* span the line breaks that shown()
        // puts between texts.
        assertTrue(shown(list), pump(() -> shown(list).matches("(?s).*我也来说两句\n全部1条回复\n李四\n.*\n补充：先列提纲\n王五\n.*\n第二段的例子很好\n全部1条回复\n李四\n.*\n同意\n.*")));

        // Tapping the reply count starts the thread screen, which lists the comment's replies and
        // can post another reply with the same fid.
        tap(list, "全部1条回复");
        Activity thread = ScreenTestHelper.<Activity>next(a).get();
        see(list(thread), "补充：先列提纲");
        post(thread, "再说一句");
        see(list(thread), "再说一句");
        assertEquals(mine.s("id"), comment("再说一句").s("fid"));
        // Deleting from the thread, once confirmed, finishes the screen. On the server it removes
        // the comment and every reply whose fid is that comment's id.
        thread.findViewById(R.id.delete_btn).performClick();
        tap(dialog(), "确定");
        assertTrue(pump(thread::isFinishing));
        assertFalse(comments.containsValue(mine));
        assertTrue(comments.values().stream().noneMatch(c -> c.s("fid").equals(mine.s("id"))));

        // A second own comment, deleted through its dialog and confirmed, leaves both the list and
        // the server, while the seed comment stays.
        post(a, "第二条评论");
        Obj second = comment("第二条评论");
        tap(list, "第二条评论");
        tap(dialog(), "删除");
        tap(dialog(), "确定");
        assertTrue(pump(() -> find(list, "第二条评论") == null));
        assertFalse(comments.containsValue(second));
        see(list, "第二段的例子很好");
    }

    /**
     * Types into the comment box, sends, and waits until the list of that activity shows the text.
     */
    static void post(Activity a, String text) throws Exception {
        ((EditText) a.findViewById(R.id.comment_txt)).setText(text);
        a.findViewById(R.id.comment_btn).performClick();
        see(list(a), text);
    }

    @Test
    public void readerFollowsTheAuthorGoesToPreviousArticleAndUsesTheMenu() throws Exception {
        // User 3 reads article 102, whose author is user 2, so the follow rows have uid 3 and xid
        // 2.
        ServerTestHelper.login("3", "13800000003", "wangwu88");
        ArticleDetailsActivity a = open(102);
        View screen = a.getWindow().getDecorView();
        List<Obj> follows = server().follows;
        see(list(a), "清单很全");
        tap(screen, "+ 关注");
        see(screen, "已关注");
        // Following adds the matching row on the server, and tapping 已关注 removes it again.
        assertTrue(follows.stream().anyMatch(f -> f.s("uid").equals("3") && f.s("xid").equals("2")));
        tap(screen, "已关注");
        see(screen, "+ 关注");
        assertTrue(follows.stream().noneMatch(f -> f.s("uid").equals("3") && f.s("xid").equals("2")));

        // The previous-article link loads 101 into the same activity, whose list drops 102's
        // comments until a swipe loads 101's.
        tap(screen, "上一篇：如何写好一篇产品文章");
        see(screen, "下一篇：小微企业的营销清单");
        assertEquals(null, find(list(a), "清单很全"));
        swipeUp(a.findViewById(R.id.refreshLayout), list(a));
        see(list(a), "第二段的例子很好");
        tap(screen, "下一篇：小微企业的营销清单"); // 101 has no article before it: its link was hidden
        see(screen, "上一篇：如何写好一篇产品文章");
        // The last two values of the server's article map serve as the last article and the one
        // before it. Opening the last one shows a previous link to the one before it.
        List<Obj> all = new ArrayList<>(server().articles.values()); // the last article has none after it
        Obj last = all.get(all.size() - 1), before = all.get(all.size() - 2);
        View end = open((int) last.n("id")).getWindow().getDecorView();
        tap(end, "上一篇：" + before.s("title"));
        see(end, "下一篇：" + last.s("title"));

        // The complaint item starts the complaint screen with this article's id, 102, as an int
        // extra.
        shadowOf(a).clickMenuItem(R.id.commplaint);
        assertEquals(102, ScreenTestHelper.<Activity>next(a).get().getIntent().getIntExtra("article_id_key", 0));
        shadowOf(a).clickMenuItem(R.id.main);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home item starts MainActivity with CLEAR_TOP set, checked by masking just that flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void ownerOpensAThreadFromAReplyAndSeesNoDeleteOnTheNextAuthorsComments() throws Exception {
        // User 1 owns article 101, so 删除 shows on its comments in the list.
        ServerTestHelper.login("1", "13800000001", "123456");
        ArticleDetailsActivity a = open(101);
        see(list(a), "删除"); // one's own article: delete on its comments
        // A null intent is turned into a null class name so that the assert, rather than a
        // NullPointerException, reports that nothing started.
        tap(list(a), "谢谢支持"); // a reply inside a comment: one tap opens its thread
        Intent thread = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleDetailsCommentActivity.class.getName(), thread == null ? null : thread.getComponent().getClassName());

        tap(a.getWindow().getDecorView(), "下一篇：小微企业的营销清单"); // user 2's article
        swipeUp(a.findViewById(R.id.refreshLayout), list(a));
        see(list(a), "清单很全");
        // On user 2's article no 删除 shows for user 1. The shown text is the failure message if one
        // does.
        assertNull(shown(list(a)), find(list(a), "删除"));
    }

    @Test
    public void ownerGetsCommentOptionsAndGuestIsSentToLogin() throws Exception {
        ServerTestHelper.login("1", "13800000001", "123456");
        ArticleDetailsActivity a = open(101);
        // As the article's owner, tapping another user's comment offers both 删除 and 复制.
        tap(list(a), "第二段的例子很好");
        see(dialog(), "删除");
        see(dialog(), "复制");

        // After logout the same article opens again for a guest, who cannot follow or comment.
        new UserSharedUtils(a).logout();
        ArticleDetailsActivity guest = open(101);
        // Each pass resets the shadow dialogs so dialog() waits for this button's login prompt.
        // Its 现在就去登陆 must start LoginCodeActivity, for the follow button and the comment button
        // alike.
        for (int id : new int[]{R.id.follow_btn, R.id.comment_btn}) {
            ShadowDialog.reset();
            guest.findViewById(id).performClick();
            tap(dialog(), "现在就去登陆");
            assertEquals(LoginCodeActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
