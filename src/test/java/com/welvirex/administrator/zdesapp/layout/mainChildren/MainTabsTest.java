/*
 * Checks the main screen's tabs against the stub server: the home page, the column page, the
 * follow page and the notice page. page() waits until a resumed fragment of a given class shows a
 * view. started() pops the next launched intent and checks which activity it targets. Each test
 * logs a user in through Reading.main or ServerTestHelper.login, acts on the screens, and then
 * reads both the UI and the server's live collections. The follow and notice tests depend on the
 * order of their steps, because each step changes server state that the next step reads.
 */
package com.welvirex.administrator.zdesapp.layout.mainChildren;

import static com.welvirex.administrator.zdesapp.ScreenTestHelper.pump;
import static com.welvirex.administrator.zdesapp.layout.Reading.dialog;
import static com.welvirex.administrator.zdesapp.layout.Reading.find;
import static com.welvirex.administrator.zdesapp.layout.Reading.pullDown;
import static com.welvirex.administrator.zdesapp.layout.Reading.see;
import static com.welvirex.administrator.zdesapp.layout.Reading.swipeUp;
import static com.welvirex.administrator.zdesapp.layout.Reading.tap;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ScreenTestHelper;
import com.welvirex.administrator.zdesapp.ZActivity.ZWebViewActivity.ZWebViewActivity;
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.layout.Reading;
import com.welvirex.administrator.zdesapp.layout.article.ArticleComplaintActivity;
import com.welvirex.administrator.zdesapp.layout.article.ArticleDetailsActivity;
import com.welvirex.administrator.zdesapp.layout.article.ArticleWriteActivity;
import com.welvirex.administrator.zdesapp.layout.main.MainActivity;
import com.welvirex.administrator.zdesapp.layout.main.QRcodeActivity;
import com.welvirex.administrator.zdesapp.layout.product.ProductWriteActivity;
import com.welvirex.administrator.zdesapp.layout.ta.TaDataActivity;
import com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper;
import com.welvirex.administrator.zdesapp.okHttp.article.ArticleOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.my.ZMeOkhttps;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Json.Obj;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /** the shown view of the main screen's page (or home sub-page) of this class */
    static View page(MainActivity main, Class<?> type) throws Exception {
        // The one-element array lets the lambda store a result. pump keeps calling the predicate
        // until it returns true. A later match overwrites an earlier one, and the isResumed check
        // skips fragments that are attached but not in front.
        View[] found = new View[1];
        pump(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isResumed()) found[0] = f.getView();
                // Child managers are searched one level deep, which reaches the home tab's
                // sub-pages such as the recommended and column lists.
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(c) && c.isResumed()) found[0] = c.getView();
                }
            }
            return found[0] != null;
        });
        // Returns null if no resumed fragment of the type was seen by the time pump returned.
        return found[0];
    }

    static Intent started(Activity main, Class<?> type) {
        // getNextStartedActivity consumes the intent, so successive calls check launches in the
        // order they happened. If nothing was started, i is null and the next line throws.
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void homeTabPagesRefreshesAndOpensArticlesAndMenus() throws Exception {
        MainActivity main = Reading.main("1", "13800000001", "123456");
        View recom = page(main, RecomArticleFragment.class);
        RecyclerView list = recom.findViewById(R.id.recyclerView);
        View refresh = recom.findViewById(R.id.refreshLayout);
        Collection<Obj> all = server().articles.values();
        // The article with the largest id is expected at position 0 once the first page is
        // reloaded, so the list shows the highest id first.
        Obj newest = Collections.max(all, Comparator.comparingLong(a -> a.n("id")));
        // The first page holds 10 rows. Each swipe up must grow the count, or the assert fails, so
        // the loop cannot spin forever. For example, 23 articles would need two swipes: from 10
        // rows to 20, then to 23.
        pump(() -> list.getAdapter().getItemCount() == 10);
        while (list.getAdapter().getItemCount() < all.size()) {
            int had = list.getAdapter().getItemCount();
            swipeUp(refresh, list);
            assertTrue(pump(() -> list.getAdapter().getItemCount() > had));
        }
        // One more swipe past the end must raise the last-page toast and leave the count at the
        // full total.
        swipeUp(refresh, list);
        pump(() -> "当前是最后一页".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(all.size(), list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        // Pulling down from the top reloads only the first page, so the count drops back to 10.
        pullDown(refresh);
        pump(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());

        see(list, newest.s("title"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(newest.n("id"), started(main, ArticleDetailsActivity.class).getIntExtra("article_id_key", 0));

        tap(main.getWindow().getDecorView(), "专栏");
        RecyclerView column = page(main, ColumnArticleFragment.class).findViewById(R.id.recyclerView);
        see(column, "专访：一家工厂的十年");
        // The column page lists exactly the articles whose typeid is 1.
        assertEquals(all.stream().filter(a -> a.n("typeid") == 1).count(), column.getAdapter().getItemCount());

        tap(main.getWindow().getDecorView(), "会员福利");
        // Each of these taps and menu clicks must launch its own screen, and they are checked one
        // by one in launch order through started().
        assertEquals(ZWebsites.getVipWelfare, started(main, ZWebViewActivity.class).getStringExtra(ZIntent.Key.WEBVIEW_ACTIVITY_URL));
        shadowOf(main).clickMenuItem(R.id.scan);
        started(main, QRcodeActivity.class);
        shadowOf(main).clickMenuItem(R.id.publish_products);
        started(main, ProductWriteActivity.class);
        shadowOf(main).clickMenuItem(R.id.write_article);
        started(main, ArticleWriteActivity.class);
    }

    /**
     * True when any follow record has uid as the follower and xid as the one followed.
     */
    static boolean follows(List<Obj> all, String uid, String xid) {
        return all.stream().anyMatch(f -> f.s("uid").equals(uid) && f.s("xid").equals(xid));
    }

    @Test
    public void followTabListsFollowedArticlesAndItsSheetUnfollowsFollowsAndReports() throws Exception {
        MainActivity main = Reading.main("2", "13800000002", "abc123");
        // This is the server's live list, so after the sheet actions below the follows() checks
        // see the changes the app caused.
        List<Obj> all = server().follows;
        tap(main.findViewById(R.id.indicatorView), "关注");
        RecyclerView list = page(main, FollowArticleFragment.class).findViewById(R.id.recyclerView);
        // Articles by user 1 in the map's value order. The last one is expected at the top of the
        // follow list.
        List<Obj> theirs = server().articles.values().stream().filter(a -> a.s("uid").equals("1")).collect(Collectors.toList());
        Obj newest = theirs.get(theirs.size() - 1);
        see(list, "专访：从摊位到品牌");
        // Only one page shows, so the count is capped at 10.
        assertEquals(Math.min(10, theirs.size()), list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(newest.n("id"), started(main, ArticleDetailsActivity.class).getIntExtra("article_id_key", 0));

        // Each later tap on this row's button reopens the sheet. After unfollowing, the sheet must
        // offer 关注 in place of 取消关注, which is why these steps must stay in this order.
        View button = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.setting_view);
        button.performClick();
        tap(dialog(), "取消关注");
        assertTrue(pump(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!follows(all, "2", "1"));
        button.performClick();
        see(dialog(), "举报");
        assertNull(find(dialog(), "取消关注"));
        tap(dialog(), "关注");
        assertTrue(pump(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(follows(all, "2", "1"));
        button.performClick();
        tap(dialog(), "举报");
        assertEquals(newest.n("id"), started(main, ArticleComplaintActivity.class).getIntExtra("article_id_key", 0));
    }

    @Test
    public void noticeTabListsWhatOthersDidOnceAndOpensThem() throws Exception {
        // User 3 acts on user 1's content through direct client calls, so notices for user 1 exist
        // before the app opens. Deleting the follow first means addFollow always starts from no
        // follow, whatever the stub data held.
        Context c = ServerTestHelper.login("3", "13800000003", "wangwu88");
        ServerTestHelper.json(r -> new ZMeOkhttps(c).delFollow(1, r));
        ServerTestHelper.json(r -> new ZMeOkhttps(c).addFollow(1, r));
        ServerTestHelper.json(r -> new ArticleOkhttp(c).addCollectArticle(103, r));
        ServerTestHelper.callJson(r -> new ArticleOkhttp(c).addCommentAticle(null, 101, "很有启发", r));

        MainActivity main = Reading.main("1", "13800000001", "123456");
        tap(main.findViewById(R.id.indicatorView), "消息");
        View notices = page(main, MyNoticeFragment.class);
        // rows and labs are parallel arrays indexed by notice type: 0 system, 1 follow, 2 comment
        // and 3 collect. Each lab opens its own list screen.
        String[] rows = {"欢迎加入", "王五关注了你", "王五 评论了你的文章《如何写好一篇产品文章》", "王五 收藏了你的文章《外贸询盘的回复技巧》"};
        int[] labs = {R.id.notice_lab, R.id.follow_lab, R.id.comment_lab, R.id.collect_lab};
        for (int type = 0; type < 4; type++) {
            notices.findViewById(labs[type]).performClick();
            Activity screen = ScreenTestHelper.<Activity>next(main).get();
            RecyclerView list = screen.findViewById(R.id.recyclerView);
            see(list, rows[type]);
            int n = list.getAdapter().getItemCount();
            // A refresh must replace the rows, not append them, so the count stays n.
            pullDown(screen.findViewById(R.id.refreshLayout));
            assertEquals(n, list.getAdapter().getItemCount());
            TextView row = (TextView) find(list, rows[type]);
            // Type 0 is only read. A type 1 row opens user 3's profile. Rows of types 2 and 3
            // carry two clickable spans: the first is for the user and the second for the article.
            if (type == 1) {
                tap(list, rows[type]);
                assertEquals(3, started(screen, TaDataActivity.class).getIntExtra("user_id_key", 0));
            } else if (type > 1) {
                // The row's text must be Spanned with at least two ClickableSpans, or the indexing
                // below fails.
                ClickableSpan[] spans = ((Spanned) row.getText()).getSpans(0, row.length(), ClickableSpan.class);
                spans[0].onClick(row); // a tap on the span, then the click the text view posts after it
                row.performClick();
                assertEquals(3, started(screen, TaDataActivity.class).getIntExtra("user_id_key", 0));
                spans[1].onClick(row);
                row.performClick();
                // The commented article was 101 and the collected one was 103, matching the calls
                // made as user 3 above.
                assertEquals(type == 2 ? 101 : 103, started(screen, ArticleDetailsActivity.class).getIntExtra("article_id_key", 0));
            }
        }
    }
}
