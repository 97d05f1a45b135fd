/*
 * Lists the users whom the signed-in user follows and lets each row be unfollowed or followed
 * again. The flow matches the fan list: a tap opens the profile page, and a child-view click sends
 * delFollow or addFollow based on the row's flag. A row is refreshed only when the transport
 * succeeds and the JSON status is true. Here the other user is identified by getFollowTaId(), and
 * every loaded row starts out marked as followed.
 */
package com.welvirex.administrator.zdesapp.layout.me.list;

import android.view.View;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZRecyclerActivity.ZBaseRecyclerActivity;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZView;
import com.welvirex.administrator.zdesapp.adapter.mylist.MyFollowAdapter;
import com.welvirex.administrator.zdesapp.layout.ta.TaDataActivity;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.model.adapter.YYRUser;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;

/**
 * Function：我的关注
 */
public class MyFollowActivity extends ZBaseRecyclerActivity {

    @Override
    protected ZBaseAdapter getBaseAdapter() {
        toolbar.setCenterTitle(R.string.z_me_follow);

        // The MY_FOLLOW mode selects the followed-users rendering of the shared adapter.
        return new MyFollowAdapter(arrayList, MyFollowAdapter.MY_FOLLOW)
                .setOnItemClickListener(new itemClickListener())
                .setOnItemChildClickListener(new itemClickListener());
    }


    @Override
    public String setRefreshUrl() {
        // The endpoint comes from the ZWebsites constant rather than a literal. No setRefreshData
        // override is present.
        return ZWebsites.getMyFollowUserListUrl;
    }

    @Override
    protected Object setSuccessData(Object model) {
        // Every row loaded from this list is set to followed. So the first child-view click on any
        // row sends delFollow.
        return YYRUser.Fans.init(model).setIsFollowTA(true);
    }

    protected void onLook(YYRUser.Builder builder){
        try {
            // The profile is opened with getFollowTaId(), the same id that the follow requests
            // use. Exceptions during launch are printed and swallowed.
            getYYRIntent()
                    .putExtra("user_id_key", builder.getFollowTaId())
                    .setClass(TaDataActivity.class)
                    .go();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onCancel(final int position, final YYRUser.Builder builder){
        getMyOkhttp().delFollow(builder.getFollowTaId(), new ZOkhttpUtil.OnOkhttpResult() {
            @Override
            public void onResult(OkhttpModel model) {
                final OkhttpModel finalModel = model;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // As in the fan list, a transport failure toasts its message, a false
                        // status leaves the row unchanged, and a parse exception is only printed.
                        if (finalModel.getSuccess()) {
                            try {
                                ZJson.Builder jsonBuilder = new ZJson.Builder(finalModel.getBody());
                                if (jsonBuilder.getStatus()) {
                                    // After a successful unfollow the row stays in the list,
                                    // marked not followed, so it can be followed again from the
                                    // same row.
                                    baseAdapter.onRefreshItem(position, builder.setIsFollowTA(false));
                                }
                                jsonBuilder.toastError(context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastPost(finalModel.getMessage());
                        }
                    }
                });
            }
        });
    }

    public void onAdd(final int position, final YYRUser.Builder builder) {
        getMyOkhttp().addFollow(builder.getFollowTaId(), new ZOkhttpUtil.OnOkhttpResult() {
            @Override
            public void onResult(OkhttpModel model) {
                final OkhttpModel finalModel = model;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalModel.getSuccess()){
                            try {
                                ZJson.Builder jsonBuilder = new ZJson.Builder(finalModel.getBody());
                                if (jsonBuilder.getStatus()){
                                    baseAdapter.onRefreshItem(position, builder.setIsFollowTA(true));
                                }
                                jsonBuilder.toastError(context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            ToastPost(finalModel.getMessage());
                        }
                    }
                });
            }
        });
    }

    private class itemClickListener implements ZView.OnItemClickListener< YYRUser.Builder>,ZView.OnItemChildClickListener< YYRUser.Builder>{

        @Override
        public void onItemClick(View view, int position, YYRUser.Builder builder) {
            onLook(builder);
        }

        @Override
        public void onItemChildClick(View view, int position, YYRUser.Builder builder) {
            // The current flag decides the request. After a successful unfollow the flag is false,
            // so the next click re-follows.
            if (builder.getIsFollowTA()){
                onCancel(position, builder);
            }else {
                onAdd(position, builder);
            }
        }
    }
}
