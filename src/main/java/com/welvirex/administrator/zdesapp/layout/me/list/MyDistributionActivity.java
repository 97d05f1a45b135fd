/*
 * Lists the user's distribution records under a header that shows the user's personal share link
 * and a share button. The link is formatted from a string resource with the user id, displayed in
 * the header, and passed to the share dialog. Each refresh posts the user id and stored password
 * value. After every refresh the list stays visible, even when it is empty.
 */
package com.welvirex.administrator.zdesapp.layout.me.list;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZRecyclerActivity.ZBaseRecyclerActivity;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.dialog.ZShareDialog;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.adapter.mylist.MyDistributionAdapter;
import com.welvirex.administrator.zdesapp.model.RefreshResultModel;
import com.welvirex.administrator.zdesapp.model.adapter.YYRModels;

import org.json.JSONObject;

/**
 * Function：我的分销
 */
public class MyDistributionActivity extends ZBaseRecyclerActivity {

    protected MyDistributionAdapter baseAdapter;
    /**
     * The header view is built lazily and cached, and the fields that follow point into it.
     */
    private View header;
    private TextView link_lab;
    /**
     * This starts empty and is filled once the header is first built. The share button's listener
     * reads this field at click time.
     */
    private String link = "";
    private Button share_btn;

    @Override
    protected ZBaseAdapter getBaseAdapter() {
        toolbar.setCenterTitle(R.string.yyr_my_distribution);
        MyDistributionAdapter adapter = new MyDistributionAdapter(arrayList);
        // The header is attached before the adapter is returned, so it is in place before any data
        // arrives.
        adapter.addHeaderView(initHeaderView());
        return adapter;
    }

    protected View initHeaderView(){
        // Because the header is built only once, later calls return the same view and do not
        // inflate it or rebind the button again.
        if (header == null){
            header = View.inflate(this, R.layout.activity_my_distribution_header, null);
            link_lab = (TextView) header.findViewById(R.id.link_lab);
            // The resource string is formatted with getUserid(). The same text is shown in
            // link_lab and used as the shared link.
            link = getResources().getString(R.string.http_my_distribution, getUserid());
            link_lab.setText(link);
            share_btn = (Button) header.findViewById(R.id.share_btn);
            share_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZViewUtils.Delayed(v);
                    // A new share dialog is built on every click, with the current link and fixed
                    // title and body text.
                    new ZShareDialog.Website(context)
                            .link(link)
                            .title("来自示例之家的分享")
                            .content("爱写作的生意人，生意都不会差")
                            .show();
                }
            });
        }
        return header;
    }

    /**
     * The header holds the user's link, so the list stays shown, over the empty message, before
     * anyone has bought through it.
     */
    @Override
    protected void onRefreshFinally(RefreshResultModel model) {
        super.onRefreshFinally(model);
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    protected Object setSuccessData(Object model) {
        return YYRModels.Distribution.init(model);
    }

    @Override
    protected JSONObject setRefreshData() {
        // The user id goes under "userid" and getUserPassword() under "code". If building the JSON
        // throws, the stack trace is printed and null is returned.
        try {
            return new JSONObject()
                    .put("userid",getUserid())
                    .put("code", getUserPassword());
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected String setRefreshUrl() {
        return "https://www.site.example/api/userinfo/myFenxiao";
    }

}
