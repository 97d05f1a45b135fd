/*
 * Extends ListView into a load-more list that acts as its own scroll listener. onScroll records
 * where the visible window ends. When scrolling stops with that window at the end,
 * onScrollStateChanged asks the ILoadListener for more data and shows the footer's loading layout.
 * isLoading blocks repeat requests until loadFinish or loadLastData clears it.
 */
package com.welvirex.administrator.zdesapp.utils.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.utils.RegexUtils;

public class MyListView extends ListView implements AbsListView.OnScrollListener {

    private View footer;
    private int totalItemCount;
    private int lastVisibleItem;
    private int firstVisibleItem;

    private boolean isLoading = false;
    private ILoadListener mListener;
    private boolean finish = false;

    public MyListView (Context context) {
        super(context);
        initView(context);
    }

    public MyListView (Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyListView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * loadData is asked for the next page, and isScroll receives the end of the visible window on
     * every scroll-state change.
     */
    public interface ILoadListener{
        void loadData();
        void isScroll(int last);
    }
    public void setOnILoadListener(ILoadListener listener){
        mListener = listener;
    }

    /**
     * The footer is added once with its loading layout hidden, so the list starts without it
     * showing.
     */
    private void initView(Context context) {
        footer = LayoutInflater.from(context).inflate(R.layout.activity_list_footer, null);
        this.addFooterView(footer);
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        this.setOnScrollListener(this);
    }
    /**
     * 加载完成，隐藏底部布局
     */
    public void loadFinish() {
        this.isLoading =false;
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
    }
    /**
     * 通知最后一项
     */
    public void loadLastData(View view) {
        // Clears loading and hides the loading layout like loadFinish, then shows the given view
        // if RegexUtils.isNotNull accepts it.
        isLoading =false;
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        if (RegexUtils.isNotNull(view)) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {//滑动状态改变时调用

        // mListener is called without a check, so setOnILoadListener must be called before the
        // user scrolls.
        mListener.isScroll(lastVisibleItem);
        // lastVisibleItem is one past the last visible position and totalItemCount counts the
        // footer. With 20 rows plus the footer (21), a first position of 16 with 5 visible gives
        // 21, so a load starts once scrolling settles.
        if(lastVisibleItem == totalItemCount && scrollState == SCROLL_STATE_IDLE){
            if(!isLoading){
                isLoading =true;
                //底部布局显示
                this.mListener.loadData();
                footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            this.firstVisibleItem = firstVisibleItem;
            // Exclusive end of the visible range; for example, first 10 with 6 visible gives 16.
            this.lastVisibleItem = firstVisibleItem + visibleItemCount;
            this.totalItemCount = totalItemCount;
    }

}
