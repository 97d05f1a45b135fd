/*
 * Shows the start screen: a login button, a register button and three text links, each opening its
 * own activity. All five views use instances of click, which picks the target activity from the
 * tapped view's id. onCreate sets the layout, builds a SettingUtils for this context and then
 * calls init to find the views and attach the listeners.
 */
package com.welvirex.administrator.zdesapp.layout.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.layout.aboutus.AgrtAboutusActivity;
import com.welvirex.administrator.zdesapp.layout.aboutus.AgrtContactusActivity;
import com.welvirex.administrator.zdesapp.layout.aboutus.AgrtUseragrtActivity;
import com.welvirex.administrator.zdesapp.utils.OutMsgUtils;
import com.welvirex.administrator.zdesapp.utils.SharedPreferences.SettingUtils;

import java.util.ArrayList;

public class LoginMainActivity extends AppCompatActivity {
    private Context context;
    private Button main_login_btn,main_register_btn;
    private ConstraintLayout layout;
    private OutMsgUtils output = new OutMsgUtils();
    private Handler handler= new Handler();
    private SettingUtils set;
    //轮播图
    private ArrayList<ImageView> bannerImgSource = null;
    /**
     * Filled in init with three drawable resource ids, all naming the same image.
     */
    private int[] bannerImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_main);
        context = this;
        set = new SettingUtils(context);
        init();
    }

    private void init() {
        main_login_btn = (Button)findViewById(R.id.main_login_btn);
        main_login_btn.setOnClickListener(new click());
        main_register_btn = (Button)findViewById(R.id.main_register_btn);
        main_register_btn.setOnClickListener(new click());
        TextView main_about_lab = (TextView)findViewById(R.id.main_about_lab);
        main_about_lab.setOnClickListener(new click());
        TextView main_agree_lab = (TextView)findViewById(R.id.main_agree_lab);
        main_agree_lab.setOnClickListener(new click());
        TextView main_contact_lab = (TextView)findViewById(R.id.main_contact_lab);
        main_contact_lab.setOnClickListener(new click());
        layout = (ConstraintLayout)findViewById(R.id.main_conLayout);
        bannerImg = new int[]{R.mipmap.zdes_banner_mian1,R.mipmap.zdes_banner_mian1,R.mipmap.zdes_banner_mian1};
    }
    /**
     * A separate instance is attached to each view, but it holds no state, so every instance
     * behaves the same; ids not listed in the switch are ignored.
     */
    private class click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.main_about_lab:
                    startActivity(new Intent(context,AgrtAboutusActivity.class));
                    break;
                case R.id.main_contact_lab:
                    startActivity(new Intent(context,AgrtContactusActivity.class));
                    break;
                case R.id.main_agree_lab:
                    startActivity(new Intent(context,AgrtUseragrtActivity.class));
                    break;
                case R.id.main_login_btn:
                    startActivity(new Intent(context,LoginPwdActivity.class));
                    break;
                case R.id.main_register_btn:
                    startActivity(new Intent(context,LoginRegisterActivity.class));
                    break;
            }
        }
    }
    /**
     * The back key finishes this screen, and the event still goes to super, whose result is
     * returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    private long exitTime = 0;
    int bannerInt=0;
    Runnable bannerRun = new Runnable() {
        @Override
        public void run() {
        }
    };
}
