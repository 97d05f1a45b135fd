/*
 * Robolectric tests of the VIP purchase screen for user 3, paying by Alipay and by WeChat through
 * the stub server. Each test opens the screen, starts a payment so the server creates an order,
 * and order waits for that order before the test checks it. For Alipay the served SDK answers by
 * itself; for WeChat the test plays WeChat's part, sending a PayResp back for each result code and
 * reading the dialog the app shows.
 */
package com.welvirex.administrator.zdesapp.layout.me;

import static com.welvirex.administrator.zdesapp.ScreenTestHelper.pump;
import static com.welvirex.administrator.zdesapp.layout.me.MeScreens.*;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.layout.main.MainActivity;
import com.welvirex.administrator.zdesapp.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import stubserver.Json.Obj;

@RunWith(RobolectricTestRunner.class)
public class VipPayTest {

    /** the last order the server made, once there is one of this pay type */
    static Obj order(List<Obj> orders, String type) throws Exception {
        // Looks only at the last order, so an older order of the same pay type does not satisfy
        // the wait.
        assertTrue(pump(() -> !orders.isEmpty() && orders.get(orders.size() - 1).s("pay_type").equals(type)));
        return orders.get(orders.size() - 1);
    }

    @Test
    public void alipayPaysTheServersOrderAndShowsItsUnpaidResultAndTheUserStaysAsBefore() throws Exception {
        MainActivity main = meTab("3", "13800000003", "wangwu88");
        Activity vip = open(tap(main, R.id.vip_view));
        // A user at level 0 sees their nickname and the not-a-member label.
        assertEquals("王五 您还不是VIP会员", text(vip, R.id.nick_lab) + " " + text(vip, R.id.vip_data_lab));
        // a phone that has been up for some seconds: the Alipay SDK answers "repeated request" within 3 s of boot
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        vip.findViewById(R.id.vip_1_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.apay_img).performClick();
        Obj order = order(server().orders, "alipay");
        // The first VIP option makes a one-year order for user 3 that stays unpaid.
        assertEquals("3 1 unpaid", order.s("userid") + " " + order.s("year") + " " + order.s("state"));
        // A one-element array lets the lambda below keep the dialog it saw, since a lambda can
        // only capture effectively final locals.
        Dialog[] alert = new Dialog[1];
        // Waits until the latest dialog has a message view with non-empty text, which is when the
        // pay result has been shown.
        assertTrue(pump(() -> (alert[0] = ShadowDialog.getLatestDialog()).findViewById(android.R.id.message) != null
                && ((TextView) alert[0].findViewById(android.R.id.message)).getText().length() > 0));
        // the served SDK reaches no Alipay server here and answers that the order was not paid
        assertEquals("订单支付失败", ((TextView) alert[0].findViewById(android.R.id.message)).getText().toString());
        // A failed payment leaves user_level at 0 on the server and the screen's label unchanged.
        assertEquals(0, server().users.get("3").n("user_level"));
        assertEquals("您还不是VIP会员", text(vip, R.id.vip_data_lab));
    }

    @Test
    public void wechatPayAsksTheServerForAnOrderAndWeChatsReplyShowsItsDialog() throws Exception {
        MainActivity main = meTab("3", "13800000003", "wangwu88");
        // This path reaches the VIP screen through a prompt dialog whose positive button starts
        // it, rather than through the Me-tab row.
        tap(main, R.id.statistics_lab);
        ShadowDialog.getLatestDialog().findViewById(R.id.yyr_dialog_positive).performClick();
        Activity vip = open(shadowOf(main).getNextStartedActivity());
        assertTrue(pump(() -> text(vip, R.id.nick_lab).equals("王五")));
        vip.findViewById(R.id.renew_lab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.weixin_img).performClick();
        order(server().orders, "wxpay");
        idle();
        // PayResp error codes as WeChat defines them: 0 success, -2 cancelled by the user, -1
        // general failure; shown holds the dialog text expected for each, by index.
        int[] codes = {0, -2, -1};
        String[] shown = {"支付成功！", "用户取消！", "支付失败！"};
        for (int i = 0; i < 3; i++) { // WeChat's part: it answers by starting the app's WXPayEntryActivity with a PayResp
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = vip.getPackageName();
            args.targetClassName = WXPayEntryActivity.class.getName();
            args.bundle = new Bundle();
            resp.toBundle(args.bundle);
            MMessageActV2.send(vip, args);
            // send only records the started Intent under Robolectric; the test takes it, adds the
            // wx_token_key extra and opens WXPayEntryActivity itself.
            open(shadowOf(vip).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token"));
            assertEquals(shown[i], ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        }
    }
}
