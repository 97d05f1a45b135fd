/*
 * Robolectric tests that open the Me tab as a given user, go into its list screens and drive them
 * against the stub server's collections: comments, collects, follows, wallet income and the
 * referral list. The static helpers work in order: list opens a screen from a Me-tab row and waits
 * for its first page, row and rowWith find a laid-out item view, and click taps a view and returns
 * the Intent its screen started. Tests change server() data directly, for example removing a
 * comment to make a delete fail, and put it back before going on.
 */
package com.welvirex.administrator.zdesapp.layout.me;

import static com.welvirex.administrator.zdesapp.ScreenTestHelper.pump;
import static com.welvirex.administrator.zdesapp.layout.me.MeScreens.*;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.layout.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Json.Obj;

@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    /** the list screen a Me tab row opens, once its first page shows */
    static RecyclerView list(MainActivity main, int row) throws Exception {
        // tap and open are MeScreens helpers; the screen is expected to hold its list under
        // R.id.recyclerView.
        Activity screen = open(tap(main, row));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waiting for a non-empty adapter means a list whose first page is empty never passes this
        // point, so list suits only screens the stub server fills.
        pump(() -> list.getAdapter().getItemCount() > 0);
        // Runs pending main-thread work after the data arrives so the rows are laid out before row
        // or rowWith looks them up.
        idle();
        return list;
    }

    /** the shown row at this adapter position */
    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that has no bound view
        // holder, so without the idle a row not yet laid out would throw here.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** the shown row that shows this text */
    static View rowWith(RecyclerView list, String text) {
        idle();
        // find returns some descendant showing the text, often a label deep inside the row layout.
        View v = find(list, text);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** taps the view and gives the Intent its screen started */
    static Intent click(View v) {
        v.performClick();
        idle();
        // The view's context must be the Activity itself for this cast; getNextStartedActivity
        // also takes that Intent off the shadow's queue, so each Intent is read once.
        return shadowOf((Activity) v.getContext()).getNextStartedActivity();
    }

    /**
     * True when any follow entry pairs follower uid with followed xid, both compared as strings;
     * the tests read uid 1 following xid 2 as follows(f, "1", "2").
     */
    static boolean follows(List<Obj> follows, String uid, String xid) {
        return follows.stream().anyMatch(f -> f.s("uid").equals(uid) && f.s("xid").equals(xid));
    }

    @After
    public void restore() throws Exception {
        // Drops the comment the first test seeds, in case that test stops before its own delete
        // removes it.
        server().comments.remove("9100");
    }

    @Test
    public void myCommentsOpenTheAuthorAndTheArticleAndDeleteAComment() throws Exception {
        // Seeds comment 9100 by user 1 on article 102; the row-0 checks below rely on it being
        // listed first.
        server().comments.put("9100", Obj.of("id", 9100, "aid", 102, "uid", 1, "fid", 0, "content", "测试留言", "create_time", 1705190400));
        RecyclerView list = list(meTab("1", "13800000001", "123456"), R.id.comment_view);
        int count = list.getAdapter().getItemCount();
        View title = row(list, 0).findViewById(R.id.title_lab);
        assertTrue(text(title).endsWith("我评论了 李四 的文章《小微企业的营销清单》"));
        // Tapping the row body opens the article the comment belongs to, not its author.
        assertEquals(102, click(row(list, 0)).getIntExtra("article_id_key", 0));
        // A tap on the title opens a dialog of actions; tapInDialog picks one by its label.
        title.performClick();
        tapInDialog("查看作者");
        assertEquals(2, shadowOf((Activity) list.getContext()).getNextStartedActivity().getIntExtra("user_id_key", 0));
        title.performClick();
        tapInDialog("查看文章");
        assertEquals(102, shadowOf((Activity) list.getContext()).getNextStartedActivity().getIntExtra("article_id_key", 0));
        // i == 0 expects the server's not-found error with the row count unchanged; the comment is
        // then put back, and i == 1 expects success and one row fewer, count - 1.
        Obj comment = server().comments.remove("9100"); // deleted elsewhere first: the row stays, the server's error shows
        for (int i = 0; i < 2; i++) {
            title.performClick();
            tapInDialog("删除评论");
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            assertTrue(pump(() -> ShadowToast.getTextOfLatestToast() != null));
            assertEquals(i == 0 ? "评论不存在" : "删除成功", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            assertEquals(count - i, list.getAdapter().getItemCount());
            if (i == 0) server().comments.put("9100", comment);
        }
        assertFalse(server().comments.containsKey("9100"));
    }

    @Test
    public void myCollectionsOpenAnArticleAndRemoveAndAddItAgain() throws Exception {
        List<Obj> collects = server().collects;
        RecyclerView list = list(meTab("2", "13800000002", "abc123"), R.id.collect_view);
        String title = "如何写好一篇产品文章";
        // rowWith is called again before each tap because the row view found earlier may since
        // have been rebound.
        assertEquals(101, click(rowWith(list, title)).getIntExtra("article_id_key", 0));
        rowWith(list, title).findViewById(R.id.flag_view).performClick();
        tapInDialog("取消收藏");
        assertTrue(pump(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast())));
        // After removal no collect entry links user 2 with article 101; the next step adds it back
        // so server data ends as it began.
        assertTrue(collects.stream().noneMatch(c -> c.s("uid").equals("2") && c.s("aid").equals("101")));
        rowWith(list, title).findViewById(R.id.flag_view).performClick();
        tapInDialog("收藏");
        assertTrue(pump(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(collects.stream().anyMatch(c -> c.s("uid").equals("2") && c.s("aid").equals("101")));
    }

    @Test
    public void followAndFansListsOpenTheUserAndTheirButtonsFollowAndUnfollow() throws Exception {
        List<Obj> f = server().follows;
        MainActivity main = meTab("1", "13800000001", "123456");
        RecyclerView follow = list(main, R.id.follow_view);
        assertEquals(2, click(rowWith(follow, "李四")).getIntExtra("user_id_key", 0));
        View button = rowWith(follow, "李四").findViewById(R.id.follow_btn);
        assertEquals("已关注", text(button));
        button.performClick();
        assertTrue(pump(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(follows(f, "1", "2"));
        // The button text is read again through rowWith because the list may rebind the row once
        // the follow state changes.
        assertEquals("+ 关注", text(rowWith(follow, "李四").findViewById(R.id.follow_btn)));

        RecyclerView fans = list(main, R.id.fans_view);
        assertEquals(2, click(rowWith(fans, "李四")).getIntExtra("user_id_key", 0));
        assertEquals("+ 关注", text(rowWith(fans, "李四").findViewById(R.id.follow_btn)));
        rowWith(fans, "李四").findViewById(R.id.follow_btn).performClick();
        assertTrue(pump(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(follows(f, "1", "2"));
        assertEquals("已关注", text(rowWith(fans, "李四").findViewById(R.id.follow_btn)));
        // Opening the follow list again shows that a follow made from the fans list reaches the
        // follow list too.
        assertEquals("已关注", text(rowWith(list(main, R.id.follow_view), "李四").findViewById(R.id.follow_btn)));
    }

    @Test
    public void walletShowsThePointsIncome() throws Exception {
        Activity wallet = open(tap(meTab("1", "13800000001", "123456"), R.id.wallet_view));
        RecyclerView income = open(click(wallet.findViewById(R.id.income_view))).findViewById(R.id.recyclerView);
        assertTrue(pump(() -> find(income, "注册奖励") != null));
        // The points label keeps its leading space and a one-decimal amount, so the exact string
        // is compared.
        assertEquals(" + 10.0 积分", text(rowWith(income, "注册奖励").findViewById(R.id.jifen_num_lab)));
    }

    @Test
    public void distributionShowsAndSharesTheReferralLinkAndListsTheReferredBuyers() throws Exception {
        RecyclerView list = list(meTab("1", "13800000001", "123456"), R.id.distribution_view);
        Activity screen = (Activity) list.getContext();
        // Two items: the referral-link header at position 0 and one referred buyer at position 1.
        assertTrue(pump(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("https://www.portal.example/fenxiao.html?tjid=1", text(row(list, 0).findViewById(R.id.link_lab)));
        View buyer = row(list, 1);
        // The buyer's name, amount and reward labels are joined with spaces so one assertion
        // checks all three.
        assertEquals("王五 199.00 39.80", text(buyer.findViewById(R.id.name_lab)) + " " + text(buyer.findViewById(R.id.money_lab))
                + " " + text(buyer.findViewById(R.id.rewardmoney_lab)));
        row(list, 0).findViewById(R.id.share_btn).performClick();
        tapInDialog("复制");
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying from the share dialog puts the same link on the clipboard as its first item.
        assertEquals("https://www.portal.example/fenxiao.html?tjid=1", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // User 2 has a referral link ending in tjid=2 but no buyers, so the empty-state text shows
        // beside the link.
        View none = open(tap(meTab("2", "13800000002", "abc123"), R.id.distribution_view)).getWindow().getDecorView(); // no buyers yet
        assertTrue(pump(() -> find(none, "暂无数据") != null));
        assertTrue(find(none, "https://www.portal.example/fenxiao.html?tjid=2") != null);
    }

    static String text(View v) {
        // Throws ClassCastException if v is not a TextView.
        return ((android.widget.TextView) v).getText().toString();
    }
}
