/*
 * Runs a paged list screen in which pull-down and load-more both go through onRefreshing, with a
 * header or footer type. That method sets the page number and posts the subclass's request JSON,
 * plus that page, to setRefreshUrl(). The reply is then handled in a runnable given to handler: it
 * is parsed into arrayList through setSuccessData, and baseAdapter is notified. The shared fields
 * page and allpage carry state between calls and decide when the last page is reached. Each parsed
 * result is reported through onRefreshSuccess, onRefreshFailure or onRefreshFinally, which close
 * the matching refresh animation and show or hide the empty layout.
 */
package com.welvirex.administrator.zdesapp.ZActivity.ZRecyclerActivity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZToolbarActivity;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZItemDecoration;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.model.RefreshResultModel;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;
import com.welvirex.administrator.zdesapp.model.YYRConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带有下拉刷新上拉加载更多
 * ps：
 * 1.不需要自动下拉刷新 重写onAutoRefresh 返回false
 * 2.线性布局
 * 3.网格布局
 * 4.瀑布流布局
 * 5.设置分割线
 */
public abstract class ZBaseRecyclerActivity extends ZToolbarActivity
{
    /**
     * Looked up from the shared layout in initView and only stored here, for subclasses to use.
     */
    protected LinearLayout contentLayout;
    protected RecyclerView recyclerView;
    /**
     * Supplied by getBaseAdapter(); onRefreshing calls notifyDataSetChanged on it once after each
     * page changes arrayList.
     */
    protected ZBaseAdapter baseAdapter;
    /**
     * Raw list holding every non-null value returned by setSuccessData across pages: a header
     * refresh clears it before adding, while a footer load appends to it.
     */
    protected ArrayList arrayList = new ArrayList();

    @Override
    protected int initViewId()
    {
        // The layout must contain the ids contentLayout, recyclerView and refreshLayout, because
        // initView looks all three up.
        return R.layout.activity_base_recycler;
    }

    //刷新控件
    protected RefreshLayout refreshLayout;

    /**
     * Page to request; set to 1 by a header refresh, raised by each load-more, and lowered again
     * when that load-more fails.
     */
    protected int page=1;
    /**
     * Total page count taken from the last reply with a parsable page entry; otherwise it keeps
     * its old value, starting at 1.
     */
    protected int allpage=1;

    /**
     * 初始化界面
     * 1.RefreshLayout配置
     * 2.界面View展示跟隐藏
     * 3.数据填充方法
     */
    @Override
    protected void initView()
    {
        // Starts in the loading state; later, success hides it, while a failure or an empty first
        // page shows the empty layout instead.
        this.getYYREmptyLayout().onLoading();
        if (contentView != null)
        {
            contentView.setVisibility(View.GONE);
            contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            // Decoration and layout manager are optional: an override returning null simply skips
            // that call on the RecyclerView.
            RecyclerView.ItemDecoration mDecoration = this.setRecyclerItemDecorat();
            if(mDecoration !=null)
                recyclerView.addItemDecoration(mDecoration);
            RecyclerView.LayoutManager layoutManager=this.setRecyclerLayoutManager();
            if(layoutManager!=null)
                recyclerView.setLayoutManager(layoutManager);
            // When the subclass returns null, no adapter is attached.
            baseAdapter = getBaseAdapter();
            if (baseAdapter != null)
            {
                recyclerView.setAdapter(baseAdapter);
            }
            // Both gestures below call onRefreshing and differ only in the type passed, which
            // selects a page reset or a page increment.
            refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
            // 20806：下拉刷新，20807：上拉加载更多
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    onRefreshing(YYRConstants.Refresh.header);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    onRefreshing(YYRConstants.Refresh.footer);
                }
            });
        }

        // Runs after the views are wired and before the first request, so a subclass can adjust
        // them before any data arrives.
        initRecyclerView();
        // With the default of true, page 1 is requested at once; returning false leaves the
        // loading state up until a gesture or onEmptyRefresh starts a request.
        if(onAutoRefresh())
        {
            onRefreshing(YYRConstants.Refresh.header);
        }
    }

    /**
     * 显示分割线
     */
    protected RecyclerView.ItemDecoration setRecyclerItemDecorat() {
        return new ZItemDecoration(this.getContext());
    }

    /**
     * 设置样式
     * 线性布局：默认，可重写为网格布局或瀑布流布局
     */
    protected RecyclerView.LayoutManager setRecyclerLayoutManager()
    {
        return new LinearLayoutManager(context);
    }

    /**
     * 是否自动刷新，默认是
     */
    protected Boolean onAutoRefresh()
    {
        return true;
    }

    //YYR空布局被点击
    @Override
    protected void onEmptyRefresh()
    {
        super.onEmptyRefresh();
        // Tapping the empty layout restarts from page 1 after the superclass has handled the
        // click.
        onRefreshing(YYRConstants.Refresh.header);
    }

    /**
     * Base request body with userid and pwd from the superclass getters; if building it throws,
     * null is returned, and onRefreshing then sends only the page.
     */
    protected JSONObject setRefreshData()
    {
        try
        {
            return  new JSONObject()
                    .put("userid",getUserid())
                    .put("pwd",getUserPassword());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * JSON text of the last request body built by onRefreshing; if building throws a
     * JSONException, the value from the previous call is sent again.
     */
    private String refreshData;
    /**
     * 开启刷新
     * @param type 20806：刷新，20807：加载更多
     */
    protected void onRefreshing(final int type)
    {
        // Example: after pages 1 and 2 are loaded, a footer call asks for page 3 and a header call
        // asks for page 1; any other type leaves page as it is.
        if(type==YYRConstants.Refresh.header)
            page = 1;
        else if(type==YYRConstants.Refresh.footer)
            page = page+1;

        try
        {
            // setRefreshData is called once for the null test and again to build the body, so an
            // override should give an equal object each time.
            if(setRefreshData()!=null)
            {
                refreshData =  setRefreshData().put("page",page).toString();
            }
            else
            {
                refreshData = new JSONObject().put("page",page).toString();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Posts the JSON text to setRefreshUrl(); the callback hands all handling to handler
        // instead of changing the list or views inside the callback.
        ZOkhttpUtil.post.go(context,setRefreshUrl(), refreshData, new ZOkhttpUtil.OnOkhttpResult() {
            @Override
            public void onResult(final OkhttpModel model)
            {
                handler.post(() -> {

                    // The result carries the request type, so the finishing hooks know which
                    // animation to close; its message starts as the transport message.
                    RefreshResultModel resultModel=new RefreshResultModel().setMessage(model.getMessage()).setType(type);
                    // A transport failure and a null body are both reported as a failure of this
                    // request's type.
                    if(!model.getSuccess())
                    {
                        onRefreshFailure(resultModel);
                        return;
                    }
                    String body = model.getBody();
                    if (body == null) {
                        onRefreshFailure(resultModel);
                        return;
                    }
                    try {
                        resultModel.setBody(body);
                        JSONObject responseJSONObject = new JSONObject(body);
                        /**
                         * 是否还有下一页
                         */
                        try
                        {
                            // The page entry is read as an array whose first element is the total
                            // page count; if it is missing or not an integer, the exception is
                            // only printed and allpage is unchanged.
                            JSONArray allpageArray=ZJson.getJSONArray(responseJSONObject,setPageKey());
                            allpage=Integer.valueOf(allpageArray.get(0).toString());
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        // Example: with allpage 3, a footer request for page 4 lands here; page
                        // goes back to 3, so the next load-more asks for 4 again and ends here
                        // again.
                        if(page>allpage)
                        {
                            resultModel.setMessage("\u5f53\u524d\u662f\u6700\u540e\u4e00\u9875");
                            page = allpage;
                            onRefreshFinally(resultModel);
                            return;
                        }
                        /**
                         * 数组
                         * json
                         */
                        try {
                            // Primary format: items as an array under setArtlistKey(); any
                            // exception while getting that array or reading its length drops to
                            // the numbered-key catch below.
                            JSONArray artlistArray = ZJson.getJSONArray(responseJSONObject, setArtlistKey(), null);
                            // An empty array counts as the end of the data, not as a failure.
                            if (artlistArray.length() > 0)
                            {
                                // Clearing happens only once a non-empty header page has arrived,
                                // so a failed or empty header refresh leaves the old items in
                                // arrayList.
                                try
                                {
                                    // 下拉刷新时清空数据
                                    if(type == YYRConstants.Refresh.header)
                                    {
                                        arrayList.clear();
                                    }
                                    for (int i=0;i<artlistArray.length();i++)
                                    {
                                        Object itemData= artlistArray.get(i);
                                        // Each raw element is converted by the subclass; returning
                                        // null drops it, so a page can add fewer items than its
                                        // array holds.
                                        Object net=setSuccessData(itemData);
                                        if(net!=null)
                                            arrayList.add(net);
                                    }
                                    baseAdapter.notifyDataSetChanged();// 刷新数据
                                    onRefreshSuccess(resultModel);
                                } catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                    // An exception from conversion or notification becomes a
                                    // failure with its message, and items already added for this
                                    // page stay in arrayList.
                                    onRefreshFailure(resultModel.setMessage(ex.getMessage()));
                                }
                            }
                            else
                            {
                                resultModel.setMessage("\u5f53\u524d\u662f\u6700\u540e\u4e00\u9875");
                                onRefreshFinally(resultModel);
                            }
                        }
                        catch (Exception ex)
                        {
                            // Fallback format: items under the keys "0", "1", and so on, next to
                            // one other entry; for example, keys 0, 1, 2 and pages give length 4,
                            // size 3, and items 0 to 2 are read.
                            int size=responseJSONObject.length()-1;
                            if(size>0)
                            {
                                // 下拉刷新时清空数据
                                if(type == YYRConstants.Refresh.header)
                                {
                                    arrayList.clear();
                                }
                                for(int i=0;i<size;i++)
                                {
                                    // A missing numbered key throws a JSONException, which the
                                    // outer catch reports as a failure.
                                    Object itemData= responseJSONObject.get(String.valueOf(i));
                                    Object net=setSuccessData(itemData);
                                    if(net!=null)
                                        arrayList.add(net);
                                }
                                baseAdapter.notifyDataSetChanged();
                                onRefreshSuccess(resultModel);
                            }
                            else
                            {
                                resultModel.setMessage("\u5f53\u524d\u662f\u6700\u540e\u4e00\u9875");
                                onRefreshFinally(resultModel);
                            }
                        }
                    } catch (JSONException  e)
                    {
                        // Reached when the body is not a JSON object or a numbered key is missing.
                        onRefreshFailure(resultModel.setMessage(e.getMessage()));
                    }
                });
            }
        });
    }
    /**
     * pages
     */
    protected  String setPageKey()
    {
        // Response key of the array whose first element is the page count; override it if the
        // reply uses another name.
        return "pages";
    }

    /**
     * artlist
     */
    protected String setArtlistKey()
    {
        // Response key of the item array read first by onRefreshing.
        return "artlist";
    }

    /**
     * 初始化RecyclerView后的扩展点
     */
    protected void initRecyclerView()
    {
    }

    /**
     * 刷新成功,编辑界面
     * @param model
     */
    protected void onRefreshSuccess(RefreshResultModel model)
    {
        // Success hides the empty layout for both types, then closes only the animation that
        // matches the request.
        onEmptyHide();
        int type=model.getType();
        if(type==YYRConstants.Refresh.header)
        {
            refreshLayout.finishRefresh();
        }
        else if(type==YYRConstants.Refresh.footer)
        {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 刷新失败
     * @param model
     */
    protected void onRefreshFailure(RefreshResultModel model)
    {
        int type=model.getType();
        // A failed header refresh shows the empty layout with the message even when older items
        // are still listed; a failed load-more only shows a toast, and the list stays visible.
        if(type==YYRConstants.Refresh.header)
        {
            onEmptyShow(model.getMessage());
            refreshLayout.finishRefresh();
        }
        else if(type==YYRConstants.Refresh.footer)
        {
            // The failed page is asked for again by the next load-more.
            page = page-1;
            refreshLayout.finishLoadMore();
            ZToast.toast(context, model.getMessage());
        }
    }
    /**
     * 数据全部加载完毕
     * @param model
     */
    protected void onRefreshFinally(RefreshResultModel model)
    {
        int refreshType=model.getType();
        // At the end of a header refresh there is nothing to show, so the empty layout displays
        // yyr_nomore_data; at the end of a load-more the list stays and the message is shown as a
        // toast.
        if(refreshType==YYRConstants.Refresh.header)
        {
            onEmptyShow(R.string.yyr_nomore_data);
            refreshLayout.finishRefresh();
        }
        else if(refreshType==YYRConstants.Refresh.footer)
        {
            onEmptyHide();
            ZToast.toast(context, model.getMessage());
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 条目成功数据
     */
    protected abstract Object setSuccessData(Object itemData);



    /**
     * @return adapter对象
     */
    protected abstract ZBaseAdapter getBaseAdapter();

    /**
     * 刷新网络地址
     */
    protected abstract String setRefreshUrl();
}
