/*
 * Drives the share dialog, opened from the article details menu or shown for a picture, and reads
 * what each choice produced. A missing target package gives a toast, an installed one gives a
 * chooser wrapping an ACTION_SEND, the copy row fills the clipboard, and the download row saves a
 * picture file. install registers a package with the shadow package manager. share reopens the
 * dialog from the menu and taps a row. sent polls for the next started chooser and unwraps its
 * send intent.
 */
package com.welvirex.administrator.zdesapp.ZView.dialog;

import static com.welvirex.administrator.zdesapp.ScreenTestHelper.pump;
import static com.welvirex.administrator.zdesapp.layout.Reading.dialog;
import static com.welvirex.administrator.zdesapp.layout.Reading.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.layout.article.ArticleDetailsActivity;
import com.welvirex.administrator.zdesapp.layout.article.ArticleDetailsActivityTest;
import com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ZShareDialogTest {

    /** FileProvider keeps each authority's roots in a static cache: drop those of earlier tests' folders */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // Reflection is needed because the field is private, and the get(null) below works because
        // the field is static.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Only the package name is set, and that is enough for the package manager to report the
     * package as installed. After this, the row that showed the not-installed toast starts a
     * chooser instead.
     */
    static void install(Activity a, String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        shadowOf(a.getPackageManager()).installPackage(p);
    }

    /** the ACTION_SEND inside the chooser the activity started, for that package */
    static Intent sent(Activity a, String pkg) throws Exception {
        // The one-element array lets the lambda keep the intent it polled. pump retries until an
        // activity start appears, since the chooser may only be started after posted work runs.
        Intent[] chooser = new Intent[1];
        pump(() -> (chooser[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The chooser carries the real send intent as EXTRA_INTENT, and that intent's package pins
        // which app receives it.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(pkg, send.getPackage());
        return send;
    }

    static void share(Activity a, String target) throws Exception {
        // Resetting first makes dialog() wait for the dialog this click opens instead of returning
        // one left from an earlier share.
        ShadowDialog.reset();
        shadowOf(a).clickMenuItem(R.id.share);
        tap(dialog(), target);
    }

    @Test
    public void articleLinkGoesToTheInstalledAppsOrTheClipboard() throws Exception {
        // Logs in a seed user and opens article 101 with its comments loaded, through the details
        // test's open helper.
        ServerTestHelper.login("2", "13800000002", "abc123");
        ArticleDetailsActivity a = ArticleDetailsActivityTest.open(101);
        String link = "https://www.portal.example/show/101.html";
        // With nothing installed, each of the first two rows only toasts a not-installed message
        // naming its app, and starts nothing.
        share(a, "QQ");
        assertEquals("您未安装QQ,请先安装最新版QQ", ShadowToast.getTextOfLatestToast());
        share(a, "微信好友");
        assertEquals("您未安装微信,请先安装最新版微信", ShadowToast.getTextOfLatestToast());

        // Once the package exists, the same row starts a chooser. Its text is the article title,
        // then a newline, and ends with the article link.
        install(a, "com.tencent.mobileqq");
        share(a, "QQ");
        String text = sent(a, "com.tencent.mobileqq").getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("如何写好一篇产品文章\n") && text.endsWith("\n" + link));
        // The 新浪微博 row also attaches a picture as a content URI under the app's FileProvider
        // authority, not as a file path.
        install(a, "com.sina.weibo");
        share(a, "新浪微博");
        Intent weibo = sent(a, "com.sina.weibo");
        assertTrue(weibo.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        Uri picture = weibo.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.welvirex.administrator.zdesapp.fileprovider", picture.getAuthority());
        // The 复制 row starts no activity and puts just the link on the clipboard.
        share(a, "复制");
        assertEquals(link, ((ClipboardManager) a.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void pictureIsSavedAndSharedAsAFileProviderUri() throws Exception {
        // A bare Activity is enough here, with no login or article: the picture dialog is shown
        // directly for a 20 by 20 bitmap.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        ZShareDialog.Picture.show(a, picture);
        // 下载 writes the bitmap into the app's external Pictures folder, and exactly one file there
        // confirms a single save.
        tap(dialog(), "下载");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = a.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);

        install(a, "com.tencent.mobileqq");
        // Sharing the same picture goes through a FileProvider URI that must open and yield at
        // least one byte. That only works when the URI's root matches this test's folder.
        ZShareDialog.Picture.show(a, picture);
        tap(dialog(), "QQ");
        Uri uri = sent(a, "com.tencent.mobileqq").getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.welvirex.administrator.zdesapp.fileprovider", uri.getAuthority());
        assertTrue(a.getContentResolver().openInputStream(uri).read() >= 0);
    }
}
