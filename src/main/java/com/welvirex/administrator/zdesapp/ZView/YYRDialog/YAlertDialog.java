/*
 * Collects everything an alert dialog shows (title, content text, up to three bottom buttons,
 * input fields, an item list or a custom view, and their listeners) in a Builder, then creates a
 * YAlertDialog from it. The dialog's constructor hands the builder to YAlertDialogController.init,
 * which reads these fields and builds the views in one pass, so the builder must be fully
 * configured before build() or show(). Most listener setters keep the first listener they receive,
 * and setContentView keeps the first view, while text, list and layout setters overwrite. The
 * builder is kept by the dialog, and several dialogs built from one builder share its listener
 * holder and input views.
 */
package com.welvirex.administrator.zdesapp.ZView.YYRDialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirex.administrator.zdesapp.R;

import java.util.ArrayList;
import java.util.List;

public class YAlertDialog extends AppCompatDialog implements YDialog {
    protected Builder mbuilder;
    protected View mDialogView;
    protected TextView mTitleLab;  //标题
    protected TextView mContentLab; //内容
    protected LinearLayout mContentLayout;  //内容容器

    protected TextView mPositiveLab;
    protected TextView mNegativeLab;
    protected TextView mNeutralLab;
    protected RecyclerView mRecyclerView;  //列表

    /**
     * Returns the builder's array itself, which is null when no list was configured.
     */
    @Override
    public String[] getItemTexts() {
        return mbuilder.mListTexts;
    }

    /**
     * The theme passed to super is always a resolved value, because Builder.setTheme replaces an
     * unset theme with the default style.
     */
    public YAlertDialog(Builder builder) {
        super(builder.mContext, builder.mTheme);
        mbuilder = builder;
        // Runs after super so the dialog exists; once the constructor returns, all configured
        // views are inflated and wired.
        YAlertDialogController.init(this);
    }//YAlertDialog

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        protected Context mContext;
        protected LayoutInflater layoutInflater;
        /**
         * Overwritten by setTheme in the constructor, so it is not 0 after construction.
         */
        protected int mTheme = 0;
        protected boolean mCancelable = true;
        protected boolean mCanceledOnTouchOutside = true;
        protected CharSequence mPositiveStr;
        protected CharSequence mNegativeStr;
        protected CharSequence mNeutralStr;

        protected CharSequence mTitleStr;
        protected CharSequence mContentStr;
        protected YYRDialogRecyclerView.BaseAdapter mAdapter;
        protected View mContentView;
        protected String[] mListTexts;
        protected int[] mListIcons;
        protected YYRDialogRecyclerView.ItemDecoration mDecorat;
        protected RecyclerView.LayoutManager mLayoutManager;
        protected List<YYRDEditText> mDEditTexts;
        protected YDialog.YYRDialogListenerInfo listenerInfo;

        public Builder(Context context) {
            this(context, 0);
        }//Builder

        public Builder(Context context, int theme) {
            mContext = context;
            setTheme(theme);
        }//Builder

        public int getTheme() {
            return mTheme;
        }//getTheme

        /**
         * Also applies the theme to mContext itself, which affects other users of that Context;
         * for example 0x7F010005 >>> 24 is 0x7F, so it is used, while 0 gives package byte 0 and
         * the default style.
         */
        public void setTheme(int theme) {
            //资源 id 的最高字节为 0 时视为没有设置主题，使用默认主题
            int packageId = (theme >>> 24) & 0xFF;
            if (packageId >= 1) {
                mContext.setTheme(theme);
                mTheme = theme;
            } else {
                mContext.setTheme(R.style.YYRDialog_Alert);
                mTheme = R.style.YYRDialog_Alert;
            }
        }//setTheme


        /**
         * Created lazily from mContext, so it inflates with the theme applied by setTheme.
         */
        public LayoutInflater getLayoutInflater() {
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(mContext);
            }
            return layoutInflater;
        }

        /**
         * The controller calls this, so the holder it reads is never null even when no listener
         * was set.
         */
        protected YYRDialogListenerInfo getListenerInfo() {
            if (listenerInfo == null) {
                listenerInfo = new YYRDialogListenerInfo();
            }
            return listenerInfo;
        }

        public Context getContext() {
            return mContext;
        }//getContext()

        public Resources getResources() {
            return mContext.getResources();
        }//getResources()


        /*************************************** 输入框 *******************************************/
        /**
         * 自定义 输入框
         */
        public Builder input(YYRDEditText dEditText, OnInputCall callback) {
            // The callback is stored on the field itself, and the controller reads it back when
            // the positive button is clicked; each call adds another field, and fields appear in
            // call order.
            dEditText.setOnInputCall(callback);
            if (mDEditTexts == null) {
                mDEditTexts = new ArrayList<>();
            }
            mDEditTexts.add(dEditText);
            return this;
        }//input

        /**
         * @param hint     输入框 提示文本
         * @param txt      输入框 初始文本
         * @param callback 回调接口
         */
        public Builder input(CharSequence hint, CharSequence txt, OnInputCall callback) {
            // Requires the layout's root to be a YYRDEditText; it is inflated without a parent and
            // added to the content layout later by the controller.
            YYRDEditText dEditText = (YYRDEditText) getLayoutInflater().inflate(R.layout.yyr_dialog_edit_text, null);
            if (hint != null) {
                dEditText.setHint(hint);
            }//if
            if (txt != null) {
                dEditText.setText(txt);
            }//if
            return input(dEditText, callback);
        }//input


        /**
         * @param hint     输入框 提示文本
         * @param txt      输入框 初始文本
         * @param callback 回调接口
         */
        public Builder input(int hint, int txt, OnInputCall callback) {
            // A resource id of 0 means none: hint 0 sets only the text, and txt 0 sets only the
            // hint.
            if (hint == 0) {
                return input(null, getResources().getText(txt), callback);
            }
            if (txt == 0) {
                return input(getResources().getText(hint), null, callback);
            }
            return input(getResources().getText(hint), getResources().getText(txt), callback);
        }//input

        /**
         * @param hint     输入框 提示文本
         * @param callback 回调接口
         */
        public Builder input(int hint, OnInputCall callback) {
            // Passes 0 as the text id, which selects the hint-only branch of the method above.
            return input(hint, 0, callback);
        }//input

        /*********************************************  自定义布局 *******************************************/
        public View getContentView() {
            return mContentView;
        }

        /**
         * First view wins; once set, the controller shows this view in place of any inputs or
         * list.
         */
        public Builder setContentView(View mContentView) {
            if (this.mContentView == null) {
                this.mContentView = mContentView;
            }
            return this;
        }//setContentView

        public Builder setContentView(int resource) {
            // Inflated without a parent, so layout params on the resource's root element are not
            // applied.
            return setContentView(getLayoutInflater().inflate(resource, null));
        }//setContentView

        /**
         * The callback runs at the end of init with the dialog and whatever content view was
         * added.
         */
        public Builder onContentViewCall(OnContentViewCall callback) {
            if (getListenerInfo().contentViewCall == null) {
                getListenerInfo().contentViewCall = callback;
            }//if
            return this;
        }//onContentViewCall

        /*********************************************  列表 *******************************************/
        /**
         * @param items 文本
         * @param res   图标资源
         */
        public Builder item(String[] items, int[] res) {
            // Either array alone is enough for the controller to show the list; res may be null.
            mListTexts = items;
            mListIcons = res;
            return this;
        }

        public Builder item(int itemsR, int[] res) {
            return item(mContext.getResources().getStringArray(itemsR), res);
        }//item

        /**
         * Any icons from an earlier call are kept.
         */
        public Builder item(String[] items) {
            mListTexts = items;
            return this;
        }//item

        public Builder item(int itemsR) {
            return item(mContext.getResources().getStringArray(itemsR));
        }//item

        public Builder onItemClickListener(OnItemClickListener itemClickListener) {
            if (getListenerInfo().itemClickListener == null) {
                getListenerInfo().itemClickListener = itemClickListener;
            }//if
            return this;
        }//onItemClickListener

        public Builder onItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
            if (getListenerInfo().itemLongClickListener == null) {
                getListenerInfo().itemLongClickListener = itemLongClickListener;
            }//if
            return this;
        }//onItemLongClickListener

        public Builder onItemViewHolderCall(OnItemViewHolderCall itemViewHolderCall) {
            if (getListenerInfo().itemViewHolderCall == null) {
                getListenerInfo().itemViewHolderCall = itemViewHolderCall;
            }//if
            return this;
        }//onItemViewHolderCall

        /**
         * Replaces any existing decoration, unlike the overload below, which keeps it and only
         * changes its orientation.
         */
        public Builder itemDecoration(YYRDialogRecyclerView.ItemDecoration decorat) {
            mDecorat = decorat;
            return this;
        }//itemDecoration

        /**
         * Calling this twice creates one decoration and then updates that same instance's
         * orientation.
         */
        public Builder itemDecoration(int orientation) {
            if (mDecorat == null) {
                mDecorat = new YYRDialogRecyclerView.ItemDecoration(mContext, orientation);
            } else {
                mDecorat.setOrientation(orientation);
            }
            return this;
        }//itemDecoration


        /**
         * When none is set, the controller falls back to a LinearLayoutManager, which is vertical
         * by default.
         */
        public Builder itemLayoutManager(RecyclerView.LayoutManager layoutManager) {
            mLayoutManager = layoutManager;
            return this;
        }//itemLayoutManager

        /**
         * Arranges the list items in spanCount columns.
         */
        public Builder itemGridLayoutManager(int spanCount) {
            return itemLayoutManager(new GridLayoutManager(mContext, spanCount));
        }

        /*********************************************  相关属性设置 *******************************************/
        /**
         * @param text 标题显示 文本
         */
        public Builder title(String text) {
            // A non-null title is what makes the controller look up and show the title view.
            mTitleStr = text;
            return this;
        }

        public Builder title(int resource) {
            return title(mContext.getString(resource));
        }

        public Builder content(String text) {
            mContentStr = text;
            return this;
        }

        public Builder content(int resource) {
            return content(mContext.getString(resource));
        }

        /**
         * - 右一布局
         */
        public Builder onPositive(CharSequence text, OnPositiveListener onPositiveListener) {
            // The text is replaced on every call, but the listener is stored only if none is set
            // yet; without a listener, a click just dismisses the dialog.
            mPositiveStr = text;
            if (getListenerInfo().positiveListener == null) {
                getListenerInfo().positiveListener = onPositiveListener;
            }
            return this;
        }

        public Builder onPositive(CharSequence text) {
            mPositiveStr = text;
            return this;
        }

        /**
         * getString returns a plain String, so any styling in the resource is dropped; the
         * overload below uses getText and keeps it.
         */
        public Builder onPositive(int resource, OnPositiveListener listener) {
            return onPositive(mContext.getString(resource), listener);
        }

        public Builder onPositive(int resource) {
            return onPositive(mContext.getText(resource));
        }

        /**
         * Uses the default positive label.
         */
        public Builder onPositive(OnPositiveListener listener) {
            return onPositive(R.string.yyr_dialog_positive, listener);
        }

        public Builder onPositive() {
            return onPositive(R.string.yyr_dialog_positive);
        }

        /**
         * - 右二布局
         */
        public Builder onNegative(CharSequence text, OnNegativeListener onNegativeListener) {
            mNegativeStr = text;
            if (getListenerInfo().negativeListener == null) {
                getListenerInfo().negativeListener = onNegativeListener;
            }
            return this;
        }

        public Builder onNegative(CharSequence text) {
            mNegativeStr = text;
            return this;
        }

        public Builder onNegative(int resource, OnNegativeListener listener) {
            return onNegative(mContext.getString(resource), listener);
        }

        /**
         * Uses the default negative label.
         */
        public Builder onNegative(OnNegativeListener listener) {
            return onNegative(mContext.getString(R.string.yyr_dialog_negative), listener);
        }

        public Builder onNegative(int resource) {
            return onNegative(mContext.getString(resource));
        }

        /**
         * 是否可以使用 返回键
         */
        public Builder cancelable(boolean cancelable) {
            // Applied by the controller through setCancelable.
            mCancelable = cancelable;
            return this;
        }//cancelable

        /**
         * - 右三布局
         */
        public Builder onNeutralBottom(CharSequence text, OnNeutralListener onNeutralListener) {
            // Same rules as onPositive: the text is always replaced, and only the first listener
            // is kept.
            mNeutralStr = text;
            if (getListenerInfo().neutralListener == null) {
                getListenerInfo().neutralListener = onNeutralListener;
            }
            return this;
        }

        /**
         * Uses the default negative label and sets no listener.
         */
        public Builder onNegative() {
            return onNegative(R.string.yyr_dialog_negative);
        }

        /**
         * 点击外面 是否取消
         */
        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }//canceledOnTouchOutside

        /**
         * Each call makes a new dialog from the builder's current state; the controller may store
         * a default decoration back on this builder.
         */
        public YAlertDialog build() {
            return new YAlertDialog(this);
        }

        /**
         * Builds a new dialog on each call and shows it at once.
         */
        public YAlertDialog show() {
            YAlertDialog dialog = build();
            dialog.show();
            return dialog;
        }

    }//Builder


}//YAlertDialog
