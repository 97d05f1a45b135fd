/*
 * Supplies RecyclerView parts for list dialogs: a generic adapter that inflates one row layout per
 * element of a fixed array, a string adapter that shows text with an optional left icon, and an
 * item decoration that paints a divider under or beside rows. The adapter routes clicks, long
 * clicks and custom binding through one lazily created YDialog.YYRDialogListenerInfo, which the
 * setters fill and onBindViewHolder reads for each row it binds. The decoration reserves room in
 * getItemOffsets and paints into it in onDraw, with both keyed by the same orientation and divider
 * drawable.
 */
package com.welvirex.administrator.zdesapp.ZView.YYRDialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZUtils.system.YYRContext;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.model.YYRConstants;

public class YYRDialogRecyclerView {

    /**
     * Plain holder; subclasses reach the row's views through itemView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row count equals the array length, and a null array gives zero rows; subclasses supply the
     * layout id and the binding, but a registered itemViewHolderCall replaces onViewHolder
     * entirely.
     */
    public static abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder>{

        /**
         * Captured from the parent in onCreateViewHolder, so it is null until the first row is
         * created.
         */
        protected Context context;
        protected T[] mitems;
        protected int msize = 0;
        protected YDialog dialog;

        public BaseAdapter(YDialog dialog, T[] items){
            this.dialog = dialog;
            this.mitems = items;
        }

        /**
         * Created on first access by getListenerInfo, so the setters and onBindViewHolder share
         * one instance.
         */
        protected YDialog.YYRDialogListenerInfo listenerInfo;
        protected YDialog.YYRDialogListenerInfo getListenerInfo() {
            if (listenerInfo == null) {
                listenerInfo = new YDialog.YYRDialogListenerInfo();
            }
            return listenerInfo;
        }

        protected abstract int onViewHolderId();
        protected abstract void onViewHolder(ViewHolder holder, int position, T item);

        public Context getContext(){
            return context;
        }

        @Override
        public int getItemCount() {
            return mitems != null ? mitems.length : 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Kept for subclasses, e.g. Adapter.onViewHolder loads icon drawables with it.
            this.context = parent.getContext();
            // attachToRoot is false because RecyclerView attaches rows itself, while parent still
            // supplies the layout params.
            View itemView = LayoutInflater.from(this.context).inflate(onViewHolderId(), parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final YDialog.YYRDialogListenerInfo li = getListenerInfo();

            // Handlers are attached only if a listener exists at bind time; rows bound before
            // registration get none until they are rebound.
            if (li.itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ZViewUtils.Delayed(view);
                        // The listener receives the dialog, the adapter's total item count and the
                        // bound position, not the item itself.
                        li.itemClickListener.onClick(dialog, BaseAdapter.this.getItemCount(), position);
                    }
                });
            }
            if (li.itemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ZViewUtils.Delayed(view);
                        li.itemLongClickListener.onClick(dialog, BaseAdapter.this.getItemCount(), position);
                        // Returning true consumes the long press.
                        return true;
                    }
                });
            }

            // Exactly one binder runs per row: the registered callback if there is one, otherwise
            // the subclass's onViewHolder.
            if (li.itemViewHolderCall == null) {
                onViewHolder(holder, position, mitems[position]);
            }else{
                li.itemViewHolderCall.onCallback(holder, position, mitems[position]);
            }
        }

        /**
         * First registration wins: a later call is ignored while a listener is set, and passing
         * null leaves the slot empty, so a later call can still fill it.
         */
        public void setOnItemClickListener(YDialog.OnItemClickListener listener){
            if (getListenerInfo().itemClickListener == null) {
                getListenerInfo().itemClickListener = listener;
            }
        }
        public void setOnItemLongClickListener(YDialog.OnItemLongClickListener listener){
            if (getListenerInfo().itemLongClickListener == null) {
                getListenerInfo().itemLongClickListener = listener;
            }
        }
        public void setOnItemViewHolderCall(YDialog.OnItemViewHolderCall listener){
            if (getListenerInfo().itemViewHolderCall == null) {
                getListenerInfo().itemViewHolderCall = listener;
            }
        }
    }

    /**
     * Shows one String per row in yyr_dialog_list_item, whose root must be a TextView because
     * onViewHolder casts itemView.
     */
    public static class Adapter extends BaseAdapter<String> {

        /**
         * Drawable resource ids parallel to the items, used only when both arrays have the same
         * length.
         */
        private int[] images;

        public Adapter(YDialog dialog, String[] items, int[] images) {
            super(dialog, items);
            this.images = images;
        }

        @Override
        protected int onViewHolderId() {
            return R.layout.yyr_dialog_list_item;
        }

        /**
         * 24dp in pixels, computed on the first icon bind and then cached; 0 means not yet
         * computed.
         */
        private int mImageHeight = 0;
        @Override
        protected void onViewHolder(ViewHolder holder, int position, String item) {
            TextView mText = (TextView) holder.itemView;
            mText.setText(item);
            if (images == null){ return; }
            // e.g. 3 items and 2 images: every row shows text only.
            if (mitems.length != images.length){ return; }
            if (mImageHeight == 0){
                mImageHeight = YYRContext.dipInt(getContext(), 24.0F);
            }
            Drawable drawable = ContextCompat.getDrawable(context, images[position]);
            // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing without
            // bounds, so a square of mImageHeight is set first.
            drawable.setBounds(0, 0, mImageHeight, mImageHeight);
            mText.setCompoundDrawables(drawable, null, null, null);
        }

        @Override
        public int getItemCount() {
            // With no items, the count is zero.
            return (mitems != null) ? mitems.length : 0;
        }
    }


    /**
     * The image-position codes 3 to 6 lie outside the decoration codes 0 to 2, so setOrientation
     * maps any of them to horizontal.
     */
    public static final int VIEW_IMAGE_POSITION_TOP = 3;
    public static final int VIEW_IMAGE_POSITION_LEFT = 4;
    public static final int VIEW_IMAGE_POSITION_BOTTOM = 5;
    public static final int VIEW_IMAGE_POSITION_RIGHT = 6;
    public static final int DECORATION_NONE = 0;
    public static final int DECORATION_HORIZONTAL = 1;
    public static final int DECORATION_VERTICAL = 2;

    /**
     * Paints mDivider under each row except the last (horizontal), at every row's right edge
     * (vertical), or not at all (DECORATION_NONE).
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Theme attribute that supplies the default divider drawable.
         */
        private static final int[] ATTRS = {
                android.R.attr.listDivider
        };

        private int mOrientation = DECORATION_HORIZONTAL;
        private Drawable mDivider;
        private final Rect mBounds = new Rect();
        private int offsetLeft = 0;
        private int offsetRight = 0;
        /**
         * -1 means unset: onDraw replaces a negative value with the YYRConstants.Dimens default on
         * its first drawing pass and keeps that value afterwards.
         */
        private int drawLeft = -1;
        private int drawRight = -1;
        private Context context;

        public ItemDecoration(Context context) {
            init(context, DECORATION_HORIZONTAL);
        }
        public ItemDecoration(Context context, int orientation) {
            init(context, orientation);
        }

        private void init(Context context, int orientation){
            this.context = context;
            try {
                // If the theme has no listDivider or reading it fails, mDivider stays null and the
                // decoration neither reserves space nor draws until setDrawable supplies one.
                TypedArray a = context.obtainStyledAttributes(ATTRS);
                mDivider = a.getDrawable(0);
                a.recycle();
            }catch (Exception e){ ZOutput.put(e.getMessage()); }
            setOrientation(orientation);
        }

        public Context getContext(){
            return context;
        }
        public ItemDecoration setOrientation(int orientation) {
            // Any other value, e.g. 3, falls back to horizontal.
            if (orientation == DECORATION_HORIZONTAL || orientation == DECORATION_VERTICAL || orientation == DECORATION_NONE) {
                mOrientation = orientation;
            } else {
                mOrientation = DECORATION_HORIZONTAL;
            }
            return this;
        }
        public ItemDecoration setDrawable(Drawable drawable){
            mDivider = drawable;
            return this;
        }
        /**
         * Resolves the resource with the constructor's context; a failed lookup is logged and the
         * previous divider is kept.
         */
        public ItemDecoration setDrawable(int id){
            try {
                setDrawable(ContextCompat.getDrawable(context, id));
            }catch (Exception e){
                ZOutput.put(e.getMessage());
                e.printStackTrace();
            }
            return this;
        }


        /**
         * The offsets widen a row's reserved space in horizontal mode only, while drawLeft and
         * drawRight inset the painted line.
         */
        public ItemDecoration setOffsetLeft(int offsetLeft) {
            this.offsetLeft = offsetLeft;
            return this;
        }
        public ItemDecoration setOffsetRight(int offsetRight) {
            this.offsetRight = offsetRight;
            return this;
        }
        public ItemDecoration setDrawLeft(int drawLeft) {
            this.drawLeft = drawLeft;
            return this;
        }
        public ItemDecoration setDrawRight(int drawRight) {
            this.drawRight = drawRight;
            return this;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (mOrientation == DECORATION_NONE) {
                super.onDraw(c, parent, state);
                return;
            }
            // DECORATION_NONE has already returned above, so in that mode the insets stay
            // unresolved.
            if (drawLeft < 0) {
                drawLeft = YYRConstants.Dimens.left(context).intValue();
            }
            if (drawRight < 0) {
                drawRight = YYRConstants.Dimens.right(context).intValue();
            }
            // The insets are resolved before this check, so they become fixed even on a pass that
            // draws nothing.
            if (parent.getLayoutManager() == null || mDivider == null) {
                return;
            }
            if (mOrientation == DECORATION_VERTICAL) {
                onDrawVertical(c, parent);
            } else {
                onDrawHorizontal(c, parent);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Vertical reserves only right space. Every other orientation, NONE included, also
            // applies the left and right offsets.
            if (mOrientation == DECORATION_VERTICAL) {
                onOffsetsVertical(outRect, view, parent, state);
            } else {
                onOffsetsHorizontal(outRect, view, parent, state);
            }
        }

        private void onOffsetsVertical(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (mDivider == null){ return; }
            // Reserves the divider's width to the right of each row and no vertical space.
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
        private void onOffsetsHorizontal(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (mDivider == null){ return; }
            // Reserves offsetLeft and offsetRight beside each row and the divider's height below
            // it, which onDrawHorizontal paints into.
            outRect.set(offsetLeft, 0, offsetRight, mDivider.getIntrinsicHeight());
        }

        private void onDrawVertical(Canvas c, RecyclerView parent) {
            c.save();
            final int top;
            final int bottom;
            // With clipToPadding set, the divider spans only the padded area and painting is
            // clipped to it; otherwise it runs the full height.
            if (parent.getClipToPadding()) {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                c.clipRect(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                top = 0;
                bottom = parent.getHeight();
            }
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                // onDraw has already checked getLayoutManager() for null before this method runs.
                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
                // Adding translationX keeps the divider with its row while the row is animated.
                final int right = mBounds.right + Math.round(child.getTranslationX());
                // e.g. decorated right 300 and divider width 2 give left 298, inside the space
                // that onOffsetsVertical reserved.
                final int left = right - mDivider.getIntrinsicWidth();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            c.restore();
        }

        private void onDrawHorizontal(Canvas c, RecyclerView parent) {
            c.save();
            int right;
            int left;
            if (parent.getClipToPadding()) {
                // e.g. width 1080, no padding, drawLeft 48 and drawRight 0 give a divider from x
                // 48 to 1080.
                right = parent.getWidth() - parent.getPaddingRight() - drawRight;
                left = drawLeft + parent.getPaddingLeft();
                c.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
            } else {
                right = parent.getWidth() - drawRight;
                left = drawLeft + 0;
            }
            final int childCount = parent.getChildCount();
            // no divider is drawn below the last child
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                parent.getDecoratedBoundsWithMargins(child, mBounds);
                // e.g. decorated bottom 200, translationY 0 and divider height 2 paint from y 198
                // to 200, the strip reserved in onOffsetsHorizontal.
                final int bottom2 = mBounds.bottom + Math.round(child.getTranslationY());
                final int top2 = bottom2 - mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top2, right, bottom2);
                mDivider.draw(c);
            }
            c.restore();
        }
    }
}
