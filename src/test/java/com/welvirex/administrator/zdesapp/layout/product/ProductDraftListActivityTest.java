/*
 * Robolectric test of product drafts as user 2: drafts are saved from the product screen, listed
 * in ProductDraftListActivity, reopened, published and deleted. ProductDraftHandle is checked
 * after each step, and the same list view is reused throughout, so later steps depend on the
 * drafts left by earlier ones.
 */
package com.welvirex.administrator.zdesapp.layout.product;

import static com.welvirex.administrator.zdesapp.ScreenTestHelper.pump;
import static com.welvirex.administrator.zdesapp.layout.WriteScreens.clickText;
import static com.welvirex.administrator.zdesapp.layout.WriteScreens.input;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.login;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ScreenTestHelper;
import com.welvirex.administrator.zdesapp.litepal.handle.ProductDraftHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductDraftListActivityTest {

    /** A draft needs a title; drafts are listed; one opens in the product screen and, published, leaves the
     *  drafts; long press deletes one, the menu the rest. */
    @Test
    public void saveOpenPublishDelete() throws Exception {
        Context c = login("2", "13800000002", "abc123");
        // The empty title is rejected and saves nothing; the tel field is "021-" plus the title
        // length, so "" gives "021-0" and each three-character title gives "021-3".
        for (String t : new String[]{"", "草稿甲", "草稿乙", "草稿丙"}) {
            ProductWriteActivity write = Robolectric.buildActivity(ProductWriteActivity.class,
                    new Intent(c, ProductWriteActivity.class)).setup().get();
            write.findViewById(R.id.titleView).performClick();
            input(t);
            write.findViewById(R.id.tel_view).performClick();
            input("021-" + t.length());
            shadowOf(write).clickMenuItem(R.id.draft_item);
            assertEquals(t.isEmpty() ? "标题不能为空" : "已保存到草稿箱", ShadowToast.getTextOfLatestToast());
        }
        // Three drafts: the empty-title attempt was not stored.
        assertEquals(3, ProductDraftHandle.queryAll().size());

        ProductDraftListActivity list = Robolectric.buildActivity(ProductDraftListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        assertTrue(pump(() -> rv.getChildCount() == 3));
        // The first row is expected to hold the first title saved.
        rv.getChildAt(0).performClick();
        ProductWriteActivity draft = ScreenTestHelper.<ProductWriteActivity>next(list).get();
        assertEquals("草稿甲", ((TextView) draft.findViewById(R.id.titleView)).getText().toString());
        // The reopened draft brings back the tel field as well as the title.
        assertEquals("021-3", ((TextView) draft.findViewById(R.id.tel_view)).getText().toString());
        int before = server().products.size();
        shadowOf(draft).clickMenuItem(R.id.submit);
        assertTrue(pump(draft::isFinishing));
        assertEquals(before + 1, server().products.size());
        // Publishing a draft adds one product on the server and removes that draft, leaving two.
        assertEquals(2, ProductDraftHandle.queryAll().size());

        rv.getChildAt(1).performLongClick();
        clickText("删除");
        // Only the second title's draft was removed, so the long-pressed row held it.
        assertEquals("草稿丙", ProductDraftHandle.queryAll().get(0).getProductTitle());
        // The menu delete clears all remaining drafts after a confirmation, emptying both storage
        // and adapter.
        shadowOf(list).clickMenuItem(R.id.delete_item);
        clickText("删除");
        assertEquals(0, ProductDraftHandle.queryAll().size());
        assertEquals(0, rv.getAdapter().getItemCount());
    }
}
