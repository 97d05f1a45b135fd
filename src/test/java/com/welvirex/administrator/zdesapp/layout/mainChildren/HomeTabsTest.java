package com.welvirex.administrator.zdesapp.layout.mainChildren;

import static com.welvirex.administrator.zdesapp.ScreenTestHelper.pump;
import static com.welvirex.administrator.zdesapp.layout.Reading.pullDown;
import static com.welvirex.administrator.zdesapp.layout.Reading.see;
import static com.welvirex.administrator.zdesapp.layout.Reading.swipeUp;
import static com.welvirex.administrator.zdesapp.layout.Reading.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZWebViewActivity.ZWebViewActivity;
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.layout.Reading;
import com.welvirex.administrator.zdesapp.layout.article.ArticleDetailsActivity;
import com.welvirex.administrator.zdesapp.layout.article.ArticleWriteActivity;
import com.welvirex.administrator.zdesapp.layout.main.MainActivity;
import com.welvirex.administrator.zdesapp.layout.main.QRcodeActivity;
import com.welvirex.administrator.zdesapp.layout.product.ProductWriteActivity;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /** the shown view of the main screen's page (or home sub-page) of this class */
    static View page(MainActivity main, Class<?> type) throws Exception {
        View[] found = new View[1];
        pump(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isResumed()) found[0] = f.getView();
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(c) && c.isResumed()) found[0] = c.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static Intent started(MainActivity main, Class<?> type) {
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void homeTabPagesRefreshesAndOpensArticlesAndMenus() throws Exception {
        MainActivity main = Reading.main("1", "13800000001", "123456");
        View recom = page(main, RecomArticleFragment.class);
        RecyclerView list = recom.findViewById(R.id.recyclerView);
        View refresh = recom.findViewById(R.id.refreshLayout);
        pump(() -> list.getAdapter().getItemCount() == 10);
        swipeUp(refresh, list);
        pump(() -> list.getAdapter().getItemCount() == 12);
        swipeUp(refresh, list);
        pump(() -> "当前是最后一页".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        pullDown(refresh);
        pump(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());

        tap(list, "专访：从摊位到品牌");
        assertEquals(112, started(main, ArticleDetailsActivity.class).getIntExtra("article_id_key", 0));

        tap(main.getWindow().getDecorView(), "专栏");
        RecyclerView column = page(main, ColumnArticleFragment.class).findViewById(R.id.recyclerView);
        see(column, "专访：一家工厂的十年");
        assertEquals(2, column.getAdapter().getItemCount());

        tap(main.getWindow().getDecorView(), "会员福利");
        assertEquals(ZWebsites.getVipWelfare, started(main, ZWebViewActivity.class).getStringExtra(ZIntent.Key.WEBVIEW_ACTIVITY_URL));
        shadowOf(main).clickMenuItem(R.id.scan);
        started(main, QRcodeActivity.class);
        shadowOf(main).clickMenuItem(R.id.publish_products);
        started(main, ProductWriteActivity.class);
        shadowOf(main).clickMenuItem(R.id.write_article);
        started(main, ArticleWriteActivity.class);
    }
}
