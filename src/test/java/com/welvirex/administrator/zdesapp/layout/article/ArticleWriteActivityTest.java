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

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ScreenTestHelper;
import com.welvirex.administrator.zdesapp.layout.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.Json;

@RunWith(RobolectricTestRunner.class)
public class ArticleWriteActivityTest {

    /** From the main screen's centre tab: title, text, a keyword and an uploaded picture, published. */
    @Test
    public void writeAndPublish() throws Exception {
        login("3", "13800000003", "wangwu88");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.indicatorView)).getChildAt(2).performClick();
        ArticleWriteActivity write = ScreenTestHelper.<ArticleWriteActivity>next(main).get();
        ((EditText) write.findViewById(R.id.title_view)).setText("新品发布会");
        write.setHtml("<p>欢迎各位到场</p>");

        shadowOf(write).clickMenuItem(R.id.keyword_item);
        Dialog tags = ShadowDialog.getLatestDialog();
        ((EditText) tags.findViewById(R.id.key_txt)).setText("发布会");
        tags.findViewById(R.id.add_btn).performClick();
        tags.findViewById(R.id.agree_lab).performClick();

        shadowOf(write.getApplication()).grantPermissions(write.getResources().getStringArray(R.array.permiss_camera));
        shadowOf(write).clickMenuItem(R.id.picture_item);
        clickText("本地图片");
        pick(write, 1);
        assertTrue(pump(() -> write.getHtml().contains("<img src=\"https://")));

        shadowOf(write).clickMenuItem(R.id.submit);
        assertTrue(pump(write::isFinishing));
        Json.Obj a = null;
        for (Json.Obj o : server().articles.values()) if ("新品发布会".equals(o.s("title"))) a = o;
        assertEquals("3", a.s("uid"));
        assertEquals("发布会", a.s("keywords"));
        assertTrue(a.s("content"), a.s("content").startsWith("<p>欢迎各位到场</p><img src=\"https://"));
    }
}
