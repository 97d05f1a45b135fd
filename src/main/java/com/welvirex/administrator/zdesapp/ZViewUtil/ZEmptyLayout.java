package com.welvirex.administrator.zdesapp.ZViewUtil;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 空布局: covers the content while it loads, or shows a message; a tap on the message asks to load again.
 */
public class ZEmptyLayout extends FrameLayout {
    private ProgressBar progressBar;
    private TextView messageView;

    public ZEmptyLayout(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hide();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void onLoading() {
        progressBar.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        show();
    }

    public void onMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        show();
    }

    public void setOnRefreshListener(OnClickListener listener) {
        messageView.setOnClickListener(listener);
    }
}
