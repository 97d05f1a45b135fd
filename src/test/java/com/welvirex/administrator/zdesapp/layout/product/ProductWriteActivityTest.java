/*
 * Robolectric test that writes a new product as user 2 and publishes it to the stub server. Text
 * fields are set through their dialogs, the body through ProductEditorActivity, which the test
 * runs and whose result it hands back, and pictures through the pick helper. The saved product is
 * then found by title and its price, body and uploaded picture paths are checked.
 */
package com.welvirex.administrator.zdesapp.layout.product;

import static com.welvirex.administrator.zdesapp.ScreenTestHelper.pump;
import static com.welvirex.administrator.zdesapp.layout.WriteScreens.clickText;
import static com.welvirex.administrator.zdesapp.layout.WriteScreens.input;
import static com.welvirex.administrator.zdesapp.layout.WriteScreens.pick;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.login;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvirex.administrator.zdesapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Json;

@RunWith(RobolectricTestRunner.class)
public class ProductWriteActivityTest {

    /** A new product: fields through their dialogs, the body through the product editor, two pictures picked
     *  and one replaced, then published with the pictures uploaded. */
    @Test
    public void writeAndPublish() throws Exception {
        Context c = login("2", "13800000002", "abc123");
        ProductWriteActivity write = Robolectric.buildActivity(ProductWriteActivity.class,
                new Intent(c, ProductWriteActivity.class)).setup().get();
        write.findViewById(R.id.titleView).performClick();
        input("帆布托特包");
        write.findViewById(R.id.price_view).performClick();
        input("59.00");

        write.findViewById(R.id.editorView).performClick();
        // The editor is started for a result; the test builds it from that Intent, and
        // receiveResult below hands its result code and Intent back to write once the editor has
        // finished.
        ShadowActivity.IntentForResult toEditor = shadowOf(write).getNextStartedActivityForResult();
        ProductEditorActivity editor = Robolectric.buildActivity(ProductEditorActivity.class, toEditor.intent).setup().get();
        // The title typed on the product screen is passed on to the editor.
        assertEquals("帆布托特包", editor.getEditorTitle());
        editor.setHtml("<p>加厚帆布</p>");
        shadowOf(editor).clickMenuItem(R.id.submit);
        assertTrue(editor.isFinishing());
        shadowOf(write).receiveResult(toEditor.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The editor label changes once a body has come back.
        assertEquals("已编辑，点击查看", ((TextView) write.findViewById(R.id.editorView)).getText().toString());

        // Grants the permissions listed in permiss_camera before the picture picker is used.
        shadowOf(write.getApplication()).grantPermissions(write.getResources().getStringArray(R.array.permiss_camera));
        RecyclerView pictures = write.findViewById(R.id.recyclerView);
        // Tapping child 0 starts adding; two pictures picked give three children.
        pictures.getChildAt(0).performClick();
        pick(write, 2);
        assertTrue(pump(() -> pictures.getChildCount() == 3));
        // pictureList holds three entries while only two pictures are uploaded below, so index 1
        // is one of the picked pictures and the one whose tap offers the replace option.
        String first = write.pictureList.get(1);
        pictures.getChildAt(1).performClick();
        clickText("修改");
        pick(write, 1);
        assertEquals(3, write.pictureList.size());
        // Picking one picture for the replace option changes entry 1 while the list size stays 3.
        assertNotEquals(first, write.pictureList.get(1));

        int before = server().products.size();
        shadowOf(write).clickMenuItem(R.id.submit);
        assertTrue(pump(write::isFinishing));
        assertEquals(before + 1, server().products.size());
        Json.Obj p = null;
        // Finds the new product by its title; if several matched, the last one seen would win.
        for (Json.Obj o : server().products.values()) if ("帆布托特包".equals(o.s("title"))) p = o;
        assertEquals("2", p.s("uid"));
        assertEquals("59.00", p.s("price"));
        assertEquals("<p>加厚帆布</p>", p.s("content"));
        // The uploaded paths are joined with '|', which must be escaped because split takes a
        // regular expression in which '|' means alternation.
        String[] urls = p.s("pictureurls").split("\\|");
        assertEquals(2, urls.length);
        assertTrue(urls[0].startsWith("/uploads/") && urls[1].startsWith("/uploads/"));
        // Two distinct upload paths, one per picture.
        assertNotEquals(urls[0], urls[1]);
    }
}
