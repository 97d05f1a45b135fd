/*
 * Drives the article editor through Robolectric against the stub server: each test fills the title
 * and HTML body, uses the options menu for keywords, a picture and submitting, then checks what
 * the server holds. pump polls a condition so uploads and publish replies can arrive before the
 * assertions run. The second test raises account 1 to VIP on the shared server and resets it in a
 * finally block, so later tests still see the default level.
 */
package com.welvirex.administrator.zdesapp.layout.article;

import static com.welvirex.administrator.zdesapp.ScreenTestHelper.pump;
import static com.welvirex.administrator.zdesapp.layout.WriteScreens.clickText;
import static com.welvirex.administrator.zdesapp.layout.WriteScreens.pick;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.login;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ScreenTestHelper;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YAlertDialog;
import com.welvirex.administrator.zdesapp.layout.Reading;
import com.welvirex.administrator.zdesapp.layout.main.MainActivity;
import com.welvirex.administrator.zdesapp.litepal.handle.ArticleDraftHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Json;

@RunWith(RobolectricTestRunner.class)
public class ArticleWriteActivityTest {

    /** From the main screen's centre tab: title, text, a keyword (after removing one added by mistake) and an uploaded
     *  picture, published. */
    @Test
    public void writeAndPublish() throws Exception {
        // The third child of the indicator is the centre tab; clicking it starts the editor, which
        // next() returns from the main screen.
        MainActivity main = Reading.main("3", "13800000003", "wangwu88");
        ((ViewGroup) main.findViewById(R.id.indicatorView)).getChildAt(2).performClick();
        ArticleWriteActivity write = ScreenTestHelper.<ArticleWriteActivity>next(main).get();
        ((EditText) write.findViewById(R.id.title_view)).setText("新品发布会");
        write.setHtml("<p>欢迎各位到场</p>");

        shadowOf(write).clickMenuItem(R.id.keyword_item);
        // The keyword menu item opens the tag dialog, so the latest shown dialog is where its
        // fields are found.
        Dialog tags = ShadowDialog.getLatestDialog();
        ((EditText) tags.findViewById(R.id.key_txt)).setText("发布");
        tags.findViewById(R.id.add_btn).performClick();
        RecyclerView added = tags.findViewById(R.id.recyclerView);
        // Lets the RecyclerView lay out the just-added row, so getChildAt(0) has a row whose
        // button can be clicked.
        Reading.idle();
        added.getChildAt(0).findViewById(R.id.button).performClick(); // typed by mistake: one tap removes it
        assertEquals(0, added.getAdapter().getItemCount());
        // The counter shows used keywords against the limit of five: one added and one removed
        // leaves 0 / 5.
        assertEquals("0 / 5", ((TextView) tags.findViewById(R.id.tagnum_lab)).getText().toString());
        ((EditText) tags.findViewById(R.id.key_txt)).setText("发布会");
        tags.findViewById(R.id.add_btn).performClick();
        // The final check expects only the second keyword on the server, so the removed one must
        // not come back after confirming.
        tags.findViewById(R.id.agree_lab).performClick();

        // Granting the camera permissions first keeps the picture menu from stopping at a
        // permission request.
        shadowOf(write.getApplication()).grantPermissions(write.getResources().getStringArray(R.array.permiss_camera));
        shadowOf(write).clickMenuItem(R.id.picture_item);
        clickText("本地图片");
        pick(write, 1);
        // The inserted image only gets an https source once the upload answers, hence the wait.
        assertTrue(pump(() -> write.getHtml().contains("<img src=\"https://")));

        shadowOf(write).clickMenuItem(R.id.submit);
        assertTrue(pump(write::isFinishing));
        Json.Obj a = null;
        // The new article's key is not known here, so it is found by title; with no match a stays
        // null and the next line throws.
        for (Json.Obj o : server().articles.values()) if ("新品发布会".equals(o.s("title"))) a = o;
        assertEquals("3", a.s("uid"));
        assertEquals("发布会", a.s("keywords"));
        // The failure message is the stored content, so a mismatch shows what was sent.
        assertTrue(a.s("content"), a.s("content").startsWith("<p>欢迎各位到场</p><img src=\"https://"));
    }

    /** Publishing asks for a title first; with five articles or more and no VIP the text is kept as a draft and
     *  the VIP dialog shown, whose cancel closes the editor; a VIP publishes. */
    @Test
    public void publishingNeedsTitleAndVipPastFiveArticles() throws Exception {
        login("1", "13800000001", "123456");
        // Counted first so that both the blocked and the VIP publish can be checked against it.
        int before = server().articles.size();
        ArticleWriteActivity write = Robolectric.buildActivity(ArticleWriteActivity.class).setup().get();
        write.setHtml("<p>第七篇</p>");
        shadowOf(write).clickMenuItem(R.id.submit);
        // With no title the submit stops at a toast before any request.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) write.findViewById(R.id.title_view)).setText("第七篇文章");
        shadowOf(write).clickMenuItem(R.id.submit);
        // Account 1 already has five articles or more, so the server's answer brings the VIP
        // dialog; the wait covers that round trip.
        assertTrue(pump(() -> ShadowDialog.getLatestDialog() instanceof YAlertDialog));
        // Before the dialog appears, the text has been kept as a draft under the editor's draft
        // id.
        assertEquals("第七篇文章", ArticleDraftHandle.queryId(write.getDraftId()).getTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.yyr_dialog_negative).performClick();
        assertTrue(write.isFinishing());
        assertEquals(before, server().articles.size());

        // Level 1 makes the account VIP; the finally block puts back 0 because the server is
        // shared by other tests.
        server().users.get("1").put("user_level", 1);
        try {
            ArticleWriteActivity vip = Robolectric.buildActivity(ArticleWriteActivity.class).setup().get();
            ((EditText) vip.findViewById(R.id.title_view)).setText("第七篇文章");
            vip.setHtml("<p>第七篇</p>");
            shadowOf(vip).clickMenuItem(R.id.submit);
            assertTrue(pump(vip::isFinishing));
            // Exactly one article is added by the VIP publish.
            assertEquals(before + 1, server().articles.size());
        } finally {
            server().users.get("1").put("user_level", 0);
        }
    }
}
