/*
 * Lists the users who follow the signed-in user and lets each row toggle following that user back.
 * A tap opens the user's profile page. A child-view click calls delFollow or addFollow, depending
 * on the row's current follow flag. A request counts only when the transport succeeds and the JSON
 * status is true. Only then is the row refreshed with the flipped flag, on the activity's handler.
 * Each refresh sends the user id twice, under two keys.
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

import org.json.JSONObject;

/**
 * Function：我的粉丝
 */
public class MyFansActivity extends ZBaseRecyclerActivity {

    @Override
    protected ZBaseAdapter getBaseAdapter() {
        toolbar.setCenterTitle(R.string.z_me_fans);

        // The MY_FANS mode is passed so that the shared follow adapter renders rows as fans rather
        // than followed users.
        return new MyFollowAdapter(arrayList, MyFollowAdapter.MY_FANS)
                .setOnItemClickListener(new itemClickListener())
                .setOnItemChildClickListener(new itemClickListener());
    }

    @Override
    protected Object setSuccessData(Object model) {
        // Fan results are converted with YYRUser.Fans.init. Unlike the follow list, the follow
        // flag is not forced here, so it keeps whatever value init produced.
        return YYRUser.Fans.init(model);
    }

    @Override
    protected JSONObject setRefreshData() {
        try {
            // Both "userid" and "testid" carry the same getUserid() value. If building the JSON
            // throws, null is returned.
            return new JSONObject()
                    .put("userid", getUserid())
                    .put("testid", getUserid());
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Exceptions from building or starting the intent are printed and swallowed, so a failed
     * launch leaves the user on this screen with no message.
     */
    protected void onLook(int userid){
        try {
            getYYRIntent()
                    .putExtra("user_id_key", userid)
                    .setClass(TaDataActivity.class)
                    .go();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onCancel(final int position, final YYRUser.Builder builder){
        // Fan rows are identified by getUserId(). MyFollowActivity uses getFollowTaId() for the
        // same call instead.
        getMyOkhttp().delFollow(builder.getUserId(), new ZOkhttpUtil.OnOkhttpResult() {
            @Override
            public void onResult(OkhttpModel model) {
                final OkhttpModel finalModel = model;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // There are two checks. A transport failure toasts the model's message. A
                        // transport success still needs the JSON status before the row changes. A
                        // parse exception only prints its stack trace and shows no toast.
                        if (finalModel.getSuccess()) {
                            try {
                                ZJson.Builder jsonBuilder = new ZJson.Builder(finalModel.getBody());
                                if (jsonBuilder.getStatus()) {
                                    // The builder's flag is set to false, and the result goes to
                                    // onRefreshItem for the captured position. That redraws the
                                    // row as not followed.
                                    baseAdapter.onRefreshItem(position, builder.setIsFollowTA(false));
                                }
                                // toastError runs whether or not the status was true, matching the
                                // order used for deletion in the comment list.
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
        getMyOkhttp().addFollow(builder.getUserId(), new ZOkhttpUtil.OnOkhttpResult() {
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
                                    // This mirrors onCancel. A true status sets the flag to true
                                    // and refreshes the same row.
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

    private class itemClickListener implements ZView.OnItemClickListener< YYRUser.Builder>,ZView.OnItemChildClickListener< YYRUser.Builder> {
        @Override
        public void onItemClick(View view, int position, YYRUser.Builder builder) {
            onLook(builder.getUserId());
        }

        @Override
        public void onItemChildClick(View view, int position, YYRUser.Builder builder) {
            // The current flag chooses the request. For example, a row showing followed (true)
            // sends delFollow and, on success, becomes false. The next click then sends addFollow.
            if (builder.getIsFollowTA()){
                onCancel(position, builder);
            }else {
                onAdd(position, builder);
            }
        }
    }


    @Override
    public String setRefreshUrl() {
        return "https://www.site.example/api/userinfo/myFensiList";
    }
}
