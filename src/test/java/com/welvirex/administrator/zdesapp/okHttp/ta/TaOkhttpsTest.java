/*
 * Robolectric test of TaOkhttps' static requests for another user's page (user 2), combined with
 * ZMeOkhttps follow and unfollow as user 3. The fan count is read first and compared relatively,
 * so follows left on the shared stub server by other tests do not matter. The test ends by
 * unfollowing, which returns user 2's count to its starting value for later tests.
 */
package com.welvirex.administrator.zdesapp.okHttp.ta;

import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.callJson;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.json;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.login;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.welvirex.administrator.zdesapp.okHttp.my.ZMeOkhttps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaOkhttpsTest {

    /** Their article page lists their articles. Following someone shows on their page's fan count, and unfollowing takes it back. */
    @Test
    public void followChangesTheirFans() throws Exception {
        Context c = login("3", "13800000003", "wangwu88");
        ZMeOkhttps me = new ZMeOkhttps(c);
        // uid is compared as the string "2", and only the first listed article is checked.
        assertEquals("2", callJson(m -> TaOkhttps.queryTaArticleOkhttp(c, "2", m)).getJSONArray("artlist").getJSONObject(0).getString("uid"));
        int fans = callJson(m -> TaOkhttps.queryTaDataOkhttp(c, "2", m)).getInt("userfensi");
        // Status 0 means user 3 does not yet follow user 2; the test needs that for the +1 below.
        assertEquals(0, callJson(m -> me.queryIsFollowOkHttp(2, m)).getInt("status"));
        json(m -> me.addFollow(2, m));
        assertEquals(1, callJson(m -> me.queryIsFollowOkHttp(2, m)).getInt("status"));
        assertEquals(fans + 1, callJson(m -> TaOkhttps.queryTaDataOkhttp(c, "2", m)).getInt("userfensi"));
        json(m -> me.delFollow(2, m));
        assertEquals(fans, callJson(m -> TaOkhttps.queryTaDataOkhttp(c, "2", m)).getInt("userfensi"));
    }
}
