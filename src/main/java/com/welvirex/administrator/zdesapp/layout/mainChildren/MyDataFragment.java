/*
 * Shows the signed-in user's own profile page: it looks up the header picture, nickname, VIP label
 * and three count labels, routes taps on twenty views to other screens, and on each refresh
 * queries the user's data and fills those views. The refresh writes into the views that
 * initScrollView looks up, so it depends on that lookup having already run. The refresh also
 * caches the header URL, name, VIP due time and VIP level in fields. The click handler reads those
 * fields to pass them as extras and to decide whether two entries open or show the VIP dialog.
 */
package com.welvirex.administrator.zdesapp.layout.mainChildren;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZFragment.ZScrollViewFragment;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZView.dialog.ZDialogUtils;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.layout.article.ArticleDraftListActivity;
import com.welvirex.administrator.zdesapp.layout.article.ArticleListActivity;
import com.welvirex.administrator.zdesapp.layout.me.list.MeStatisticsActivity;
import com.welvirex.administrator.zdesapp.layout.me.list.MyArticleCollectActivity;
import com.welvirex.administrator.zdesapp.layout.me.list.MyCommentActivity;
import com.welvirex.administrator.zdesapp.layout.me.list.MyDistributionActivity;
import com.welvirex.administrator.zdesapp.layout.me.list.MyFansActivity;
import com.welvirex.administrator.zdesapp.layout.me.list.MyFollowActivity;
import com.welvirex.administrator.zdesapp.layout.me.list.MyWalletActivity;
import com.welvirex.administrator.zdesapp.layout.me.msg.MyMicroBusinesscardActivity;
import com.welvirex.administrator.zdesapp.layout.me.msg.MyModHeadpicActivity;
import com.welvirex.administrator.zdesapp.layout.me.msg.MyModMsgActivity;
import com.welvirex.administrator.zdesapp.layout.product.ProductDraftListActivity;
import com.welvirex.administrator.zdesapp.layout.product.ProductListActivity;
import com.welvirex.administrator.zdesapp.layout.setting.SettingActivity;
import com.welvirex.administrator.zdesapp.layout.vip.MainVIPActivity;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.model.YYRUserUtil;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

import org.json.JSONException;

/**
 * 我     已登录
 */
public class MyDataFragment extends ZScrollViewFragment {
    /**
     * Views kept as fields because onRefreshing writes into them after the response arrives, and
     * two of them also get click listeners.
     */
    private ImageView headpic_img;
    private TextView nick_lab, vip_data_lab, article_num_lab, product_num_lab, read_num_lab;

    /**
     * Finds the views in the inflated scroll content and attaches one shared listener. The switch
     * in clickListener dispatches on the view id, so any id registered here needs a matching case
     * there, or the tap does nothing.
     */
    @Override
    protected void initScrollView() {
        toolbar.setCenterTitle(R.string.z_me_data);
        onEmptyHide();
        headpic_img = findViewById(R.id.headpic_img);
        nick_lab = findViewById(R.id.nick_lab);
        vip_data_lab = findViewById(R.id.vip_data_lab);
        article_num_lab = findViewById(R.id.article_num_lab);
        product_num_lab = findViewById(R.id.product_num_lab);
        read_num_lab = findViewById(R.id.read_num_lab);
        // A single instance serves all twenty registrations, since the handler carries no per-view
        // state and only switches on v.getId().
        clickListener onClick = new clickListener();
        headpic_img.setOnClickListener(onClick);
        vip_data_lab.setOnClickListener(onClick);
        findViewById(R.id.data_view).setOnClickListener(onClick);
        findViewById(R.id.article_list_view).setOnClickListener(onClick);
        findViewById(R.id.article_view).setOnClickListener(onClick);
        findViewById(R.id.product_view).setOnClickListener(onClick);
        findViewById(R.id.product_list_view).setOnClickListener(onClick);
        findViewById(R.id.product_draft_view).setOnClickListener(onClick);
        findViewById(R.id.read_view).setOnClickListener(onClick);
        findViewById(R.id.vip_view).setOnClickListener(onClick);
        findViewById(R.id.micro_business_card_view).setOnClickListener(onClick);//微名片
        findViewById(R.id.comment_view).setOnClickListener(onClick);
        findViewById(R.id.collect_view).setOnClickListener(onClick);
        findViewById(R.id.follow_view).setOnClickListener(onClick);
        findViewById(R.id.fans_view).setOnClickListener(onClick);
        findViewById(R.id.article_draft_view).setOnClickListener(onClick);//文章草稿
        findViewById(R.id.distribution_view).setOnClickListener(onClick);//申请分销商
        findViewById(R.id.wallet_view).setOnClickListener(onClick);//我的钱包
        findViewById(R.id.setting_view).setOnClickListener(onClick);
        findViewById(R.id.statistics_lab).setOnClickListener(onClick);
    }

    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Runs for every tapped view before the id switch, including ids that match no case.
            ZViewUtils.Delayed(v);
            switch (v.getId()) {
                // Statistics needs a VIP level above zero. mVipLevel starts at 0 and is only
                // raised by a successful refresh, so a tap before that shows the VIP dialog. After
                // a refresh that returned level 1, the same tap opens MeStatisticsActivity.
                case R.id.statistics_lab:
                    if (mVipLevel > 0)
                        YIntent.go(getContext(), MeStatisticsActivity.class);
                    else
                        ZDialogUtils.showVip(getContext());
                    break;
                // Passes the cached header URL, which is null until a refresh has succeeded.
                case R.id.headpic_img:
                    YIntent.newBuilder(activity)
                            .putExtra("user_header_picture_url_key", mUserHeader)
                            .setClass(MyModHeadpicActivity.class)
                            .go();
                    break;
                case R.id.data_view:
                    YIntent.go(getContext(), MyModMsgActivity.class);
                    break;
                // The list row and the count view open the same article list. The product pair
                // below works the same way.
                case R.id.article_list_view:
                case R.id.article_view:
                    YIntent.go(getContext(), ArticleListActivity.class);
                    break;
                case R.id.product_list_view:
                case R.id.product_view:
                    YIntent.go(getContext(), ProductListActivity.class);
                    break;
                case R.id.product_draft_view:
                    YIntent.go(getContext(), ProductDraftListActivity.class);
                    break;
                case R.id.read_view:
                    break;
                // The VIP label and the VIP row both open the VIP screen with the cached header,
                // name and due time. Before any successful refresh these are null, null and 0.
                case R.id.vip_data_lab:
                case R.id.vip_view:
                    YIntent.newBuilder(activity)
                            .putExtra("user_header_picture_url_key", mUserHeader)
                            .putExtra("user_user_name_key", mUsername)
                            .putExtra("user_vip_due_time_key", mVipDueTime)
                            .setClass(MainVIPActivity.class)
                            .go();
                    break;
                // Gated the same way as statistics: level 0 shows the VIP dialog instead of
                // opening the card screen.
                case R.id.micro_business_card_view:
                    if (mVipLevel > 0)
                        YIntent.go(getContext(), MyMicroBusinesscardActivity.class);
                    else
                        ZDialogUtils.showVip(getContext());
                    break;
                case R.id.comment_view:
                    YIntent.go(getContext(), MyCommentActivity.class);
                    break;
                case R.id.collect_view:
                    YIntent.go(getContext(), MyArticleCollectActivity.class);
                    break;
                case R.id.follow_view:
                    YIntent.go(getContext(), MyFollowActivity.class);
                    break;
                case R.id.fans_view:
                    YIntent.go(getContext(), MyFansActivity.class);
                    break;
                case R.id.article_draft_view:
                    YIntent.go(getContext(), ArticleDraftListActivity.class);
                    break;
                case R.id.distribution_view:
                    YIntent.go(getContext(), MyDistributionActivity.class);
                    break;
                case R.id.wallet_view:
                    YIntent.go(getContext(), MyWalletActivity.class);
                    break;
                case R.id.setting_view:
                    YIntent.go(getContext(), SettingActivity.class);
                    break;
            }
        }
    }

    /**
     * Layout inflated as the scroll content; every id looked up in initScrollView must exist in
     * it.
     */
    @Override
    protected int initScrollViewId() {
        return R.layout.activity_my_data;
    }

    /**
     * Cached from the last successful refresh and read only by the click handler. A failed refresh
     * leaves the previous values in place.
     */
    private String mUserHeader, mUsername;
    private long mVipDueTime;
    /**
     * Defaults to 0 so that the VIP-gated entries stay closed until the server reports a level.
     */
    private int mVipLevel = 0;

    /**
     * The page argument is not used: each refresh reloads the whole profile with one query.
     */
    @Override
    protected void onRefreshing(int page) {
        getMyOkhttp().queryDataOkHttp(new ZOkhttpUtil.OnOkhttpResult() {
            @Override
            public void onResult(final OkhttpModel okhttpModel) {
                // The result is applied inside a runnable posted to handler, so the view writes
                // happen on the handler's thread rather than in the network callback.
                handler.post(() -> {
                    if (okhttpModel.getSuccess()) {
                        try {
                            // The builder parses the response body and fills each bound view as it
                            // is chained. Any JSONException skips the remaining assignments, so
                            // fields not yet set keep their earlier values.
                            YYRUserUtil.Builder userInfo = YYRUserUtil.newBuilder(okhttpModel.getBody())
                                    .headerPicture(headpic_img)
                                    .name(nick_lab)
                                    .articleNum(article_num_lab)
                                    .productNum(product_num_lab)
                                    .readNum(read_num_lab)
                                    .vipDueTime(vip_data_lab);
                            // These getters read back what the builder parsed, so the click extras
                            // match what the views now show.
                            mUserHeader = userInfo.getHeaderPicture();
                            mUsername = userInfo.getName();
                            mVipDueTime = userInfo.getVipDueTime();
                            mVipLevel = userInfo.getVipLevel();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast(e.getMessage());
                        }
                    } else
                        Toast(okhttpModel.getMessage());
                    // Called on every path, including failure and parse errors, so the base class
                    // is always told the refresh finished.
                    onRefreshSuccess();
                });
            }
        });
    }
}
