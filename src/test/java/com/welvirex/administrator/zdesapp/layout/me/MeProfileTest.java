/*
 * Checks that editing user 1's profile reaches the stub server and shows up on the Me tab, and
 * that a picked picture becomes the avatar. The MeScreens helpers open screens from the intents
 * they launch and wait with pump. Because the server's user record is shared across tests,
 * restore() puts the edited fields back after each test.
 */
package com.welvirex.administrator.zdesapp.layout.me;

import static com.welvirex.administrator.zdesapp.ScreenTestHelper.answerPermissions;
import static com.welvirex.administrator.zdesapp.ScreenTestHelper.pump;
import static com.welvirex.administrator.zdesapp.layout.me.MeScreens.*;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.server;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.layout.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import stubserver.Json.Obj;

@RunWith(RobolectricTestRunner.class)
public class MeProfileTest {

    @After
    public void restore() throws Exception {
        // An @After method runs even when a test fails, so the fields these tests change never
        // carry over into later tests.
        server().users.get("1").with("username", "张三", "user_sex", 1, "user_area", "上海", "userpic", "");
    }

    @Test
    public void editedProfileIsSavedAndShownOnTheMeTab() throws Exception {
        MainActivity main = meTab("1", "13800000001", "123456");
        Activity edit = open(tap(main, R.id.data_view));
        // The edit screen fills its fields asynchronously, so the test waits until the nickname
        // arrives. The stored user_sex of 1 shows as 女.
        assertTrue(pump(() -> text(edit, R.id.nick_edit).equals("张三")));
        assertEquals("上海", text(edit, R.id.area_edit));
        assertEquals("女", text(edit, R.id.sex_view));
        ((EditText) edit.findViewById(R.id.nick_edit)).setText("张三丰");
        ((EditText) edit.findViewById(R.id.area_edit)).setText("苏州");
        edit.findViewById(R.id.sex_view).performClick();
        // Choosing 男 saves user_sex as 0, as the server check below shows.
        tapInDialog("男");
        edit.findViewById(R.id.save_btn).performClick();
        // The screen finishes only after saving, so the server record is read after that.
        assertTrue(pump(edit::isFinishing));
        Obj user = server().users.get("1");
        assertEquals("张三丰 苏州 0 示例科技有限公司", user.s("username") + " " + user.s("user_area") + " " + user.s("user_sex") + " " + user.s("user_company"));
        // The Me tab keeps its old text until a pull reloads the profile.
        pull(main.findViewById(R.id.nick_lab));
        assertTrue(pump(() -> text(main, R.id.nick_lab).equals("张三丰")));

        Activity settings = open(tap(main, R.id.setting_view));
        Activity again = open(tap(settings, R.id.modify_msg_view));
        assertTrue(pump(() -> text(again, R.id.nick_edit).equals("张三丰")));
        ((EditText) again.findViewById(R.id.nick_edit)).setText(" ");
        again.findViewById(R.id.save_btn).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("张三丰", server().users.get("1").s("username"));
    }

    @Test
    public void pickedPictureBecomesTheAvatar() throws Exception {
        MainActivity main = meTab("1", "13800000001", "123456");
        Intent intent = tap(main, R.id.headpic_img);
        assertEquals("", intent.getStringExtra("user_header_picture_url_key"));
        Activity pic = open(intent);
        pic.findViewById(R.id.select_btn).performClick();
        // Granting the camera permission is what lets the select button go on to start the
        // ACTION_GET_CONTENT picker.
        answerPermissions(pic, new String[]{"android.permission.CAMERA"}, true);
        Intent picker = shadowOf(pic).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves exactly these bytes for the uri, so the upload must store
        // the same bytes under the new userpic name.
        shadowOf(pic.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png));
        shadowOf(pic).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(pump(() -> "头像已更新".equals(ShadowToast.getTextOfLatestToast())));
        String saved = server().users.get("1").s("userpic");
        assertArrayEquals(png, server().files.get(saved));
        pic.findViewById(R.id.select_btn).performClick(); // the picker closed without a choice: nothing is sent
        shadowOf(pic).receiveResult(shadowOf(pic).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled pick leaves no dialog showing and the userpic unchanged.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(saved, server().users.get("1").s("userpic"));
    }
}
