/*
 * Base for paged list screens: it wires a pull-to-refresh layout and a RecyclerView, then loads
 * pages by posting userid and page to getRefreshUrl. A header refresh clears arrayList and
 * restarts at page 1, while a footer load advances page. Each response is parsed in a task posted
 * to handler, each item is passed through setSuccessData and appended, and the adapter is
 * notified. The outcome goes to onSuccess, onFailure or onFinally, which stop the refresh
 * animations and switch between the list and the empty layout. page and allpage carry loading
 * progress from one request to the next.
 */
package com.welvirex.administrator.zdesapp.ZActivity.ZFragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZItemDecoration;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZView;
import com.welvirex.administrator.zdesapp.layout.article.ArticleDetailsActivity;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.model.RefreshResultModel;
import com.welvirex.administrator.zdesapp.model.adapter.YYRArticleModels;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;
import com.welvirex.administrator.zdesapp.model.YYRConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h2>列表页面（recyclerview）基类</h2>
 * 刷新类型：20806 为刷新，20807 为加载更多
 */
public abstract class ZBaseRecyclerFragment extends ZToolbarFragment {
    protected RefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected ZBaseAdapter baseAdapter;
    //列表数据集合
    protected ArrayList arrayList = new ArrayList();
    //当前页
    protected int page = 1;
    //最大页
    protected int allpage = 1;


    //获得列表的Adapter
    protected abstract ZBaseAdapter getBaseAdapter();
    //获取刷新网址
    protected abstract String getRefreshUrl();
    //将返回的单条数据转换为列表项，返回null则跳过
    protected abstract Object setSuccessData(Object data);

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }
    //初始化ReycleView
    protected void initRecyclerView() {
    }

    @Override
    public void initView() {
        // The empty layout is shown first so it covers the content until the first page arrives
        // and onSuccess hides it.
        onEmptyShow();
        // contentView is null when setContentViewId returns 0; in that case no list or refresh
        // handling is set up.
        if (contentView == null) return;
        if (recyclerView == null) recyclerView = getRecyclerView();

        // Listeners are attached only once, so running initView again does not register them
        // twice.
        if (refreshLayout == null) {
            refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
            refreshLayout.setOnRefreshListener(refreshLayout ->
                    onRefreshing(YYRConstants.Refresh.header));
            refreshLayout.setOnLoadMoreListener(refreshLayout ->
                    onRefreshing(YYRConstants.Refresh.footer));
        }
        initRecyclerView();
        //初始化刷新加载效果
        onRefreshing(YYRConstants.Refresh.header);
    }
    //点击Empty刷新
    @Override
    protected void onEmptyRefresh() {
        getYYREmptyLayout().onLoading();
        onRefreshing(YYRConstants.Refresh.header);
    }


    //得到RecyclerView
    private RecyclerView getRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = setRecyclerLayoutManager();
        // A null from setRecyclerLayoutManager falls back to a vertical LinearLayoutManager.
        recyclerView.setLayoutManager(layoutManager == null ? new LinearLayoutManager(getContext()) : layoutManager);

        // Returning null from setRecyclerItemDecorat leaves the list without a divider.
        if (setRecyclerItemDecorat() != null)
            recyclerView.addItemDecoration(setRecyclerItemDecorat());//分割线
        baseAdapter = getBaseAdapter();
        // With a null adapter, none is attached.
        if (baseAdapter != null) recyclerView.setAdapter(baseAdapter);
        return recyclerView;
    }

    //可以设置分割线
    protected RecyclerView.ItemDecoration setRecyclerItemDecorat() {
        return new ZItemDecoration(getContext()); //分割线
    }

    //可以设置样式
    protected RecyclerView.LayoutManager setRecyclerLayoutManager() {
        return new LinearLayoutManager(context); // 纵向列表
    }

    protected void onSuccess(RefreshResultModel model) {
        // Hides the empty layout and shows contentView, then stops only the animation that matches
        // the request type.
        onEmptyHide();
        final int type = model.getType();
        if (type == YYRConstants.Refresh.header) {
            refreshLayout.finishRefresh();
        } else if (type == YYRConstants.Refresh.footer) {
            refreshLayout.finishLoadMore();
        }

    }

    protected void onFailure(RefreshResultModel model) {
        final int type = model.getType();
        // A failed refresh shows the message in the empty layout. A failed load-more toasts and
        // steps page back, so already loaded items stay visible and the page is asked for again.
        if (type == YYRConstants.Refresh.header) {
            onEmptyShow(model.getMessage());
        } else if (type == YYRConstants.Refresh.footer) {
            page--;
            ZToast.toast(getContext(), model.getMessage());
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    protected void onFinally(RefreshResultModel model) {
        final int type = model.getType();
        if (type == YYRConstants.Refresh.header) {
            // Used when no new items came back: a header request shows the message in the empty
            // layout and hides the list, while a footer request only toasts it.
            onEmptyShow(model.getMessage());
        } else if (type == YYRConstants.Refresh.footer) {
            ZToast.toast(getContext(), model.getMessage());
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    //获得分页的Key
    protected String getPageKey() {
        // Default key under which the response holds an array whose first element is the total
        // page count; subclasses may override it.
        return "pages";
    }

    //获得列表Array的Key
    protected String getArtlistKey() {
        // Default key of the items array; if the response lacks it, numbered keys are read
        // instead.
        return "artlist";
    }

    //加载刷新回调
    protected void onRefreshing(final int type) {
        // page is changed before the request is sent, so the response handler sees the page that
        // was asked for.
        if (type == YYRConstants.Refresh.header) {
            arrayList.clear();
            page = 1;
        } else if (type == YYRConstants.Refresh.footer) {
            page++;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The body fields are userid and page; after one refresh and one load-more, page is 2.
            jsonObject.put("userid", getUserid());
            jsonObject.put("page", page);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZOkhttpUtil.post.go(getContext(), getRefreshUrl(),
                jsonObject,
                new ZOkhttpUtil.OnOkhttpResult() {
                    @Override
                    public void onResult(final OkhttpModel model) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // type is captured from onRefreshing, so each response is handled
                                // as the kind of request that sent it.
                                RefreshResultModel result = new RefreshResultModel().setType(type);
                                // A failed request and a missing body both go to onFailure with
                                // the model's message.
                                if (!model.getSuccess()) {
                                    onFailure(result.setMessage(model.getMessage()));
                                    return;
                                }
                                //开始 回调数据更新ListView信息
                                String body = model.getBody();
                                if (body == null) {
                                    onFailure(result.setMessage(model.getMessage()));
                                    return;
                                }
                                try {
                                    result.setBody(body);
                                    JSONObject jsonResult = new JSONObject(body);

                                    try {
                                        JSONArray jsonArray = ZJson.getJSONArray(jsonResult, getPageKey());
                                        // allpage is the first element of the page array, so pages
                                        // [3] gives 3. If the key, the array or the number is
                                        // missing, the exception is logged and allpage keeps its
                                        // previous value.
                                        allpage = Integer.valueOf(jsonArray.get(0).toString());
                                    } catch (Exception e) {
                                        ZOutput.put("page " + page + "; allpage" + allpage);
                                        e.printStackTrace();
                                    }

                                    // Past the last page: with allpage 3, a load-more from page 3
                                    // asks for page 4, so page is set back to 3 and onFinally
                                    // reports the last page without adding items.
                                    if (page > allpage) {
                                        result.setMessage("当前是最后一页");
                                        page = allpage;
                                        onFinally(result);
                                        return;
                                    }
                                    JSONArray artlist = ZJson.getJSONArray(jsonResult, getArtlistKey(), null);
                                    if (artlist == null) {
                                        // Without an items array, values are read from the keys
                                        // "0", "1" and so on, up to the key count minus two; with
                                        // five keys that is "0" to "3".
                                        for (int i = 0; i < jsonResult.length() - 1; i++) {
                                            Object data = setSuccessData(jsonResult.get(String.valueOf(i)));
                                            // setSuccessData may return null to drop an item.
                                            if (data != null) {
                                                arrayList.add(data);
                                            }
                                        }
                                        baseAdapter.notifyDataSetChanged();
                                        onSuccess(result);
                                    } else if (artlist.length() > 0) {
                                        for (int i = 0; i < artlist.length(); i++) {
                                            Object data = setSuccessData(artlist.get(i));
                                            if (data != null) {
                                                arrayList.add(data);
                                            }
                                        }
                                        baseAdapter.notifyDataSetChanged();
                                        onSuccess(result);
                                    } else {
                                        // An empty items array is reported through onFinally as
                                        // the last page.
                                        result.setMessage("当前是最后一页");


                                        onFinally(result);
                                    }
                                } catch (JSONException e) {
                                    // Any parsing or conversion error, including one thrown by
                                    // setSuccessData, ends in onFailure with the exception's
                                    // message.
                                    onFailure(result.setMessage(e.getMessage()));
                                } catch (Exception e) {
                                    onFailure(result.setMessage(e.getMessage()));
                                }
                            }
                        });

                    }
                });
    }

    //列表item的点击监听
    public class onArticleItemClickListener implements ZView.OnItemClickListener<YYRArticleModels.Builder> {

        @Override
        public void onItemClick(View view, int position, YYRArticleModels.Builder item) {
            // Opens ArticleDetailsActivity with the item's article id under "article_id_key"; any
            // error is only printed.
            try {
                new YIntent.Builder(getActivity())
                        .putExtra("article_id_key", item.getArticleId())
                        .setClass(ArticleDetailsActivity.class)
                        .go();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public int setContentViewId() {
        // ZToolbarFragment inflates this layout into its frame, and initView looks up the
        // refreshLayout and recyclerView ids in it.
        return R.layout.activity_base_recycler;
    }
}
