/*
 * Robolectric test of ProductListActivity for user 1 against the stub server. It seeds product
 * 9001, waits for the list to show every product of that user, then opens the details, edits the
 * price through ProductWriteActivity and deletes the product. A delete is tried first with the
 * product missing on the server to show that a refused delete keeps the row, then again for real.
 */
package com.welvirex.administrator.zdesapp.layout.product;

import static com.welvirex.administrator.zdesapp.ScreenTestHelper.pump;
import static com.welvirex.administrator.zdesapp.layout.WriteScreens.clickText;
import static com.welvirex.administrator.zdesapp.layout.WriteScreens.input;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.login;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ScreenTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Json;

@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

    /** My products: one opens in its details; edit loads it into the product screen and saves the change to
     *  the same product; delete asks first, and a refused delete keeps the row. */
    @Test
    public void openEditDelete() throws Exception {
        login("1", "13800000001", "123456");
        // publishtime is in seconds; the date checks below multiply it by 1000 for java.util.Date.
        Json.Obj p = Json.Obj.of("id", 9001, "uid", 1, "title", "我的新产品", "guige", "1只", "price", "8.00",
                "publishtime", 1704326400, "content", "<p>正文</p>", "pictureurls", "");
        server().products.put("9001", p);
        // Counts all of user 1's products, seeded one included, so the expected list size follows
        // whatever the stub server already holds.
        long mine = server().products.values().stream().filter(o -> "1".equals(o.s("uid"))).count();
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Waits for both the adapter count and a laid-out child, since getChildAt(0) is read right
        // after.
        assertTrue(pump(() -> rv.getAdapter().getItemCount() == mine && rv.getChildCount() > 0));
        String title = ((TextView) rv.getChildAt(0).findViewById(R.id.title_view)).getText().toString();
        // The seeded product is expected to be the first row.
        assertEquals("我的新产品", title);
        // Built with SimpleDateFormat in the JVM's default time zone, the way the expected text is
        // computed, so the check holds in any zone.
        assertEquals("发布于 " + new SimpleDateFormat("M/d H:mm").format(new Date(p.n("publishtime") * 1000)),
                ((TextView) rv.getChildAt(0).findViewById(R.id.time_view)).getText().toString());

        rv.getChildAt(0).performClick();
        ProductDetailsActivity details = ScreenTestHelper.<ProductDetailsActivity>next(list).get();
        assertTrue(pump(() -> title.equals(text(details, R.id.title_view))));
        assertEquals(p.s("price"), text(details, R.id.price_view));
        assertEquals(new SimpleDateFormat("yyyy年M月d日").format(new Date(p.n("publishtime") * 1000)), text(details, R.id.time_view));

        rv.getChildAt(0).findViewById(R.id.modify_view).performClick();
        ProductWriteActivity edit = ScreenTestHelper.<ProductWriteActivity>next(list).get();
        // The edit screen fills its fields after opening, hence the wait before reading them.
        assertTrue(pump(() -> title.equals(text(edit, R.id.titleView))));
        assertEquals(p.s("guige"), text(edit, R.id.specifications_view));
        edit.findViewById(R.id.price_view).performClick();
        input("45.00");
        shadowOf(edit).clickMenuItem(R.id.submit);
        assertTrue(pump(edit::isFinishing));
        // The edited price is saved on the same id and the title is unchanged, so edit updates the
        // product rather than adding one.
        assertEquals("45.00", server().products.get(p.s("id")).s("price"));
        assertEquals(title, server().products.get(p.s("id")).s("title"));

        Json.Obj saved = server().products.remove(p.s("id")); // a delete that the server refuses keeps the row
        rv.getChildAt(0).findViewById(R.id.delete_view).performClick();
        clickText("确定");
        assertTrue(pump(() -> "产品不存在".equals(ShadowToast.getTextOfLatestToast())));
        // The row count stays at mine after the refused delete.
        assertEquals(mine, rv.getAdapter().getItemCount());
        // Puts the product back so the second delete can succeed.
        server().products.put(p.s("id"), saved);

        rv.getChildAt(0).findViewById(R.id.delete_view).performClick();
        clickText("确定");
        // A successful delete removes one row and the server entry.
        assertTrue(pump(() -> rv.getAdapter().getItemCount() == mine - 1));
        assertFalse(server().products.containsKey(p.s("id")));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
