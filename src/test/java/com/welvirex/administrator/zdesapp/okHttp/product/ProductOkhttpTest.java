/*
 * Robolectric test of ProductOkhttp's save, details, edit and delete requests against the stub
 * server, logged in as user 1. addProduct both creates and edits: passing 0 as the id creates a
 * product, and passing the id from that reply updates the same record. Each request carries a
 * password derived by getPwdMD5_Time from the MD5 that login stored. The last details call shows
 * that a deleted product gives an error text rather than a failed request.
 */
package com.welvirex.administrator.zdesapp.okHttp.product;

import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.json;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.login;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.welvirex.administrator.zdesapp.ZLang.MD5CipherTxtUtils;
import com.welvirex.administrator.zdesapp.ZUtils.sharedpreferences.UserSharedUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProductOkhttpTest {

    /** Save a product, read its details, edit it, delete it. */
    @Test
    public void saveReadEditDelete() throws Exception {
        Context c = login("1", "13800000001", "123456");
        ProductOkhttp p = new ProductOkhttp(c);
        // The stored password is already the MD5 saved at login; getPwdMD5_Time derives the form
        // the product requests send.
        String pwd = MD5CipherTxtUtils.getPwdMD5_Time(new UserSharedUtils(c).getUserPwd());
        // The picture list is sent as two entries and comes back joined with "|" in pictureurls.
        long id = json(m -> p.addProduct(1, pwd, 0, "陶瓷茶杯", "只", "300ml", "12.00", "20只起批", "示例科技", "13800000001",
                "<p>手工烧制</p>", Arrays.asList("茶杯", "陶瓷"), "1704067200", "手工茶杯", Arrays.asList("/uploads/a.jpg", "/uploads/b.jpg"), m))
                .getLong("id");
        JSONObject d = json(m -> p.queryDetails(id, m));
        assertEquals("陶瓷茶杯", d.getString("title"));
        assertEquals("/uploads/a.jpg|/uploads/b.jpg", d.getString("pictureurls"));
        // user_name is not in the request; the server fills it from user 1's record.
        assertEquals("张三", d.getString("user_name"));
        // The edit sends empty strings and null lists for most fields, and only the changed price
        // is checked afterwards.
        json(m -> p.addProduct(1, pwd, id, "陶瓷茶杯", "只", "300ml", "10.00", "", "", "", "", null, "1704067200", "", null, m));
        assertEquals("10.00", json(m -> p.queryDetails(id, m)).getString("price"));
        assertEquals(1, json(m -> p.deleteProduct(id, m)).getInt("status"));
        assertEquals("产品不存在", json(m -> p.queryDetails(id, m)).getString("error"));
    }
}
