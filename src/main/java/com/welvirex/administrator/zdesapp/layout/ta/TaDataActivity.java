/*
 * Shows another user's profile as a recycler list: a header with avatar, nick, VIP mark, follow
 * button and read and article counts, above that user's articles. initRecyclerView takes the user
 * id from the "user_id_key" extra; setRefreshData sends it with the password to the URL from
 * setRefreshUrl, and setSuccessData turns each response into article models. On the header page,
 * onRefreshing also checks follow state through ZFollowUtils and loads the header through
 * TaOkhttps before deferring to the base class. Tapping the header opens TaBusinessCardActivity
 * for the same user, and tapping an article opens ArticleDetailsActivity.
 */
package com.welvirex.administrator.zdesapp.layout.ta;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZRecyclerActivity.ZBaseRecyclerActivity;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZView;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZFollowUtils;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.adapter.ta.TADataAdapter;
import com.welvirex.administrator.zdesapp.layout.article.ArticleDetailsActivity;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.model.RefreshResultModel;
import com.welvirex.administrator.zdesapp.model.YYRUserUtil;
import com.welvirex.administrator.zdesapp.model.adapter.YYRArticleModels;
import com.welvirex.administrator.zdesapp.okHttp.ta.TaOkhttps;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;
import com.welvirex.administrator.zdesapp.model.YYRConstants;

import org.json.JSONObject;

/**
 * 他的信息
 * <br/><br/>
 */
public class TaDataActivity extends ZBaseRecyclerActivity {
    /**
     * Kept as the String from the extra; the follow check converts it with Integer.valueOf.
     */
    private String userid;              //用户id
    /**
     * Built once, bound to follow_lab, in initHeaderView.
     */
    private ZFollowUtils followUtil;  //关注
    //Header View
    private View headerView;            //headerView
    private ImageView headpic_img;      //头像
    private TextView nick_lab;          //昵称
    private ImageView vip_img;          //vip标签
    private TextView follow_lab;        //关注标签
    private TextView read_num_lab;      //阅读
    private TextView article_num_lab;   //文章

    @Override
    protected void initRecyclerView() {
        //传过来的id
        userid = getYYRIntent().getStringExtra("user_id_key");
    }

    /**
     * Turns a tapped row into its article id and hands it to onLookEvent.
     */
    private class onItemClickListener implements ZView.OnItemClickListener<YYRArticleModels.Builder> {
        @Override
        public void onItemClick(View v, int position, YYRArticleModels.Builder model) {
            onLookEvent(model.getArticleId());
        }
    }

    /**
     * 返回自己需要样式的适配器
     *
     * @return
     */
    @Override
    protected ZBaseAdapter getBaseAdapter() {
        TADataAdapter adapter = new TADataAdapter(arrayList);
        // initHeaderView returns the cached header after the first call, so the adapter and the
        // view fields always point at the same header.
        adapter.addHeaderView(initHeaderView());
        adapter.setOnItemClickListener(new onItemClickListener());
        return adapter;
    }

    private View initHeaderView() {
        // Inflating only once keeps headpic_img, nick_lab and the rest tied to the header that is
        // actually shown in the list.
        if (headerView == null) {
            //当前页面
            headerView = View.inflate(this, R.layout.activity_ta_data_header, null);
            // The whole header is one click target that leads to the business card.
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ZViewUtils.Delayed(view);
                    // Passes the same userid on, so the card page loads the user shown here.
                    getYYRIntent()
                            .putExtra("user_id_key", userid)
                            .setClass(TaBusinessCardActivity.class)
                            .go();
                }
            });
            //头像
            headpic_img = (ImageView) headerView.findViewById(R.id.headpic_img);
            //昵称
            nick_lab = (TextView) headerView.findViewById(R.id.nick_lab);
            //VIP 标识
            vip_img = (ImageView) headerView.findViewById(R.id.vip_img);
            //关注
            follow_lab = (TextView) headerView.findViewById(R.id.follow_btn);
            // ZFollowUtils needs follow_lab, so it can only be built after the header is inflated.
            if (followUtil == null) {
                followUtil = new ZFollowUtils(context, handler, follow_lab);
            }
            //阅读量
            read_num_lab = (TextView) headerView.findViewById(R.id.read_num_lab);
            //文章量
            article_num_lab = (TextView) headerView.findViewById(R.id.article_num_lab);
        }
        return headerView;
    }

    /**
     * 返回加载时需要传递的数据
     *
     * @return
     */
    @Override
    protected JSONObject setRefreshData() {
        // Stays null if building the object throws; the null is then returned as the request data.
        JSONObject jsonObject = null;
        try {
            // Android's JSONObject.put with a null value drops the key, so a missing userid sends
            // a body without "userid".
            jsonObject = new JSONObject()
                    .put("userid", userid)
                    .put("pwd", getUserPassword());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected Object setSuccessData(Object obj) {
        // Converts each raw response into the article models that TADataAdapter shows.
        return YYRArticleModels.Preview.init(obj);
    }

    @Override
    protected void onRefreshing(int page) {
        //首页刷新时加载头部信息
        if (page == YYRConstants.Refresh.header) {
            //关注
            try {
                // Integer.valueOf throws NumberFormatException for a non-numeric or null id; the
                // catch then skips the follow check while the header request below still goes out.
                followUtil.getIsFollow(Integer.valueOf(userid));
            } catch (Exception e) {
                e.printStackTrace();
            }
            TaOkhttps.queryTaDataOkhttp(context, userid, new ZOkhttpUtil.OnOkhttpCall() {
                @Override
                public void onSuccess(OkhttpModel model) {
                    // The header views are set in a Runnable posted to handler, not in the network
                    // callback itself.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Built from the raw body string; if building or any setter
                                // throws, the catch leaves the header views as they were.
                                YYRUserUtil yyrUserUtil = new YYRUserUtil(model.getBody());
                                //头像
                                yyrUserUtil.headerPicture(headpic_img)
                                        .nick(nick_lab)
                                        .vipPicture(vip_img)
                                        .articleNum(article_num_lab)
                                        .readNum(read_num_lab);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
        // Called after the header requests start, so the article list loads on every page, the
        // header page included.
        super.onRefreshing(page);
    }

    /**
     * The header holds the user and their 关注, so the list stays shown, over the empty message,
     * for a user who has written nothing.
     */
    @Override
    protected void onRefreshFinally(RefreshResultModel model) {
        super.onRefreshFinally(model);
        // Set after super.onRefreshFinally, so it takes effect over any visibility that call gave
        // contentView.
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * 查看博客
     *
     * @param id
     */
    protected void onLookEvent(int id) {
        try {
            // The article id goes as an int extra under "article_id_key"; any exception while
            // starting the screen is caught and printed.
            getYYRIntent().putExtra("article_id_key", id).setClass(ArticleDetailsActivity.class).go();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回数据的Url
     *
     * @return
     */
    @Override
    protected String setRefreshUrl() {
        return "https://www.app-host.example/api/userinfo/myArticle";
    }
}
