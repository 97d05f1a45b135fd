/*
 * Search screen that puts a text field into the toolbar beside a 搜索 action and lists matching
 * article previews in the base recycler list. Nothing is fetched when the screen opens. A tap on
 * the action copies the field text into keyword, shows the load dialog and starts a header
 * refresh. setRefreshData sends that keyword to setRefreshUrl, setArtlistKey names "article" as
 * the reply key, and setSuccessData turns the data into previews. Each refresh callback dismisses
 * the load dialog, and tapping a row opens that article's details.
 */
package com.welvirex.administrator.zdesapp.layout.main;

import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZRecyclerActivity.ZBaseRecyclerActivity;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZView;
import com.welvirex.administrator.zdesapp.adapter.main.MainArticleAdapter;
import com.welvirex.administrator.zdesapp.layout.article.ArticleDetailsActivity;
import com.welvirex.administrator.zdesapp.model.RefreshResultModel;
import com.welvirex.administrator.zdesapp.model.adapter.YYRArticleModels;
import com.welvirex.administrator.zdesapp.model.YYRConstants;

import org.json.JSONObject;

public class SearchActivity extends ZBaseRecyclerActivity {

    private EditText searchView;
    /**
     * Null until the first accepted search. It holds the last text the search action accepted, not
     * the live field contents, so later refreshes reuse it until the next search.
     */
    protected String keyword=null;

    @Override
    protected void initRecyclerView() {
        toolbar.setMySettingText("搜索");
        toolbar.setSettingTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = searchView.getText().toString();
                // When ZString.isNull reports the text as empty, a toast asks for a search word
                // and both keyword and the list stay as they were.
                if (ZString.isNull(s)){
                    Toast("请输入搜索词");
                }else {
                    keyword=s;
                    // The dialog is shown before the refresh so that the refresh callbacks below
                    // have something to dismiss.
                    getLoadDialog().show();
                    onRefreshing(YYRConstants.Refresh.header);
                }
            }
        });
        searchView=new EditText(this);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Margins of 10 dp above and below keep the field off the toolbar edges while it fills the
        // remaining space.
        layoutParams.topMargin=getYYRContext().dipInt(10f);
        layoutParams.bottomMargin=getYYRContext().dipInt(10f);
        toolbar.addView(searchView,layoutParams);
        searchView.setGravity(Gravity.CENTER_VERTICAL);
        searchView.setMaxLines(5);

        // Input is capped at 15 characters, so keyword is never longer than 15 characters.
        searchView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        searchView.setBackground(ContextCompat.getDrawable(context,R.drawable.yyr_bg_home_search));
        searchView.setPadding(getYYRContext().getDimenInt(R.dimen.zdes_offset_start),0,getYYRContext().getDimenInt(R.dimen.zdes_offset_start)
                ,0);
        onEmptyHide();
    }

    @Override
    protected void onRefreshSuccess(RefreshResultModel refreshModel) {
        super.onRefreshSuccess(refreshModel);
        getLoadDialog().dismiss();
    }

    @Override
    protected void onRefreshFailure(RefreshResultModel refreshModel) {
        super.onRefreshFailure(refreshModel);
        getLoadDialog().dismiss();
    }

    @Override
    protected void onRefreshFinally(RefreshResultModel refreshModel) {
        super.onRefreshFinally(refreshModel);
        getLoadDialog().dismiss();
    }

    @Override
    protected Boolean onAutoRefresh() {
        // Always false. The click handler above is the place in this class that starts a refresh,
        // and it does so only after keyword has a value.
        return false;
    }

    @Override
    protected JSONObject setRefreshData() {
        try {
            // The request body is {"keyword": keyword}. If put throws, the exception is printed
            // and null is returned instead.
            return new JSONObject().put("keyword",keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected ZBaseAdapter getBaseAdapter() {
        return new MainArticleAdapter(arrayList).setOnItemClickListener(new onArticleItemClickListener());
    }

    @Override
    protected Object setSuccessData(Object json) {
        return YYRArticleModels.Preview.init(json);
    }

    @Override
    protected String setArtlistKey() {
        return "article";
    }

    @Override
    protected String setRefreshUrl() {
        return "https://app.example/api/search/index";
    }
    public class onArticleItemClickListener implements ZView.OnItemClickListener<YYRArticleModels.Builder> {
        @Override
        public void onItemClick(View itemView, int layoutPosition, YYRArticleModels.Builder item) {
            try {
                // Opens the detail screen with the row's article id under "article_id_key". Any
                // exception is printed and the user stays on the results.
                new YIntent.Builder(getActivity())
                        .putExtra("article_id_key",item.getArticleId())
                        .setClass(ArticleDetailsActivity.class)
                        .go();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
