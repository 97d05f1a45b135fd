/*
 * Checks the small rules under every server exchange by feeding literal JSON to ZJson.Builder and
 * by calling ZString and MD5CipherTxtUtils directly. No screen or server is involved, and the
 * tests share no state.
 */
package com.welvirex.administrator.zdesapp.ZLang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * The rules every request and reply rests on: the reply status, list fields, the user name with its
 * VIP badge, and the daily password token.
 */
@RunWith(RobolectricTestRunner.class)
public class ZLangRulesTest {

    @Test
    public void replyStatusIsOneAsNumberOrText() throws Exception {
        // getStatus accepts the status as a number or as a string, so both 1 and "1" count as
        // success. A zero status and a reply with no status key both read as false.
        assertTrue(new ZJson.Builder("{\"status\":1}").getStatus());
        assertTrue(new ZJson.Builder("{\"status\":\"1\"}").getStatus());
        assertFalse(new ZJson.Builder("{\"status\":0,\"error\":\"x\"}").getStatus());
        assertFalse(new ZJson.Builder("{}").getStatus());
        assertEquals("x", new ZJson.Builder("{\"status\":0,\"error\":\"x\"}").getError());
    }

    @Test
    public void commaTextBecomesAList() throws Exception {
        // The comma-separated value a,b is split in order into the two-element list [a, b].
        assertEquals(Arrays.asList("a", "b"), new ZJson.Builder("{\"k\":\"a,b\"}").getList("k"));
    }

    @Test
    public void userNameCarriesTheVipBadge() throws Exception {
        // The stored name is the nick followed by an img tag. The nick is the text before the tag,
        // and the VIP picture is the tag's src value.
        ZJson.Builder json = new ZJson.Builder("{\"username\":\"Tom<img src=\\\"https://h/vip.png\\\">\"}");
        assertEquals("Tom", json.getUserNick("username"));
        assertEquals("https://h/vip.png", json.getUserVipPicture("username"));
        // A plain name with no tag comes back whole, and having no tag it has no VIP picture, so
        // null is returned.
        assertEquals("Ann", ZString.getUserNick("Ann"));
        assertNull(ZString.getUserVipimg("Ann"));
    }

    @Test
    public void passwordTokenIsMd5OfStoredMd5AndToday() {
        // The token depends on the day, so the expected value is built from the same yyyy-MM-dd
        // form of today's date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String stored = MD5CipherTxtUtils.getPwdMD5_Set("abc");
        assertEquals("900150983cd24fb0d6963f7d28e17f72", stored);
        // getPwdMD5 turns the password into its stored digest, appends today's date and hashes
        // that. getPwdMD5_Time does only the second step, starting from a stored digest, so both
        // calls must give the same token.
        assertEquals(MD5CipherTxtUtils.getMD5Encode(stored + today), MD5CipherTxtUtils.getPwdMD5("abc"));
        assertEquals(MD5CipherTxtUtils.getPwdMD5("abc"), MD5CipherTxtUtils.getPwdMD5_Time(stored));
    }
}
