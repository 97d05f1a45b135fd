/*
 * Drives the search screen against the stub server that ServerTestHelper.server() starts. The test
 * runs three queries in order through the same query box and toolbar. An empty query only raises a
 * toast. A keyword fills the result list, and a tapped row opens article details with that row's
 * id. A query that matches nothing shows the empty-state text and hides the content layout.
 */
package com.welvirex.administrator.zdesapp.layout.main;

import static com.welvirex.administrator.zdesapp.layout.Reading.see;
import static com.welvirex.administrator.zdesapp.layout.Reading.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** No screen starts SearchActivity; it is started here as its own screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void keywordListsMatchingArticlesThatOpen() throws Exception {
        ServerTestHelper.server();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The toolbar is the first child of the root layout. The query EditText is picked by its
        // type rather than an id, and if there were several, the loop would keep the last one.
        ViewGroup toolbar = (ViewGroup) ((ViewGroup) a.findViewById(R.id.all_layout)).getChildAt(0);
        EditText box = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof EditText) box = (EditText) toolbar.getChildAt(i); // the query box it adds
        }
        RecyclerView list = a.findViewById(R.id.recyclerView);
        tap(toolbar, "搜索");
        assertEquals("请输入搜索词", ShadowToast.getTextOfLatestToast());

        box.setText("专访");
        tap(toolbar, "搜索");
        see(list, "专访：一家工厂的十年");
        see(list, "专访：从摊位到品牌");
        tap(list, "专访：一家工厂的十年");
        // The tapped row must start an activity that carries 111 under article_id_key, which ties
        // the row to that article in the stub data.
        assertEquals(111, shadowOf(a).getNextStartedActivity().getIntExtra("article_id_key", 0));

        box.setText("没有这样的文章");
        tap(toolbar, "搜索");
        see(a.getWindow().getDecorView(), "暂无数据");
        assertEquals(View.GONE, a.findViewById(R.id.contentLayout).getVisibility());
    }
}
