/*
 * Covers the Me tab: profile counts after a pull, the screen each row opens, and two VIP-only
 * features. The statistics test makes user 1 a VIP and adds visits at known ages through daysAgo.
 * It then checks the totals, the 7, 15 and 30 day pie sums, a custom date range, and the paged
 * details list. The business-card test checks that the page URL and the decoded QR code agree.
 * restore() resets user 1's VIP fields and removes the added visits, because the stub server is
 * shared.
 */
package com.welvirex.administrator.zdesapp.layout.me;

import static com.welvirex.administrator.zdesapp.layout.me.MeScreens.*;
import static com.welvirex.administrator.zdesapp.ScreenTestHelper.pump;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.layout.article.ArticleDraftListActivity;
import com.welvirex.administrator.zdesapp.layout.article.ArticleListActivity;
import com.welvirex.administrator.zdesapp.layout.main.MainActivity;
import com.welvirex.administrator.zdesapp.layout.me.list.*;
import com.welvirex.administrator.zdesapp.layout.me.msg.MyModHeadpicActivity;
import com.welvirex.administrator.zdesapp.layout.me.msg.MyModMsgActivity;
import com.welvirex.administrator.zdesapp.layout.product.ProductDraftListActivity;
import com.welvirex.administrator.zdesapp.layout.product.ProductListActivity;
import com.welvirex.administrator.zdesapp.layout.setting.SettingActivity;
import com.welvirex.administrator.zdesapp.layout.vip.MainVIPActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;

import stubserver.Json.Obj;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /** one in the morning, this many days ago, in unix seconds */
    static long daysAgo(int days) {
        // Start of the day in the system zone plus 3600 seconds, which is 01:00. So daysAgo(0) -
        // 3600 is midnight today, the bound used below for today's visitors.
        return LocalDate.now().minusDays(days).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + 3600;
    }

    @After
    public void restore() throws Exception {
        // Removes only the visits whose referrer starts with "test", which are the ones the
        // statistics test adds.
        server().users.get("1").with("user_level", 0, "user_dqdate", 0);
        server().visits.removeIf(v -> v.s("referrer").startsWith("test"));
    }

    @Test
    public void meTabShowsTheProfileAfterAPullAndEachRowOpensItsScreen() throws Exception {
        MainActivity main = meTab("1", "13800000001", "123456");
        assertEquals("张三", text(main, R.id.nick_lab));
        assertEquals("升级VIP", text(main, R.id.vip_data_lab));
        long articles = server().articles.values().stream().filter(a -> a.s("uid").equals("1")).count();
        assertEquals(String.valueOf(articles), text(main, R.id.article_num_lab));
        int products = Integer.parseInt(text(main, R.id.product_num_lab));
        // Product 303 is given to user 1 just for the pull, so the count must rise by one. The
        // finally block sets uid back to 2 even if the assert fails.
        server().products.get("303").put("uid", 1);
        try {
            pull(main.findViewById(R.id.nick_lab));
            assertEquals(String.valueOf(products + 1), text(main, R.id.product_num_lab));
        } finally {
            server().products.get("303").put("uid", 2);
        }
        // Pairs of a tapped view id and the activity class it must start, so the loop steps by
        // two.
        Object[] rows = {R.id.data_view, MyModMsgActivity.class, R.id.article_view, ArticleListActivity.class,
                R.id.product_view, ProductListActivity.class, R.id.product_draft_view, ProductDraftListActivity.class,
                R.id.article_draft_view, ArticleDraftListActivity.class, R.id.comment_view, MyCommentActivity.class,
                R.id.collect_view, MyArticleCollectActivity.class, R.id.follow_view, MyFollowActivity.class,
                R.id.fans_view, MyFansActivity.class, R.id.distribution_view, MyDistributionActivity.class,
                R.id.wallet_view, MyWalletActivity.class, R.id.setting_view, SettingActivity.class,
                R.id.headpic_img, MyModHeadpicActivity.class, R.id.vip_view, MainVIPActivity.class};
        for (int i = 0; i < rows.length; i += 2) {
            assertEquals(((Class<?>) rows[i + 1]).getName(), tap(main, (Integer) rows[i]).getComponent().getClassName());
        }
    }

    @Test
    public void statisticsOpenOnlyForAVipAndShowTheVisitsOfTheChosenRange() throws Exception {
        MainActivity main = meTab("1", "13800000001", "123456");
        // Without VIP the tap starts nothing and shows a dialog. That dialog's positive button
        // leads to the VIP screen.
        assertEquals(null, tap(main, R.id.statistics_lab));
        ShadowDialog.getLatestDialog().findViewById(R.id.yyr_dialog_positive).performClick();
        assertEquals(MainVIPActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        long due = LocalDate.of(2030, 6, 15).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        // The expiry is stored in unix seconds at midnight in the system zone. The label below
        // formats it as year-month-day without zero padding.
        server().users.get("1").with("user_level", 1, "user_dqdate", due);
        for (int i = 0; i < 18; i++) { // today 1, ten days ago 1, twenty days ago 16
            server().visits.add(Obj.of("id", 9000 + i, "addtime", daysAgo(i == 0 ? 0 : i == 1 ? 10 : 20), "aid", 101,
                    "title", "如何写好一篇产品文章", "userid", 1, "keyword", "", "referrer", "test" + Math.min(i, 2)));
        }
        pull(main.findViewById(R.id.nick_lab));
        assertEquals("2030-6-15到期", text(main, R.id.vip_data_lab));
        TextView nick = main.findViewById(R.id.nick_lab);
        assertTrue(pump(() -> nick.getCompoundDrawables()[2] != null)); // the VIP badge after the name
        assertEquals("张三", nick.getText().toString());
        MeStatisticsActivity stat = open(tap(main, R.id.statistics_lab));
        long mine = server().visits.stream().filter(v -> v.s("userid").equals("1")).count();
        assertTrue(pump(() -> text(stat, R.id.total_num_lab).equals("访客总数：" + mine)));
        // Today's visitors are the user's visits since midnight, counted from the server the same
        // way the screen should count them.
        assertEquals("今日访客：" + server().visits.stream().filter(v -> v.s("userid").equals("1") && v.n("addtime") >= daysAgo(0) - 3600).count(),
                text(stat, R.id.date_num_lab));
        PieChart chart = stat.findViewById(R.id.chart_view);
        float[] sums = new float[3];
        int[] buttons = {R.id.date7_btn, R.id.date15_btn, R.id.date30_btn};
        for (int i = 0; i < 3; i++) {
            // The data object is compared by identity, so pump waits until the chart holds newly
            // loaded data.
            Object before = chart.getData();
            stat.findViewById(buttons[i]).performClick();
            pump(() -> chart.getData() != before);
            for (PieEntry e : chart.getData().getDataSet().getEntries()) sums[i] += e.getValue();
        }
        // Other visits count equally in each sum, so the differences isolate the added ones. The
        // 15-day range adds the ten-day-old visit (1), and the 30-day range adds that visit plus
        // the 16 twenty-day-old ones (17).
        assertEquals(1, sums[1] - sums[0], 0);
        assertEquals(17, sums[2] - sums[0], 0);

        for (int id : new int[]{R.id.start_time_lab, R.id.end_time_lab}) {
            stat.findViewById(id).performClick();
            // The range runs from 25 days ago to 15 days ago, so only the 16 visits added twenty
            // days ago fall inside it, giving one entry of 16.
            LocalDate d = LocalDate.now().minusDays(id == R.id.start_time_lab ? 25 : 15);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months are zero-based, hence the minus one.
            picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        Object before = chart.getData();
        stat.findViewById(R.id.submit_btn).performClick();
        pump(() -> chart.getData() != before);
        assertEquals(1, chart.getData().getDataSet().getEntries().size());
        assertEquals(16, chart.getData().getDataSet().getEntries().get(0).getValue(), 0);

        Activity list = open(tap(stat, R.id.details_txt));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The details list first shows 15 rows. Dragging up from the last row loads the next page,
        // and here it adds exactly one row.
        assertTrue(pump(() -> rows.getAdapter().getItemCount() == 15));
        rows.scrollToPosition(14);
        idle();
        // A negative dy starts near the bottom and drags up.
        drag(list.findViewById(R.id.refreshLayout), -300);
        assertTrue(pump(() -> rows.getAdapter().getItemCount() == 16));
        rows.scrollToPosition(0);
        idle();
        // The first row's text opens article 101, the aid of every visit added above.
        rows.getChildAt(0).findViewById(R.id.content_txt).performClick();
        assertEquals(101, shadowOf(list).getNextStartedActivity().getIntExtra("article_id_key", 0));
    }

    @Test
    public void businessCardOpensOnlyForAVipAndShowsTheCardPageWithItsQrCode() throws Exception {
        MainActivity main = meTab("1", "13800000001", "123456");
        // A non-VIP tap starts nothing and shows the VIP-benefit dialog text.
        assertEquals(null, tap(main, R.id.micro_business_card_view));
        assertEquals(main.getString(R.string.yyr_vip_benefit_p), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.yyr_dialog_content)).getText().toString());
        // Only user_level changes here. The pull makes the Me tab reload it before the second tap.
        server().users.get("1").put("user_level", 1);
        pull(main.findViewById(R.id.nick_lab));
        Activity card = open(tap(main, R.id.micro_business_card_view));
        WebView page = card.findViewById(R.id.card_view);
        assertTrue(pump(() -> shadowOf(page).getLastLoadedUrl() != null));
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("https://www.portal.example/card/1.html", url);
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrcode_img)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The QR image's pixels are decoded with ZXing, and the result must equal the URL the web
        // view loaded.
        BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)));
        assertEquals(url, new QRCodeReader().decode(bits).getText());
    }
}
