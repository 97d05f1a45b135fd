/*
 * Runs the app's main screen, which shows either a login prompt or a four-tab pager, depending on
 * the stored login flag from getSet(). onCreate looks up both layouts once and then calls
 * bottomNav, which makes exactly one of them visible. The login flag is read again in onResume and
 * in onFragmentCallback, but the layout is only switched again when the stored main-refresh flag
 * is set or a fragment reports code 805. At startup it also starts a version check and, if the
 * user is logged in, asks the server whether the saved login is still valid. A double Back press
 * within two seconds ends the process.
 */
package com.welvirex.administrator.zdesapp.layout.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZBaseActivity;
import com.welvirex.administrator.zdesapp.ZActivity.ZFragment.ZFragment;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZVersion;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YAlertDialog;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YDialog;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YYRBottomDialog;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YYRDialogRecyclerView;
import com.welvirex.administrator.zdesapp.adapter.main.MainBottomTabAdapter;
import com.welvirex.administrator.zdesapp.layout.article.ArticleWriteActivity;
import com.welvirex.administrator.zdesapp.layout.login.LoginRegisterActivity;
import com.welvirex.administrator.zdesapp.layout.mainChildren.FollowArticleFragment;
import com.welvirex.administrator.zdesapp.layout.mainChildren.HomeFragment;
import com.welvirex.administrator.zdesapp.layout.mainChildren.MyDataFragment;
import com.welvirex.administrator.zdesapp.layout.mainChildren.MyNoticeFragment;
import com.welvirex.administrator.zdesapp.layout.product.ProductWriteActivity;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.model.YYRConstants;
import com.welvirex.administrator.zdesapp.okHttp.login.LoginOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

import java.util.ArrayList;

/**
 * Child fragments report back through onFragmentCallback, which is how a login change inside a tab
 * reaches this activity.
 */
public class MainActivity extends ZBaseActivity implements ZFragment.OnFragmentCall {
    private LinearLayout login_linear;
    private LinearLayout tab_linear;//底部导航布局
    private SViewPager viewPager;
    private FixedIndicatorView indicator;
    private IndicatorViewPager indicatorViewPager;
    private MainBottomTabAdapter adapter;
    /**
     * Built on the first onBottomDialogClick call and shown again afterwards, so the item list and
     * listeners are set up only once.
     */
    private YYRBottomDialog bottomDialog=null;
    /**
     * Indexed by the item position in the z_choice_write array, so that array must not have more
     * items than this one or images[position] goes out of bounds.
     */
    private final int []images ={R.drawable.yyr_ic_main_bottom_article,R.drawable.yyr_ic_main_bottom_product};
    /**
     * Its order is the tab order and must match listFragmentName, because the adapter pairs the
     * two lists by index.
     */
    private ArrayList<Fragment> listFragment = new ArrayList<>();//Fragment集合
    private String[] listFragmentName;//Fragment中文名
    /**
     * Time of the last Back press that showed the exit toast. Starting at 0 makes the difference
     * huge, so the first press always shows the toast.
     */
    private long exitTime = 0L;
    private boolean isLogin=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Read before bottomNav, which uses it to choose the visible layout.
        isLogin = getSet().getIsLogin();
        // Both views must exist before bottomNav, which dereferences login_linear, tab_linear,
        // viewPager and adapter.
        if (login_linear ==null){
            login_linear = initLoginView();
        }
        if (tab_linear ==null){
            tab_linear= initBottomView();
        }
        bottomNav();
        // Only contacts the server when the stored flag says the user is logged in.
        isPasswordTrue();
        // The Upload instance is created on first use by getZVersion and started once per
        // onCreate.
        getZVersion().start();
    }

    private ZVersion.Upload zVersion = null;
    private ZVersion.Upload getZVersion() {
        if (zVersion ==null){
            zVersion = new ZVersion.Upload(this);
        }
        return zVersion;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is refreshed on every resume, but the visible layout only changes when some
        // other screen has set the main-refresh flag. That flag is cleared right away so the next
        // resume does not redraw again.
        isLogin = getSet().getIsLogin();
        if (getSet().getMainRefresh()){
            bottomNav();
            getSet().setMainRefresh(false);
        }
    }
    /** 密码已经改变，提醒用户重新登录 */
    private void isPasswordTrue() {
        if (getSet().getIsLogin()){
            new LoginOkhttp(context).queryIsLogin(new ZOkhttpUtil.OnOkhttpCall() {
                @Override
                public void onSuccess(final OkhttpModel model) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A false status in the response body is taken to mean the
                                // password changed, and the dialog offers a fresh login or closing
                                // the screen. A body that fails to parse is only printed and no
                                // dialog appears.
                                if (!new ZJson.Builder(model.getBody()).getStatus()){
                                    new YAlertDialog.Builder(context)
                                            .content(R.string.yyr_pwd_change)
                                            .onPositive(new YDialog.OnPositiveListener() {
                                                @Override
                                                public void onClick(YDialog dialog, View view) {
                                                    dialog.dismiss();
                                                    ZIntent.gotoLogin(context);
                                                }
                                            })
                                            .onNegative(new YDialog.OnNegativeListener() {
                                                @Override
                                                public void onClick(YDialog dialog, View view) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            }).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            // Example: exitTime is 0 and Back is pressed at 10000 ms; 10000 > 2000, so the toast
            // shows and exitTime becomes 10000. A second press at 11500 ms gives 1500, which is
            // not over 2000, so System.exit(0) stops the whole process. The key is consumed either
            // way.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ZToast.toast(context,"再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /** 登录布局（没登录时） */
    private LinearLayout initLoginView() {
        // The guard keeps the login and register click listeners from being attached more than
        // once.
        if (this.login_linear ==null){
            this.login_linear = findViewById(R.id.login_linear);
            findViewById(R.id.login_lab).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZIntent.gotoLogin(context);
                }
            });
            findViewById(R.id.register_lab).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YIntent.go(context,LoginRegisterActivity.class);
                }
            });
        }
        return this.login_linear;
    }
    /** 初始化底部导航栏 */
    private LinearLayout initBottomView() {
        if (this.tab_linear ==null){
            this.tab_linear = findViewById(R.id.tab_linear);
            this.viewPager = findViewById(R.id.sViewPager);
            this.indicator = findViewById(R.id.indicatorView);
            //颜色和缩放渐变
            int selectColor =getYYRContext().getColor(R.color.colorTheme);
            int unselectColor =getYYRContext().getColor(R.color.gray_44);
            indicator.setOnTransitionListener(new OnTransitionTextListener()
                    .setColor(selectColor, unselectColor).setSize(16.5f, 15));
            indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
            // The lists are reset before being filled so the adapter never sees duplicate
            // fragments.
            listFragmentName = null;
            listFragment.clear();
            listFragmentName = getResources().getStringArray(R.array.z_main_bottom_nav);
            listFragment.add(new HomeFragment());
            listFragment.add(new FollowArticleFragment());
            listFragment.add(new MyNoticeFragment());
            listFragment.add(new MyDataFragment());
            // A limit of 3 keeps the current page plus the other three alive, so all four tab
            // fragments survive switching.
            viewPager.setOffscreenPageLimit(3);
            adapter = new MainBottomTabAdapter(getSupportFragmentManager(), listFragmentName, listFragment);
            indicatorViewPager.setAdapter(adapter);
            // Inflated with indicator as the parent only for layout parameters (attach is false);
            // setCenterView then places it between the tabs. A tap on it opens the article editor
            // directly.
            final View centerView = getLayoutInflater().inflate(R.layout.tab_main_bottom_center, indicator, false);
            indicator.setCenterView(centerView);
            centerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v ==centerView){
                        YIntent.go(MainActivity.this, ArticleWriteActivity.class);
                    }
                }
            });
            indicatorViewPager.setOnIndicatorItemClickListener(new Indicator.OnIndicatorItemClickListener() {
                @Override
                public boolean onItemClick(View clickItemView, int position) {
                    // Returning false leaves the tap unhandled here, so the indicator still
                    // switches to the tapped tab.
                    return false;
                }
            });
        }
        return this.tab_linear;
    }
    /** 点击底部Style弹窗点击监听 */
    private void onBottomDialogClick(){
        if (this.bottomDialog==null){
            // Shows the choices in a two-column grid; each cell is a TextView with an icon above
            // its text.
            this.bottomDialog = new YYRBottomDialog.Builder(this)
                    .itemDecoration(YYRDialogRecyclerView.DECORATION_NONE)
                    .itemGridLayoutManager(2)
                    .item(R.array.z_choice_write)
                    .background(R.drawable.yyr_bg_main_bottom_dialog)
                    .onItemViewHolderCall(new YDialog.OnItemViewHolderCall() {
                        @Override
                        public void onCallback(YYRDialogRecyclerView.ViewHolder viewHolder, int position, Object title) {
                            final TextView view = (TextView) viewHolder.itemView;
                            view.setGravity(Gravity.CENTER);
                            view.setText(title.toString());
                            // The 15sp padding is converted by YYRConstants.Dimens.sp and
                            // truncated to whole pixels.
                            view.setCompoundDrawablePadding(YYRConstants.Dimens.sp(context,15f).intValue());
                            Drawable drawable = ContextCompat.getDrawable(context, images[position]);
                            // setCompoundDrawables uses the drawable's own bounds, so the bounds
                            // must be set first; here the icon is drawn at 64x64 px.
                            drawable.setBounds(0,0,64,64);
                            view.setCompoundDrawables(null,drawable,null,null);
                        }
                    }).onItemClickListener(new YDialog.OnItemClickListener() {
                        @Override
                        public void onClick(YDialog dialog, int position, int id) {
                        dialog.dismiss();
                            // Id 0 opens the article editor and id 1 the product editor; any other
                            // id only closes the dialog.
                            if (id==0){
                                YIntent.go(MainActivity.this, ArticleWriteActivity.class);
                            }else if (id==1){
                                YIntent.go(MainActivity.this, ProductWriteActivity.class);
                            }
                        }
                    }).onNegativeDrawable(R.drawable.yyr_ic_close,new YDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(YDialog dialog, View v, int negativeType) {
                            dialog.dismiss();
                        }
                    }).show();
        }else
            bottomDialog.show();
    }
    /** 是否登录 */
    private void bottomNav(){
        // When logged out, the pager is first moved back to the first tab and the adapter
        // refreshed, so that after the next login the tabs start on the home page.
        if (isLogin){
           this.login_linear.setVisibility(View.GONE);
           this.tab_linear.setVisibility(View.VISIBLE);
        }else{
            this.viewPager.setCurrentItem(0);
            adapter.notifyDataSetChanged();
            this.login_linear.setVisibility(View.VISIBLE);
            this.tab_linear.setVisibility(View.GONE);
        }
    }
    @Override
    public void onFragmentCallback(int id) {
        // 805 is the code a fragment sends when the login state may have changed; every other id
        // is ignored.
        if (id == 805){
            isLogin = getSet().getIsLogin();
            bottomNav();
        }
    }
}
