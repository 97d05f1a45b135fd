/*
 * Builds the inside of a YYRBottomDialog from the settings held in its Builder. The dialog's
 * constructor calls init once its builder field is set. init inflates the bottom sheet layout and
 * makes visible the title, content and list areas that the builder configured. It stores the found
 * views in the dialog's titleLab, contentLab and recyclerView fields. It also attaches the item
 * and button callbacks taken from the builder.
 */
package com.welvirex.administrator.zdesapp.ZView.YYRDialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirex.administrator.zdesapp.R;

public class YBottomDialogController {


    /**
     * Must run after dialog.builder is assigned, because every setting is read from there. For
     * sections the builder left unset, the views are not made visible here and their dialog fields
     * stay null; recyclerView is the exception and is always looked up.
     */
    public static void init( final YYRBottomDialog dialog ){


        YYRBottomDialog.Builder builder = dialog.builder;


        dialog.setCancelable( builder.cancelable );
        dialog.setCanceledOnTouchOutside( builder.canceledOnTouchOutside );

        // Inflating with a null root gives the view no layout params from a parent, so
        // setContentView below is given explicit MATCH_PARENT by WRAP_CONTENT params.
        View content = builder.getLayoutInflater().inflate(R.layout.yyr_dialog_bottom_sheet, null);

        if( builder.mBackground != null ) {
            content.setBackground( builder.mBackground );
        }

        dialog.setContentView( content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );

        if( builder.mTitleStr != null ) {
            // titleLab has to be assigned before dialog.setTitle runs, because the dialog's
            // setTitle override writes straight into this view.
            dialog.titleLab = content.findViewById(R.id.yyr_dialog_bottom_title);
            dialog.titleLab.setVisibility( View.VISIBLE );

            // Zero marks a gravity that was never chosen, so the layout's own gravity stays.
            if( builder.mTitleGravity != 0 ) {
                dialog.titleLab.setGravity( builder.mTitleGravity );
            }

            // mTitleColor holds a color resource id, not a packed color, and is resolved here with
            // the builder's context; zero keeps the layout's text color.
            if( builder.mTitleColor != 0 ) {

                //当之前设置颜色
                int color = ContextCompat.getColor(builder.context, builder.mTitleColor);
                dialog.titleLab.setTextColor( color );
            }

            dialog.setTitle( builder.mTitleStr );
        }

        // The content goes through the same steps as the title, and contentLab must be found
        // before setContent writes into it.
        if( builder.mContentStr != null ) {
            dialog.contentLab = content.findViewById(R.id.yyr_dialog_bottom_content);
            dialog.contentLab.setVisibility( View.VISIBLE );

            if( builder.mContentGravity != 0 ) {
                dialog.contentLab.setGravity( builder.mContentGravity );
            }

            if( builder.mContentColor != 0 ) {

                //当之前设置颜色
                int color = ContextCompat.getColor(builder.context, builder.mContentColor);
                dialog.contentLab.setTextColor( color );
            }

            dialog.setContent( builder.mContentStr );
        }

        /**
         * recyclerView
         */

        dialog.recyclerView = content.findViewById(R.id.yyr_dialog_bottom_recyclerView);

        // The list is shown when either texts or images were given; when both are null nothing
        // here changes the RecyclerView.
        if (builder.listStrs != null || builder.listImgs != null) {

            dialog.recyclerView.setVisibility( View.VISIBLE );

            // Set LayoutManager
            RecyclerView.LayoutManager layoutManager = builder.layoutManager;
            if(layoutManager == null) {
                // The defaults are not stored back on the builder, so each build from the same
                // builder gets its own instances.
                layoutManager = new LinearLayoutManager( builder.context );
            }
            dialog.recyclerView.setLayoutManager( layoutManager );

            // setItem Decoration
            if (builder.decorat == null) {
                // A default decoration is stored on the builder, so a second build from the same
                // builder reuses this instance.
                builder.decorat = new YYRDialogRecyclerView.ItemDecoration( builder.context );
            }
            dialog.recyclerView.addItemDecoration(builder.decorat);

            // Create adapter, set listener
            YYRDialogRecyclerView.BaseAdapter adapter = builder.adapter;
            // A caller-supplied adapter is used as given and is not handed listStrs or listImgs;
            // only the default Adapter is built from them, together with this dialog.
            if (adapter == null) {
                adapter = new YYRDialogRecyclerView.Adapter( dialog, builder.listStrs, builder.listImgs);
            }

            // Listeners are attached to whichever adapter was chosen, custom or default.
            if( builder.getListenerInfo().itemViewHolderCall != null ) {

                adapter.setOnItemViewHolderCall(builder.getListenerInfo().itemViewHolderCall);
            }

            if (builder.getListenerInfo().itemClickListener != null) {
                adapter.setOnItemClickListener(builder.getListenerInfo().itemClickListener);
            }
            if (builder.getListenerInfo().itemLongClickListener != null) {
                adapter.setOnItemLongClickListener(builder.getListenerInfo().itemLongClickListener);
            }
            // Set adapter
            dialog.recyclerView.setAdapter(adapter);
        }
        if( builder.mBottonList != null ) {

            YYRDBottonLayout bottonLayout = content.findViewById( R.id.yyr_dialog_button_layout );

            // Buttons reach the layout in the order they were added to the builder, and the layout
            // then places each one by its type.
            for ( YDBotton botton : builder.mBottonList ) {

                bottonLayout.addDBottom( botton );
                // A button without its own listener dismisses the dialog. A button with one calls
                // it with its type, for example BUTTON_POSITIVE (-1), and does not dismiss, so the
                // listener must call dismiss itself if needed.
                botton.setOnClickListener(view -> {
                    if( botton.getOnButtonClickListener() == null ) {
                        dialog.dismiss();
                    } else {
                        botton.getOnButtonClickListener().onClick(dialog, botton, botton.getType());
                    }
                });
            }
        }

    }

}
