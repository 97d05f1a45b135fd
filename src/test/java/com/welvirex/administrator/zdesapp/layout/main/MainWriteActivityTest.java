package com.welvirex.administrator.zdesapp.layout.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ScreenTestHelper;
import com.welvirex.administrator.zdesapp.ZLang.MD5CipherTxtUtils;
import com.welvirex.administrator.zdesapp.layout.my.MyDraftActivity;
import com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper;
import com.welvirex.administrator.zdesapp.utils.SharedPreferences.SettingUtils;

import co.lujun.androidtagview.TagContainerLayout;
import jp.wasabeef.richeditor.RichEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.Json;

/** An older screen, started alone: the older editor saves a draft that the older draft list shows and reopens. */
@RunWith(RobolectricTestRunner.class)
public class MainWriteActivityTest {

    @Test
    public void cancelSavesADraftThatTheDraftListReopens() throws Exception {
        MainWriteActivity writer = Robolectric.buildActivity(MainWriteActivity.class).setup().get();
        ((RichEditor) writer.findViewById(R.id.title_editor)).setHtml("早春");
        ((RichEditor) writer.findViewById(R.id.editor_content)).setHtml("<p>柳色新</p>");
        writer.findViewById(R.id.cancel_lab).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(writer.isFinishing());

        MyDraftActivity drafts = Robolectric.buildActivity(MyDraftActivity.class).setup().get();
        ListView list = drafts.findViewById(R.id.artlist_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("早春", ((TextView) row.findViewById(R.id.title_item_lab)).getText().toString());
        list.performItemClick(row, 0, 0);
        MainWriteActivity reopened = ScreenTestHelper.<MainWriteActivity>next(drafts).get();
        ScreenTestHelper.pump(() -> "<p>柳色新</p>".equals(((RichEditor) reopened.findViewById(R.id.editor_content)).getHtml()));
        assertEquals("<p>柳色新</p>", ((RichEditor) reopened.findViewById(R.id.editor_content)).getHtml());
    }

    /** A draft, reopened as the older draft list opens it (title, content and the keywords' list string),
     *  shows its keyword and the add tag once: saving it again must not store the add tag as keywords. */
    @Test
    public void reopenedDraftShowsItsKeywordAndTheAddTagOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWriteActivity.class)
                .putExtra("title", "早春").putExtra("content", "<p>柳色新</p>").putExtra("keyword", "[展会]");
        MainWriteActivity writer = Robolectric.buildActivity(MainWriteActivity.class, intent).setup().get();
        RichEditor content = writer.findViewById(R.id.editor_content);
        assertTrue(ScreenTestHelper.pump(() -> "<p>柳色新</p>".equals(content.getHtml())));
        assertEquals(Arrays.asList("展会", "添加关键字"), ((TagContainerLayout) writer.findViewById(R.id.keyword_tag)).getTags());
    }

    /** Opened to change an article, as the older article lists do (extra "modid"): its title and its keywords are
     *  shown, the keywords before the add tag. */
    @Test
    public void modifyShowsTheArticleAndItsKeywords() throws Exception {
        ServerTestHelper.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWriteActivity.class).putExtra("modid", "106");
        MainWriteActivity writer = Robolectric.buildActivity(MainWriteActivity.class, intent).setup().get();
        RichEditor title = writer.findViewById(R.id.title_editor);
        assertTrue(ScreenTestHelper.pump(() -> "展会前要准备什么".equals(title.getHtml())));
        assertEquals(Arrays.asList("展会", "营销", "添加关键字"), ((TagContainerLayout) writer.findViewById(R.id.keyword_tag)).getTags());
    }

    /** Publishing the changed article changes it on the server rather than adding a second one. The older screens
     *  read the account that the older login stored: the profile's id and the password's MD5. */
    @Test
    public void modifyPublishesTheSameArticle() throws Exception {
        SettingUtils account = new SettingUtils(RuntimeEnvironment.getApplication());
        account.setMyData("{\"id\":\"3\"}");
        account.setAccount("13800000003", MD5CipherTxtUtils.getPwdMD5_Set("wangwu88"));
        Json.Obj article = ServerTestHelper.server().articles.get("106");
        Json.Obj seed = new Json.Obj();
        seed.putAll(article);
        int before = ServerTestHelper.server().articles.size();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWriteActivity.class).putExtra("modid", "106");
            MainWriteActivity writer = Robolectric.buildActivity(MainWriteActivity.class, intent).setup().get();
            RichEditor title = writer.findViewById(R.id.title_editor);
            assertTrue(ScreenTestHelper.pump(() -> "展会前要准备什么".equals(title.getHtml())));
            title.setHtml("展会前要准备的五件事");
            writer.findViewById(R.id.publish_lab).performClick();
            assertTrue(ScreenTestHelper.pump(writer::isFinishing));
            assertEquals(before, ServerTestHelper.server().articles.size());
            assertEquals("展会前要准备的五件事", article.s("title"));
        } finally {
            ServerTestHelper.server().articles.values().removeIf(a -> a != article && "展会前要准备的五件事".equals(a.s("title")));
            article.clear();
            article.putAll(seed);
        }
    }
}
