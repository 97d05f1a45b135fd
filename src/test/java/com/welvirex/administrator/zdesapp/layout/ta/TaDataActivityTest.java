/*
 * Robolectric tests of the author page opened from an article, and of a new fan's page opened from
 * the fans list. Both follow and unfollow from that page and check the server's follow entries,
 * with uid as follower and xid as the one followed. The second test first registers a new user
 * through LoginOkhttp, using the code the stub server recorded, so the fans list has an author
 * with no articles.
 */
package com.welvirex.administrator.zdesapp.layout.ta;

import static com.welvirex.administrator.zdesapp.layout.Reading.see;
import static com.welvirex.administrator.zdesapp.layout.Reading.tap;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ScreenTestHelper;
import com.welvirex.administrator.zdesapp.layout.article.ArticleDetailsActivity;
import com.welvirex.administrator.zdesapp.layout.me.MeScreens;
import com.welvirex.administrator.zdesapp.okHttp.login.LoginOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.Json.Obj;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TaDataActivityTest {

    @Test
    public void authorsPageFromAnArticleShowsTheirArticlesFollowAndCard() throws Exception {
        ServerTestHelper.login("3", "13800000003", "wangwu88");
        ArticleDetailsActivity details = Robolectric.buildActivity(ArticleDetailsActivity.class,
                new Intent().putExtra("article_id_key", 104)).setup().get();
        RecyclerView rows = details.findViewById(R.id.recyclerView);
        // createViewHolder only creates a holder without binding it, so the name checked next is
        // already present in the freshly created header.
        View header = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0)).itemView;
        see(header, "李四");
        tap(header, "李四");
        Activity ta = ScreenTestHelper.<Activity>next(details).get();
        View screen = ta.getWindow().getDecorView();
        see(screen, "一页纸说清你的公司");
        see(screen, "老客户复购的秘密");
        // The author page lists one more item than user 2 has articles on the server.
        assertEquals(server().articles.values().stream().filter(a -> a.s("uid").equals("2")).count() + 1,
                ((RecyclerView) ta.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        List<Obj> follows = server().follows;
        tap(screen, "+ 关注");
        see(screen, "已关注");
        // Following from the author page records user 3 following user 2.
        assertTrue(follows.stream().anyMatch(f -> f.s("uid").equals("3") && f.s("xid").equals("2")));
        tap(screen, "已关注");
        see(screen, "+ 关注");

        tap(screen, "一页纸说清你的公司");
        assertEquals(104, shadowOf(ta).getNextStartedActivity().getIntExtra("article_id_key", 0));
        // Tapping the name opens the card screen, which shows the author's company, title and
        // phone.
        tap(ta.findViewById(R.id.nick_lab), "李四"); // the header around the name opens the card
        Activity card = ScreenTestHelper.<Activity>next(ta).get();
        see(card.getWindow().getDecorView(), "李记贸易");
        see(card.getWindow().getDecorView(), " / 销售总监");
        see(card.getWindow().getDecorView(), "13800000002");
    }

    /** 我的 → 粉丝: a new user who followed me and has written nothing still shows their header, whose 关注 follows them. */
    @Test
    public void newFanWithNoArticlesIsFollowedFromTheirPage() throws Exception {
        LoginOkhttp app = new LoginOkhttp(ServerTestHelper.login("3", "13800000003", "wangwu88"));
        String tel = "13700000016";
        // The registration code is read from the stub server after getCode, then passed to
        // RegisterHttp.
        ServerTestHelper.result(m -> app.getCode(tel, m));
        String code = server().lastCode(tel);
        ServerTestHelper.result(m -> app.RegisterHttp(tel, code, m));
        Obj fan = server().users.values().stream().filter(u -> tel.equals(u.s("tel"))).findFirst().get();
        // Adds a follow entry with the new user as uid and user 3 as xid, making them one of user
        // 3's fans; time is in seconds.
        server().follows.add(Obj.of("uid", fan.get("id"), "xid", 3, "time", System.currentTimeMillis() / 1000));

        Activity fans = MeScreens.open(MeScreens.tap(MeScreens.meTab("3", "13800000003", "wangwu88"), R.id.fans_view));
        // A user without a nickname is found in the fans list by phone number.
        tap(fans.getWindow().getDecorView(), tel);
        View screen = ScreenTestHelper.<Activity>next(fans).get().getWindow().getDecorView();
        see(screen, "暂无数据");
        see(screen, tel);
        tap(screen, "+ 关注");
        see(screen, "已关注");
        assertTrue(server().follows.stream().anyMatch(f -> f.s("uid").equals("3") && f.s("xid").equals(fan.s("id"))));
    }
}
