/*
 * Turns a YAlertDialog's Builder into views in one pass: it applies the cancel flags, inflates the
 * base layout, and shows the title, content and each bottom button only when its text is set. The
 * content area gets either the custom view, or the input fields followed by an item list backed by
 * a RecyclerView. initBottom gives each button its own listener, or a dismiss when none is set,
 * and then the shared bottom-button listener. The positive button also calls each input field's
 * callback. init runs from the dialog's constructor, so the builder's fields must be final by
 * then.
 */
package com.welvirex.administrator.zdesapp.ZView.YYRDialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirex.administrator.zdesapp.R;

public class YAlertDialogController {
    /**
     * Called once per dialog; view fields such as mTitleLab stay null for parts whose text is not
     * set, so code using them must check.
     */
    public static void init(final YAlertDialog alertDialog) {
        final YAlertDialog.Builder builder = alertDialog.mbuilder;
        alertDialog.setCancelable(builder.mCancelable);//设置ture控制 是否可以取消Dialog
        alertDialog.setCanceledOnTouchOutside(builder.mCanceledOnTouchOutside);


        // Inflated without a parent, which is why explicit params follow: full width, with height
        // wrapping the content.
        alertDialog.mDialogView = builder.getLayoutInflater().inflate(R.layout.yyr_dialog_alert, null);
        alertDialog.setContentView(alertDialog.mDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        // Never null here, because getListenerInfo creates the holder on demand.
        final YDialog.YYRDialogListenerInfo listenerInfo = builder.getListenerInfo();
        /*
        * 标题  title
        * */
        if (builder.mTitleStr != null) {
            alertDialog.mTitleLab = (TextView) alertDialog.mDialogView.findViewById(R.id.yyr_dialog_title);
            alertDialog.mTitleLab.setVisibility(View.VISIBLE);
            alertDialog.mTitleLab.setText(builder.mTitleStr);
        }//if mTitleStr

        if (builder.mContentStr != null) {
            alertDialog.mContentLab = (TextView) alertDialog.mDialogView.findViewById(R.id.yyr_dialog_content);
            alertDialog.mContentLab.setVisibility(View.VISIBLE);
            alertDialog.mContentLab.setText(builder.mContentStr);
        }//if mContentStr

        /**
         * 底层 按钮布局
         */
        if (builder.mPositiveStr != null) {
            alertDialog.mPositiveLab = (TextView) alertDialog.mDialogView.findViewById(R.id.yyr_dialog_positive);
            initBottom(DialogInterface.BUTTON_POSITIVE, alertDialog, builder, listenerInfo);
        }//if mPositiveStr

        if (builder.mNegativeStr != null) {
            alertDialog.mNegativeLab = (TextView) alertDialog.mDialogView.findViewById(R.id.yyr_dialog_negative);
            initBottom(DialogInterface.BUTTON_NEGATIVE, alertDialog, builder, listenerInfo);
        }//if mNegativeStr

        if (builder.mNeutralStr != null) {
            alertDialog.mNeutralLab = (TextView) alertDialog.mDialogView.findViewById(R.id.yyr_dialog_other);
            initBottom(DialogInterface.BUTTON_NEUTRAL, alertDialog, builder, listenerInfo);
        }//if mNeutralStr

        /*
        * 内容布局
        * */
        alertDialog.mContentLayout = (LinearLayout) alertDialog.mDialogView.findViewById(R.id.yyr_dialog_content_layout);
        View contentView = builder.mContentView;
        // A custom view takes priority: when it is set, inputs and the list are not added at all.
        if (builder.mContentView == null) {   //mContentView = R.layout.yyr_dialog_list_view   RecyclerView
            if (builder.mDEditTexts != null) {
                // Inputs are added before the list, in the order input() was called.
                for (YYRDEditText dEditText : builder.mDEditTexts) {
                    alertDialog.mContentLayout.addView(dEditText);
                }//for
            }
            // Either texts or icons alone is enough to build the list.
            if (builder.mListTexts != null || builder.mListIcons != null) {
                contentView = builder.getLayoutInflater().inflate(R.layout.yyr_dialog_list_view, null);
                alertDialog.mContentLayout.addView(contentView);

                // Relies on the list layout's root being a RecyclerView.
                alertDialog.mRecyclerView = (RecyclerView) contentView;
                RecyclerView.LayoutManager layoutManager = builder.mLayoutManager;
                if (layoutManager == null) {
                    // The defaults are not stored back on the builder, so each build from the same
                    // builder gets its own instances.
                    layoutManager = new LinearLayoutManager(builder.mContext);
                }
                alertDialog.mRecyclerView.setLayoutManager(layoutManager);

                // Unlike the layout manager, the default decoration is stored on the builder, so
                // later builds reuse this same instance.
                if (builder.mDecorat == null) {
                    builder.mDecorat = new YYRDialogRecyclerView.ItemDecoration(builder.mContext);
                }
                alertDialog.mRecyclerView.addItemDecoration(builder.mDecorat);


                // An adapter already on the builder takes precedence; otherwise one is built from
                // the texts and icons, and the listeners below are applied to whichever adapter is
                // used.
                YYRDialogRecyclerView.BaseAdapter adapter = builder.mAdapter;
                if (adapter == null) {
                    adapter = new YYRDialogRecyclerView.Adapter(alertDialog, builder.mListTexts, builder.mListIcons);
                }

                if (listenerInfo.itemViewHolderCall != null) {
                    adapter.setOnItemViewHolderCall(listenerInfo.itemViewHolderCall);
                }
                if (listenerInfo.itemClickListener != null) {
                    adapter.setOnItemClickListener(listenerInfo.itemClickListener);
                }
                if (listenerInfo.itemLongClickListener != null) {
                    adapter.setOnItemLongClickListener(listenerInfo.itemLongClickListener);
                }
                alertDialog.mRecyclerView.setAdapter(adapter);
            }//if
        } else {
            alertDialog.mContentLayout.addView(builder.mContentView);
        }//if
        // contentView here is the custom view, the inflated list, or null when neither exists.
        if (listenerInfo.contentViewCall != null) {
            // Runs last, after every view has been added to the content layout.
            listenerInfo.contentViewCall.onCallback(alertDialog, contentView);
        }//if
    }//init

    /**
     * 自定义 底部功能键
     * 右一(Positive)  右二(Negative) 右三(Neutral)
     */
    public static void initBottom(int id, final YAlertDialog alertDialog, final YAlertDialog.Builder builder, final YDialog.YYRDialogListenerInfo listenerInfo) {
        switch (id) {
            case DialogInterface.BUTTON_NEUTRAL:
                alertDialog.mNeutralLab.setText(builder.mNeutralStr);
                alertDialog.mNeutralLab.setVisibility(View.VISIBLE);
                alertDialog.mNeutralLab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a button-specific listener the click dismisses the dialog, while
                        // a set listener must dismiss it itself; the shared bottom listener runs
                        // afterwards in both cases.
                        if (listenerInfo.neutralListener == null) {
                            alertDialog.dismiss();
                        } else {
                            listenerInfo.neutralListener.onClick(alertDialog, v);
                        }//if
                        if (listenerInfo.buttomClickListener != null) {
                            listenerInfo.buttomClickListener.onClick(alertDialog, v, DialogInterface.BUTTON_NEUTRAL);
                        }//if
                    }//onClick
                });

                break;
            case DialogInterface.BUTTON_NEGATIVE:
                alertDialog.mNegativeLab.setText(builder.mNegativeStr);
                alertDialog.mNegativeLab.setVisibility(View.VISIBLE);
                alertDialog.mNegativeLab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listenerInfo.negativeListener == null) {
                            alertDialog.dismiss();
                        } else {
                            listenerInfo.negativeListener.onClick(alertDialog, v);
                        }//if
                        if (listenerInfo.buttomClickListener != null) {
                            listenerInfo.buttomClickListener.onClick(alertDialog, v, DialogInterface.BUTTON_NEGATIVE);
                        }//if
                    }//onClick
                });

                break;
            case DialogInterface.BUTTON_POSITIVE:
                alertDialog.mPositiveLab.setText(builder.mPositiveStr);
                alertDialog.mPositiveLab.setVisibility(View.VISIBLE);
                alertDialog.mPositiveLab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listenerInfo.positiveListener == null) {
                            alertDialog.dismiss();
                        } else {
                            listenerInfo.positiveListener.onClick(alertDialog, v);
                        }//if
                        if (listenerInfo.buttomClickListener != null) {
                            listenerInfo.buttomClickListener.onClick(alertDialog, v, DialogInterface.BUTTON_POSITIVE);
                        }//if
                        // Runs on the positive button only, after its listeners; each input's
                        // callback is called without a null check, so every input needs a non-null
                        // callback.
                        if (builder.mDEditTexts != null) {
                            for (YYRDEditText dEditText : builder.mDEditTexts) {
                                dEditText.getOnInputCall().onCallback(alertDialog, dEditText);
                            }//for
                        }
                    }//onClick
                });
                break;
        }
    }
}
