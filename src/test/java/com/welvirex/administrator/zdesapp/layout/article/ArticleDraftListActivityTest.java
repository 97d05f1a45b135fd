/*
 * Walks the draft box with a logged-in user. Drafts are written in ArticleWriteActivity into the
 * local store, shown in the list, and changed through ArticleWriteModifyActivity. Each step is
 * checked against ArticleDraftHandle.queryAll, and the publish step also against the stub server's
 * articles.
 */
package com.welvirex.administrator.zdesapp.layout.article;

import static com.welvirex.administrator.zdesapp.ScreenTestHelper.pump;
import static com.welvirex.administrator.zdesapp.layout.WriteScreens.clickText;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.login;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ScreenTestHelper;
import com.welvirex.administrator.zdesapp.litepal.handle.ArticleDraftHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleDraftListActivityTest {

    /** Drafts saved in the editor are listed; one opens in the draft editor, whose save updates it and whose
     *  publish removes it; long press deletes one, the menu all. */
    @Test
    public void saveOpenEditDelete() throws Exception {
        login("3", "13800000003", "wangwu88");
        // Each draft gets a fresh editor. setHtml supplies the body directly, and the draft menu
        // item stores title and body with a toast.
        for (String t : new String[]{"草稿一", "草稿二", "草稿三"}) {
            ArticleWriteActivity write = Robolectric.buildActivity(ArticleWriteActivity.class).setup().get();
            ((EditText) write.findViewById(R.id.title_view)).setText(t);
            write.setHtml("<p>" + t + "</p>");
            shadowOf(write).clickMenuItem(R.id.draft_item);
            assertEquals("已保存到草稿箱", ShadowToast.getTextOfLatestToast());
        }
        ArticleDraftListActivity list = Robolectric.buildActivity(ArticleDraftListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Rows appear after the list loads, so the count of laid-out children is polled until it
        // is 3.
        assertTrue(pump(() -> rv.getChildCount() == 3));

        rv.getChildAt(0).performClick();
        ArticleWriteModifyActivity edit = ScreenTestHelper.<ArticleWriteModifyActivity>next(list).get();
        EditText title = edit.findViewById(R.id.title_view);
        assertEquals("草稿一", title.getText().toString());
        assertEquals("<p>草稿一</p>", edit.getHtml());
        title.setText("草稿一改");
        // Saving from the draft editor updates the stored draft in place: the count stays 3 and
        // the first draft takes the new title.
        shadowOf(edit).clickMenuItem(R.id.draft_item);
        assertEquals(3, ArticleDraftHandle.queryAll().size());
        assertEquals("草稿一改", ArticleDraftHandle.queryAll().get(0).getTitle());
        // Publishing puts the article on the server, finishes the editor and removes the draft,
        // leaving two.
        shadowOf(edit).clickMenuItem(R.id.submit);
        assertTrue(pump(edit::isFinishing));
        assertTrue(server().articles.values().stream().anyMatch(o -> "草稿一改".equals(o.s("title"))));
        assertEquals(2, ArticleDraftHandle.queryAll().size());

        // Long press opens a dialog whose 删除 removes one draft and closes the dialog, leaving 草稿三
        // as the only draft.
        rv.getChildAt(1).performLongClick();
        clickText("删除");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("草稿三", ArticleDraftHandle.queryAll().get(0).getTitle());
        assertEquals(1, ArticleDraftHandle.queryAll().size());

        // The menu's delete asks once, then clears every draft and empties the adapter as well.
        shadowOf(list).clickMenuItem(R.id.delete_item);
        clickText("删除");
        assertEquals(0, ArticleDraftHandle.queryAll().size());
        assertEquals(0, rv.getAdapter().getItemCount());
    }
}
