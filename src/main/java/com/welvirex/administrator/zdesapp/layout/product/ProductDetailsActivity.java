/*
 * Shows one product's details on a scrolling page. The product id comes from the launching intent,
 * the header views are looked up once, and a WebView helper is built. Each refresh then asks the
 * server for that product and fills the text fields, a picture banner and an HTML body from the
 * reply. The WebView client ties the end of a refresh to page loading: closing the load dialog,
 * stopping the refresh indicator and hiding or keeping the empty view all happen when the HTML
 * finishes or fails. The banner is created on the first reply that has pictures, and its auto-play
 * follows onStart and onStop through the mStarted flag.
 */
package com.welvirex.administrator.zdesapp.layout.product;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.BannerComponent;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZScrollViewActivity;
import com.welvirex.administrator.zdesapp.ZActivity.ZWebViewActivity.ZWebViewUtil;
import com.welvirex.administrator.zdesapp.ZLang.ZDataUtil;
import com.welvirex.administrator.zdesapp.ZLang.ZDateFormat;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.model.adapter.YYRProduct;
import com.welvirex.administrator.zdesapp.okHttp.utils.YYRGlide;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsActivity extends ZScrollViewActivity {
    /**
     * Container that the picture banner is inserted into, as its child at index 2.
     */
    private LinearLayout baseLayout;
    /*标题*/
    private TextView title_view;
    /*用户昵称*/
    private TextView nick_view;
    /*用户头像*/
    private ImageView head_pic_view;
    /*发表时间*/
    private TextView time_view;
    /*阅读时间*/
    private TextView read_time_view;
    /*图片路径*/
    private List<String> pictures;
    /*产品规格*/
    private TextView specificationsView;
    /*价格*/
    private TextView price_view;
    /*产品优势*/
    private TextView super_view;
    /*公司地址*/
    private TextView company_view;
    /*联系方式*/
    private TextView tel_view;
    /*产品简介*/
    private TextView gist_view;
    /*产品内容*/
    private WebView content_view;
    /*自定义WebView帮助类*/
    private ZWebViewUtil mWebViewUtil;

    @Override
    protected int initScrollViewId() {
        return R.layout.activity_prodect_details_header;
    }

    @Override
    protected void initScrollView() {
        // A missing extra gives 0, and that 0 is still sent to queryDetails on refresh; this
        // assignment replaces the field's initial value declared further down.
        mProductId = getIntent().getIntExtra("product_id_key", 0);
        // Starts empty so the banner adapter reports zero pages until the first refresh succeeds.
        pictures = new ArrayList<>();

        baseLayout = findViewById(R.id.baseLayout);
        title_view = findViewById(R.id.title_view);
        nick_view = findViewById(R.id.nick_view);
        head_pic_view = findViewById(R.id.head_pic_view);
        time_view = findViewById(R.id.time_view);
        read_time_view = findViewById(R.id.read_time_view);
        specificationsView = findViewById(R.id.specifications_view);
        price_view = findViewById(R.id.price_view);
        super_view = findViewById(R.id.super_view);
        company_view = findViewById(R.id.company_view);
        tel_view = findViewById(R.id.tel_view);
        gist_view = findViewById(R.id.gist_view);
        content_view = findViewById(R.id.content_view);
        // The client's callbacks refer back to mWebViewUtil, which is assigned by the time any
        // page load starts.
        mWebViewUtil = new ZWebViewUtil.Builder(content_view).setWebViewClient(new WebViewClient() {
            // Set by a failed main load and cleared at each page start, so onPageFinished knows
            // whether the empty view should stay.
            private boolean mLoadFailed;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Reset here so a failure from an earlier load does not stop a later successful
                // load from hiding the empty view.
                mLoadFailed = false;
                // Network images are blocked while the page loads and unblocked in onPageFinished,
                // so the page text can render before images download.
                mWebViewUtil.getSettings().setBlockNetworkImage(true);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Page finish ends a refresh: it hides the empty view unless the load failed,
                // closes the load dialog, unblocks images and stops the refresh indicator.
                if (!mLoadFailed) {
                    onEmptyHide();
                }
                getLoadDialog().dismiss();
                mWebViewUtil.getSettings().setBlockNetworkImage(false);
                // The refresh indicator stops here rather than when the data arrives, so a refresh
                // lasts until the HTML body has loaded.
                refreshLayout.finishRefresh();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The older callback carries no request to check, so any error it reports marks
                // the whole load as failed.
                mLoadFailed = true;
                onEmptyShow(description);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame errors count as a failed load; a failing sub-resource such as
                // one image still shows the empty view with its description, but onPageFinished
                // then hides it again.
                if (request.isForMainFrame()) {
                    mLoadFailed = true;
                }
                onEmptyShow(error.getDescription());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Both overloads pass to the same static helper, so older and newer WebView
                // versions decide navigation alike; the helper's class is named in full because
                // the imported ZWebViewUtil is a different class.
                return com.welvirex.administrator.zdesapp.ZViewUtil.ZWebViewUtil.onShouldOverrideUrlLoading(view,
                        request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return com.welvirex.administrator.zdesapp.ZViewUtil.ZWebViewUtil.onShouldOverrideUrlLoading(view, url);
            }
        }).create();
    }

    /**
     * The inflated banner block; stays null until a refresh returns at least one picture.
     */
    private View mImagesView;
    private BannerComponent bannerComponent;
    /**
     * True between onStart and onStop, so a banner created after the activity became visible can
     * start auto-play at once.
     */
    private boolean mStarted;

    /**
     * Handles three cases: a null list does nothing; a non-empty list creates the banner on the
     * first call and afterwards only shows it and refreshes the adapter; an empty list hides an
     * existing banner. For example, three URLs on the first refresh inflate and insert the block,
     * and a later reply with zero pictures sets it to GONE.
     */
    public void initImage() {
        List<String> picture = pictures;
        if (picture == null) {
            return;
        }
        if (picture.size() > 0) {
            if (mImagesView == null) {
                mImagesView = getLayoutInflater().inflate(R.layout.activity_prodect_details_picture, null);
                // Inserted as the third child, so baseLayout must already hold at least two
                // children.
                baseLayout.addView(mImagesView, 2);
                ViewPager mViewPager = mImagesView.findViewById(R.id.view_pager);
                Indicator indicator = mImagesView.findViewById(R.id.indicator_view);
                mViewPager.setOffscreenPageLimit(2);
                bannerComponent = new BannerComponent(indicator, mViewPager, false);
                bannerComponent.setAdapter(adapter);
                // onStart only starts a banner that already exists, so a banner built while the
                // activity is visible starts its own auto-play here.
                if (mStarted) {
                    bannerComponent.startAutoPlay();
                }
            } else {
                mImagesView.setVisibility(View.VISIBLE);
                // The adapter reads the pictures field directly, so notifying it is enough to show
                // the new list.
                adapter.notifyDataSetChanged();
            }
        } else {
            if (mImagesView != null) {
                mImagesView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the pictures field at each call rather than keeping a copy, so reassigning pictures in
     * onRefreshing changes what it shows once notified.
     */
    private IndicatorViewPager.IndicatorViewPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
        @Override
        public int getCount() {
            if (pictures == null) {
                return 0;
            }
            return pictures.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_prodect_details_picture_tag, container, false);
            }
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_prodect_details_picture, container, false);
            }
            // The page layout's root must be an ImageView; recycled pages are loaded again with
            // the picture for their new position.
            ImageView imageView = (ImageView) convertView;
            YYRGlide.into(imageView, pictures.get(position));
            return convertView;
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        mStarted = true;
        if (bannerComponent != null) {
            bannerComponent.startAutoPlay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStarted = false;
        if (bannerComponent != null) {
            bannerComponent.stopAutoPlay();
        }
    }

    /**
     * Declared here but set in initScrollView before any refresh can run.
     */
    private int mProductId = 0;

    @Override
    protected void onRefreshing(int refreshType) {
        getProductOkhttp().queryDetails(mProductId, new ZOkhttpUtil.OnOkhttpResult() {
            @Override
            public void onResult(OkhttpModel Okhttp) {
                // All view updates from the response are posted through handler rather than made
                // inside the callback.
                handler.post(() -> {
                    if (Okhttp.getSuccess()) {
                        // A reply that reports success but does not parse into a product is still
                        // treated as a refresh failure, using the server's message.
                        YYRProduct.Builder bean = YYRProduct.initSelf(Okhttp.getBody());
                        if (bean == null) {
                            onRefreshFailure(Okhttp.getMessage());
                            return;
                        }
                        title_view.setText(bean.getTitle());
                        YYRGlide.Views.setUserHeaderPicture(head_pic_view, bean.getAuthorHeaderPicture());
                        nick_view.setText(bean.getAuthorNick());
                        YYRGlide.Views.setUserVipPicture(nick_view, bean.getAuthorVipPicture(),0,0);
                        // The publish time is formatted by valueOfPHP as year-month-day.
                        time_view.setText(ZDataUtil.valueOfPHP(bean.getPublishTime(), ZDateFormat.YYYY_MM_DD));
                        read_time_view.setText(getContext().getString(R.string.yyr_read_time, bean.getReadTime()));
                        pictures = bean.getPictures();
                        // pictures must be assigned before initImage, because initImage and the
                        // adapter both read the field.
                        initImage();
                        specificationsView.setText(bean.getSpecifications());
                        price_view.setText(bean.getPrice());
                        super_view.setText(bean.getAdvantage());
                        company_view.setText(bean.getCompanyAddress());
                        tel_view.setText(bean.getPhone());
                        gist_view.setText(bean.getGist());
                        // Loading this HTML starts the WebView cycle whose onPageFinished ends the
                        // refresh.
                        com.welvirex.administrator.zdesapp.ZViewUtil.ZWebViewUtil.setHtml(content_view, bean.getContent());

                        onRefreshSuccess();
                    } else {
                        onRefreshFailure(Okhttp.getMessage());
                    }
                });
            }
        });
    }
}
