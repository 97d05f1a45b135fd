/*
 * Checks the complaint screen end to end against the stub server. An empty submit is refused with
 * a toast. A chosen reason and typed text are then posted, the screen finishes, and the server's
 * complaint list gains exactly one entry holding the article, user, reason and text.
 */
package com.welvirex.administrator.zdesapp.layout.article;

import static com.welvirex.administrator.zdesapp.ScreenTestHelper.pump;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Json.Obj;

@RunWith(RobolectricTestRunner.class)
public class ArticleComplaintActivityTest {

    @Test
    public void reasonAndTextGoToTheServerAndItsAnswerIsShown() throws Exception {
        ServerTestHelper.login("2", "13800000002", "abc123");
        List<Obj> complaints = server().complaints;
        // The complaint list is server state shared across calls, so the new entry is found at the
        // old size as its index, not at position zero.
        int before = complaints.size();
        // as the details menu and the follow sheet start it: the article id as an int
        ArticleComplaintActivity a = Robolectric.buildActivity(ArticleComplaintActivity.class,
                new Intent().putExtra("article_id_key", 104)).setup().get();
        // Nothing is filled in yet, so the click only toasts and posts nothing.
        a.findViewById(R.id.submit_btn).performClick();
        assertEquals("请描述投诉内容", ShadowToast.getTextOfLatestToast());
        ((RadioButton) a.findViewById(R.id.radioButton4)).setChecked(true);
        ((EditText) a.findViewById(R.id.content_txt)).setText("文中全是广告链接");
        a.findViewById(R.id.submit_btn).performClick();
        // The screen finishes and toasts only after the server answers, so both are polled.
        assertTrue(pump(a::isFinishing));
        assertTrue(pump(() -> "投诉已提交".equals(ShadowToast.getTextOfLatestToast())));
        Obj sent = complaints.get(before);
        assertEquals(before + 1, complaints.size());
        // The int extra 104 and user 2 arrive on the server as strings, and checking radioButton4
        // sends the reason 广告营销.
        assertEquals(List.of("104", "2", "广告营销", "文中全是广告链接"),
                List.of(sent.s("aid"), sent.s("userid"), sent.s("yuanyin"), sent.s("content")));
    }
}
