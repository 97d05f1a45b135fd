/*
 * Loads a paged list from a POST endpoint into a RecyclerView and drives a pull-down refresh and
 * pull-up load-more layout. initView builds the decoration, layout manager and adapter from
 * subclass hooks. It then routes both gestures, the empty-view retry and the optional auto-refresh
 * into onRefreshing. onRefreshing sets the page number, posts it with the subclass's extra request
 * data and parses the JSON reply, turning each entry into a list item through setSuccessData. The
 * page and allpage counters carry over between requests, and every outcome ends in
 * onRefreshSuccess, onRefreshFailure or onRefreshFinally, which close the matching header or
 * footer animation.
 */
package com.welvirex.administrator.zdesapp.ZActivity.ZRecyclerActivity;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZToolbarActivity;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZItemDecoration;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZRecyclerView;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.model.RefreshResultModel;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;
import com.welvirex.administrator.zdesapp.model.YYRConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于 RefreshLayout 的分页刷新列表 Activity.
 * 刷新类型：20806 下拉刷新，20807 上拉加载更多
 */
public abstract class ZBaseRecyclerBuilderActivityNew extends ZToolbarActivity {

    protected LinearLayout mContentLayout;

    protected RecyclerView mRecyclerView;
    /**
     * List backing the adapter. A pull-down (20806) empties it first; each successful response
     * then appends to it, and the adapter is notified after each batch.
     */
    protected ArrayList mRecyclerItems = new ArrayList();
    protected ZRecyclerView.Adapter mBaseAdapter;
    /**
     * Found in initView; both gesture listeners are attached to it, and the result callbacks close
     * its header or footer animation.
     */
    protected RefreshLayout mRefreshLayout;

    /**
     * Override to change the divider; returning null adds no decoration.
     */
    protected RecyclerView.ItemDecoration setRecyclerItemDecorat() {
        return new ZItemDecoration(getContext());
    }

    /**
     * Override to change the layout; returning null leaves the RecyclerView without a layout
     * manager set here.
     */
    protected RecyclerView.LayoutManager setRecyclerLayoutManager(){
        return new LinearLayoutManager(context);
    }

    /**
     * Called once in initView; the builder it returns configures the single adapter instance that
     * renders mRecyclerItems.
     */
    protected abstract ZRecyclerView.Builder getAdapterBuilder();

    /**
     * Empty hook that runs after the views are wired and before the automatic first refresh, so
     * subclasses can adjust mRecyclerView before any data arrives.
     */
    protected void initRecyclerView() {

    }

    @Override
    protected int initViewId() {
        return R.layout.activity_base_recycler;
    }

    @Override
    protected void initView() {
        // Shows the loading state first; a later success hides it and a failure or no-data result
        // replaces it with a message.
        getYYREmptyLayout().onLoading();
        if (contentView != null) {
            mContentLayout = (LinearLayout) findViewById(R.id.contentLayout);
            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            RecyclerView.ItemDecoration itemDecoration = setRecyclerItemDecorat();
            if (itemDecoration != null) {
                mRecyclerView.addItemDecoration(itemDecoration);
            }

            RecyclerView.LayoutManager layoutManager = setRecyclerLayoutManager();

            if(layoutManager!=null) {
                mRecyclerView.setLayoutManager(layoutManager);
            }

            // The adapter is built from the subclass builder.
            mBaseAdapter = new ZRecyclerView.Adapter(getAdapterBuilder());
            if (mBaseAdapter != null) {
                mRecyclerView.setAdapter(mBaseAdapter);
            }

            mRefreshLayout = findViewById(R.id.refreshLayout);
            // Pull-down always restarts at page 1, and pull-up asks for the next page.
            mRefreshLayout.setOnRefreshListener(refreshLayout -> {
                onRefreshing(YYRConstants.Refresh.header);
            });
            mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
                onRefreshing(YYRConstants.Refresh.footer);
            });

        }
        initRecyclerView();
        // Returning false from onAutoRefresh leaves the list empty until the user pulls or
        // retries.
        if (onAutoRefresh()) {
            onRefreshing(YYRConstants.Refresh.header);
        }
    }

    /**
     * 自动刷新
     *
     * @return
     */
    protected Boolean onAutoRefresh() {
        return true;
    }

    /**
     * Retrying from the empty view is treated as a pull-down, so it reloads from page 1.
     */
    @Override
    protected void onEmptyRefresh() {
        super.onEmptyRefresh();
        onRefreshing(YYRConstants.Refresh.header);
    }

    /**
     * Page last requested; reset to 1 on pull-down, incremented on load-more and stepped back on a
     * failed load-more.
     */
    private int page = 1;
    /**
     * Total page count from the last reply that carried a readable value; stays at 1 until one
     * arrives.
     */
    private int allpage = 1;

    /**
     * Called after items were appended: hides the empty view and stops whichever animation matches
     * the request type.
     */
    protected void onRefreshSuccess(RefreshResultModel refreshResultModel) {
        onEmptyHide();
        switch (refreshResultModel.getType()) {
            case YYRConstants.Refresh.header:
                mRefreshLayout.finishRefresh();
                break;
            case YYRConstants.Refresh.footer:
                mRefreshLayout.finishLoadMore();
                break;
        }
    }

    protected void onRefreshFailure(RefreshResultModel refreshResultModel) {
        // A failed pull-down replaces the list with the empty view and the message. A failed
        // load-more keeps the list, steps the page back and only toasts.
        switch (refreshResultModel.getType()) {
            case YYRConstants.Refresh.header:
                onEmptyShow(refreshResultModel.getMessage());
                mRefreshLayout.finishRefresh();
                break;
            case YYRConstants.Refresh.footer:
                // Undoes the increment from onRefreshing so the next load-more asks for the same
                // page again, e.g. page 2 becomes 3 for the request, the request fails, and page
                // is back to 2.
                page--;
                mRefreshLayout.finishLoadMore();
                ZToast.toast(context, refreshResultModel.getMessage());
                break;
        }
    }

    /**
     * Used when there is no more data: a pull-down shows the empty view with the no-more-data
     * text, while a load-more keeps the list and only shows the message.
     */
    protected void onRefreshFinally(RefreshResultModel refreshResultModel) {
        switch (refreshResultModel.getType()) {
            case YYRConstants.Refresh.header:
                onEmptyShow(R.string.yyr_nomore_data);
                mRefreshLayout.finishRefresh();
                break;
            case YYRConstants.Refresh.footer:
                onEmptyHide();
                ZToast.toast(context, refreshResultModel.getMessage());
                mRefreshLayout.finishLoadMore();
                break;
        }
    }

    /**
     * @param type 20806:下拉刷新，20807:上拉加载更多
     */
    protected void onRefreshing(int type) {

        // Any other type leaves page unchanged.
        if (type == YYRConstants.Refresh.header) {
            page = 1;
        } else if (type == YYRConstants.Refresh.footer) {
            page++;
        }
        try {
            // The subclass object gets "page" added, so the body holds userid, pwd and page, e.g.
            // page 2 on a second load-more; a null result sends only the page.
            if (setRefreshData() != null) {
                refreshData = setRefreshData().put("page", page).toString();
            } else {
                refreshData = new JSONObject().put("page", page).toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // refreshData is built just above and read here; the reply is handled in the callback
        // below.
        ZOkhttpUtil.post.go(context, setRefreshUrl(), refreshData, new ZOkhttpUtil.OnOkhttpResult() {
            @Override
            public void onResult(OkhttpModel requestResult) {
                // All reply handling is posted through handler so list changes, adapter
                // notifications and refresh-layout calls run there in order.
                handler.post(() -> {
                    RefreshResultModel refreshResultModel = new RefreshResultModel()
                            .setMessage(requestResult.getMessage())
                            .setType(type);
                    // A transport failure or a missing body ends in onRefreshFailure with the
                    // request's message.
                    if (!requestResult.getSuccess()) {
                        onRefreshFailure(refreshResultModel);
                        return;
                    }

                    String body = requestResult.getBody();
                    if (body == null) {
                        onRefreshFailure(refreshResultModel);
                        return;
                    }
                    try {
                        refreshResultModel.setBody(body);
                        JSONObject jsonObject = new JSONObject(body);
                                /* 根据页数判断是否加载完毕 */
                        try {
                            // The total page count is the first element of the array under
                            // setPageKey(); any exception here is logged and allpage keeps its
                            // previous value.
                            JSONArray pagesJSONArray = ZJson.getJSONArray(jsonObject, setPageKey());
                            Object pagesObject = pagesJSONArray.get(0);
                            allpage = Integer.valueOf(pagesObject.toString());
                        } catch (Exception e) {
                            ZOutput.put("page " + page + "; allpage" + allpage);
                            e.printStackTrace();
                        }

                        // Past the last page, e.g. allpage 3 and a load-more raised page from 3 to
                        // 4: page is set back to 3 and onRefreshFinally reports the end instead of
                        // adding items.
                        if (page > allpage) {
                            refreshResultModel.setMessage("当前是最后一页");
                            page = allpage;
                            onRefreshFinally(refreshResultModel);
                                    /* 停止遍历 */
                            return;
                        }

                        // The list is cleared only after a reply parsed and passed the page check,
                        // so failed pull-downs leave the old items in place.
                        if (type == YYRConstants.Refresh.header) {
                            mRecyclerItems.clear();
                            mBaseAdapter.notifyDataSetChanged();
                        }
                        /**
                         * 遍历数据
                         * 判断循环类型，jsonArray、jsonObject
                         * */
                        try {
                            // Array mode: items come from the array under setArtlistKey(); any
                            // exception on this path outside the per-item loop, including from
                            // this lookup, falls to the object-key mode in the outer catch.
                            JSONArray artlistObject = ZJson.getJSONArray(jsonObject, setArtlistKey(), null);
                            if (artlistObject.length() > 0) {
                                // Remembers where this batch starts so a failure during conversion
                                // can remove only the items added by this reply.
                                int start = mRecyclerItems.size();
                                try {
                                    for (int i = 0; i < artlistObject.length(); i++) {
                                        Object dataObject = artlistObject.get(i);
                                        Object mRecyclerItem = setSuccessData(dataObject);
                                        if (mRecyclerItem != null) {
                                            mRecyclerItems.add(mRecyclerItem);
                                        }
                                    }
                                    mBaseAdapter.notifyDataSetChanged();
                                    onRefreshSuccess(refreshResultModel);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Rolls back the partial batch, e.g. with 10 items before and
                                    // a throw on the fourth new entry, the three added entries at
                                    // indexes 10 to 12 are removed.
                                    mRecyclerItems.subList(start, mRecyclerItems.size()).clear();
                                    mBaseAdapter.notifyDataSetChanged();
                                    onRefreshFailure(refreshResultModel.setMessage(e.getMessage()));
                                }
                            } else {
                                refreshResultModel.setMessage("当前是最后一页");
                                onRefreshFinally(refreshResultModel);
                            }
                        } catch (Exception e) {
                                    /**
                                     * 数组方法遍历失败，使用对象 key方式
                                     *
                                     * */
                            int count = jsonObject.length() - 1;
                            // Object mode reads keys "0" up to length minus 2, since count leaves
                            // one key of the object out; e.g. keys "0", "1" and "pages" give count
                            // 2 and read "0" and "1". A count of 0 or less is reported as no more
                            // data.
                            if (count > 0) {
                                for (int i = 0; i < count; i++) {
                                    // A missing numbered key throws a JSONException, which is
                                    // caught below and reported through onRefreshFailure.
                                    Object dataObject = jsonObject.get(String.valueOf(i));
                                    Object mRecyclerItem = setSuccessData(dataObject);
                                    if (mRecyclerItem != null) {
                                        mRecyclerItems.add(mRecyclerItem);
                                    }
                                }
                                mBaseAdapter.notifyDataSetChanged();
                                onRefreshSuccess(refreshResultModel);
                            } else {
                                refreshResultModel.setMessage("当前是最后一页");
                                onRefreshFinally(refreshResultModel);
                            }
                        }
                    } catch (JSONException e) {
                        onRefreshFailure(refreshResultModel
                                .setMessage(e.getMessage()));
                    }
                });

            }
        });
    }

    /**
     * JSON body of the latest request, rebuilt on every onRefreshing call before the post.
     */
    private String refreshData;

    /**
     * 设置刷新时其他数据
     *
     * @return
     */
    protected JSONObject setRefreshData() {
        // Default extra request data is the user id and password from the inherited getters; if
        // building it throws, an empty object is returned and only the page is sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject
                    .put("userid", getUserid())
                    .put("pwd", getUserPassword());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Converts one reply entry to a list item; returning null skips the entry, and in array mode
     * throwing rolls back the whole batch and reports a failure.
     */
    protected abstract Object setSuccessData(Object object);

    /**
     * Endpoint that every page request posts to.
     */
    protected abstract String setRefreshUrl();

    /**
     * 分页key
     *
     * @return
     */
    protected String setPageKey() {
        // Key whose array's first element holds the total page count.
        return "pages";
    }

    /**
     * 数据列表key
     *
     * @return
     */
    protected String setArtlistKey() {
        // Key whose array holds the entries of the current page.
        return "artlist";
    }
}
