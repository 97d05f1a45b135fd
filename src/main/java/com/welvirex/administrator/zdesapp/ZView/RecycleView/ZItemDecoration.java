/*
 * A RecyclerView decoration that reserves a gap around each child in getItemOffsets and paints a
 * divider Drawable into those gaps in onDraw. The chained setters fill shared state (mode,
 * drawable, line thickness, edge insets) that both paths read, so it should be set before the list
 * lays out. HORIZONTAL paints a line under each child, VERTICAL paints one at each child's right
 * edge, and mode 3 does both and spaces grid cells by column. A listener, once set, replaces both
 * the drawing and the offsets.
 */
package com.welvirex.administrator.zdesapp.ZView.RecycleView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZUtils.system.YYRContext;
import com.welvirex.administrator.zdesapp.model.YYRConstants;
import com.welvirex.administrator.zdesapp.model.YYREdges;

/**
 * @describe RecyclerView类的分割线
 */
public class ZItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;    //水平方向
    public static final int VERTICAL = 1;    //垂直方向
    /**
     * Both this and OFFSET_NOT_AROUND hold 3, so passing either to setOrientation selects the same
     * branches.
     */
    public static final int DRAW_NOT_AROUND = 3;    //去除四周
    public static final int OFFSET_NOT_AROUND = 3;    //去除四周

    private Context context;

    //分割线相关
    private Drawable mDivider; //分割线
    private int mOrientation = HORIZONTAL; //方向
    private YYREdges mOffsetEdge; //偏移量
    private final Rect mBounds = new Rect();//全部空间
    private YYREdges mDrawEdge;//四边偏移
    /**
     * -1 marks "unset": any value at or below 0 falls back to the drawable's intrinsic height or
     * width.
     */
    private int mDrawHeight = -1;
    private Boolean mShowDrawable = true;

    public ZItemDecoration(Context context) {
        this.context = context;
        mDivider = ContextCompat.getDrawable(context, R.drawable.yyr_item_decoration);
    }

    public Context getContext() {
        return context;
    }

    public ZItemDecoration setOrientation(int orientation) {
        mOrientation = orientation;
        return this;
    }

    public ZItemDecoration setDrawable(Drawable drawable) {
        this.mDivider = drawable;
        return this;
    }

    public ZItemDecoration setDrawable(int res) {
        return setDrawable(ContextCompat.getDrawable(context, res));
    }

    public ZItemDecoration setItemOffsets(YYREdges offsetEdge) {
        mOffsetEdge = offsetEdge;
        return this;
    }

    public ZItemDecoration setDrawEdges(YYREdges edges) {
        this.mDrawEdge = edges;
        return this;
    }

    /**
     * The value is passed through YYRContext.spInt with this context before it is stored.
     */
    public ZItemDecoration setDrawHeight(int spHeight) {
        mDrawHeight = YYRContext.spInt(context, spHeight);
        return this;
    }

    public ZItemDecoration setDrawHeightRes(int height) {
        // getDimension returns pixels as a float, and intValue truncates it, so 1.5 px becomes 1.
        mDrawHeight = Float.valueOf(context.getResources().getDimension(height)).intValue();
        return this;
    }

    public ZItemDecoration setDrawHeightDP(int dpHeight) {
        mDrawHeight = YYRConstants.Dimens.dip(context, dpHeight).intValue();
        return this;
    }

    public ZItemDecoration setShowDrawable(Boolean showDrawable) {
        mShowDrawable = showDrawable;
        return this;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The order of checks matters: when drawing is hidden or there is no layout manager, a set
        // listener's onDraw is not reached either.
        if (!mShowDrawable) {
            super.onDraw(c, parent, state);
            return;
        }
        if (parent.getLayoutManager() == null) {
            super.onDraw(c, parent, state);
            return;
        }
        if (null != mdrawListener) {
            mdrawListener.onDraw(c, parent, state);
            return;
        }

        if (null == mDivider) {
            super.onDraw(c, parent, state);
            return;
        }

        // onDrawHorizontal reads mDrawEdge unguarded, so a missing value is defaulted here first.
        if (null == mDrawEdge) {
            mDrawEdge = YYREdges.Zero();
        }

        if (mOrientation == VERTICAL) {
            onDrawVertical(c, parent);
        } else if (mOrientation == HORIZONTAL) {
            onDrawHorizontal(c, parent);
        } else if (mOrientation == DRAW_NOT_AROUND) {
            onDrawHorizontal(c, parent);
            onDrawVertical(c, parent);
        } else {
            super.onDraw(c, parent, state);
        }
    }

    private void onDrawVertical(Canvas canvas, RecyclerView parent) {
        // save/restore bracket the clip so it does not leak into later drawing on the same canvas.
        canvas.save();
        final int top;
        final int bottom;
        // With clipToPadding the line spans only the padded area and is clipped there; otherwise
        // it runs the full height.
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            // Adding the translation keeps the line attached to a child while it is animated
            // sideways.
            final int position = mBounds.right + Math.round(child.getTranslationX());
            // The line sits inside the child's right gap, ending at its decorated right edge;
            // mDrawHeight and mDrawEdge are not used here.
            final int left1 = position - mDivider.getIntrinsicWidth();
            mDivider.setBounds(left1, top, position, bottom);
            mDivider.draw(canvas);
        }
        canvas.restore();
    }

    private void onDrawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();

        final int left;
        final int right;

        if (parent.getClipToPadding()) {
            // The side insets of mDrawEdge shorten each line; e.g. a 300 px wide list with no
            // padding and insets of 16 gives a line from 16 to 284.
            left = parent.getPaddingLeft() + mDrawEdge.getLeftInt();
            right = parent.getWidth() - parent.getPaddingRight() - mDrawEdge.getRightInt();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0 + mDrawEdge.getLeftInt();
            right = parent.getWidth() - mDrawEdge.getRightInt();
        }

        final int childCount = parent.getChildCount();
        // Stopping at childCount - 1 leaves the last attached child without a line, though its
        // bottom gap is still reserved by the offsets.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            final int bottom = mBounds.bottom +
                    Math.round(child.getTranslationY());
            final int top;
            // The line fills upward from the child's decorated bottom, so it lies in the gap that
            // onItemOffsetsHorizontal reserved.
            if (mDrawHeight <= 0)
                top = bottom - mDivider.getIntrinsicHeight();
            else
                top = bottom - mDrawHeight;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (null != mdrawListener) {
            mdrawListener.onItemOffsets(outRect, view, parent, state);
            return;
        }

        if (mOrientation == HORIZONTAL) {
            onItemOffsetsHorizontal(outRect, view, parent, state);
        } else if (mOrientation == VERTICAL) {
            onItemOffsetsVertical(outRect, view, parent, state);
        } else if (mOrientation == DRAW_NOT_AROUND) {
            onItemOffsetsNotAround(outRect, view, parent);
        } else {
            // Any mode other than 0, 1 or 3 gives every item the same four-sided gap from
            // mOffsetEdge.
            if (null == mOffsetEdge) {
                mOffsetEdge = YYREdges.Zero();
            }

            outRect.set(mOffsetEdge.getLeftInt(), mOffsetEdge.getTopInt(),
                    mOffsetEdge.getRightInt(), mOffsetEdge.getBottomInt());
        }
    }

    public void onItemOffsetsHorizontal(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom gap is set, matching the lines drawn under each child.
        if (mDrawHeight > 0) {
            outRect.set(0, 0, 0, mDrawHeight);
        } else {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
    }

    public void onItemOffsetsVertical(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // In this mode mDrawHeight is used as the width of the right gap.
        if (mDrawHeight > 0) {
            outRect.set(0, 0, mDrawHeight, 0);
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    private void onItemOffsetsNotAround(Rect outRect, View view, RecyclerView parent) {
        if (null == mOffsetEdge) {
            mOffsetEdge = YYREdges.Zero();
        }

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Only grid layouts get column-aware gaps; other layouts fall to the uniform branch below.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            // The item's place in the adapter, counted from 1.
            int itemNumber = parent.getChildAdapterPosition(view) + 1;

            final int top0 = mOffsetEdge.getTopInt();
            final int bottom = mOffsetEdge.getBottomInt();
            final int left = mOffsetEdge.getLeftInt();
            final int right = mOffsetEdge.getRightInt();
            final int top;
            // Items of the first row get no top gap.
            if (itemNumber <= spanCount) {
                top = 0;
            } else {
                top = top0;
            }

            // With spanCount 3, the 4th item's remainder is 1: it is in the first column, so the
            // left is 0 and the right is applied. The last column gets no right.
            int isLeftRes = itemNumber % spanCount;
            int leftFix = isLeftRes == 1 ? 0 : left;
            // With spanCount 3, item 3 has remainder 0 and gets no right gap, while item 5 has
            // remainder 2 and gets both sides. With spanCount 1 every remainder is 0, so no item
            // gets a right gap but each keeps its left.
            int rightFix = isLeftRes == 0 ? 0 : right;
            outRect.set(leftFix, top, rightFix, bottom);
        } else {
            outRect.set(mOffsetEdge.getLeftInt(), mOffsetEdge.getTopInt(),
                    mOffsetEdge.getRightInt(), mOffsetEdge.getBottomInt());
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    /**
     * When set, this replaces all built-in drawing and offset logic.
     */
    private onDrawListener mdrawListener;

    /**
     * This is an inner, non-static class, so each instance is created through an existing
     * ZItemDecoration.
     */
    public abstract class onDrawListener {
        public abstract void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state);

        public abstract void onItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state);
    }

    public ZItemDecoration setOnDrawListener(onDrawListener drawListener) {
        // Only the first assignment sticks: once a listener is stored, later calls leave it in
        // place and cannot clear it.
        if (mdrawListener == null) {
            mdrawListener = drawListener;
        }
        return this;
    }
}
