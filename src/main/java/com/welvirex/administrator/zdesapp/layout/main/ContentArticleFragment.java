/*
 * Hosts a two-tab pager of article lists, with ContentNewFragment under "最新" and
 * ContentHomeFragment under "热门", both as child fragments. onCreateView inflates the layout and
 * finds the TabLayout and ViewPager. The handler message and then a posted Runnable defer building
 * the pages and setting the TabAdapter until after the view has been returned.
 */
package com.welvirex.administrator.zdesapp.layout.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.adapter.TabAdapter;
import com.welvirex.administrator.zdesapp.utils.SharedPreferences.SettingUtils;

import java.util.ArrayList;

public class ContentArticleFragment extends Fragment {
    private View view;
    private Context context;
    private SettingUtils set;
    private ViewPager viewPager;
    private TabLayout btn_tab;
    private ArrayList<Fragment> listFragment;
    private ArrayList<String> list;
    private final int rsfreshMsg = 0;
    private final int initMsg = 1;
    private final int verMsg = 2;
    private final int newmsgMsg = 3;
    /**
     * The no-argument Handler delivers on the Looper of the thread that constructs the fragment.
     * Only initMsg is handled, and it goes to bottomNav; other codes do nothing.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case initMsg:
                    bottomNav();//底部列表
                    break;
            }
        }
    };

    /**
     * 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.activity_main_content_fragment_article, container, false);
        context=getActivity();
        set=new SettingUtils(context);
        initView();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView(){
        btn_tab=(TabLayout) view.findViewById(R.id.btn_tab);
        viewPager=(ViewPager) view.findViewById(R.id.viewPager);
        // The message only runs after onCreateView has returned, so btn_tab and viewPager are
        // already assigned when bottomNav uses them.
        handler.sendEmptyMessage(initMsg);
    }

    /**
     * 底部列表设置
     */
    private void bottomNav(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                btn_tab.setupWithViewPager(viewPager);
                // listFragment and list are filled in step, so the title at index i labels the
                // fragment at index i.
                listFragment = new ArrayList<>();
                list = new ArrayList<>();
                listFragment.add(new ContentNewFragment());
                list.add("最新");
                listFragment.add(new ContentHomeFragment());
                list.add("热门");
                btn_tab.setupWithViewPager(viewPager);
                // getChildFragmentManager is used because the pages are nested inside this
                // fragment. The TabLayout was linked to the pager before this adapter existed, and
                // it picks up the adapter when it is set here.
                viewPager.setAdapter(new TabAdapter(context, getChildFragmentManager(), listFragment,list));
            }
        });
    }


}
