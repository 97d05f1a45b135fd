package com.welvirex.administrator.zdesapp.ZView.RecycleView;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * ZBaseAdapter with header views above the rows: adapter positions are data positions plus the header count.
 * A header inflated without a parent (no LayoutParams) takes the list's width.
 */
public abstract class ZQuickBaseAdapter<T> extends ZBaseAdapter<T> {

    private static final int HEADER_TYPE = -1000;

    private final List<View> headerViews = new ArrayList<>();

    public ZQuickBaseAdapter(List<T> arrayList) {
        super(arrayList);
    }

    public ZQuickBaseAdapter(ArrayList<T> arrayList) {
        super(arrayList);
    }

    public void addHeaderView(View header) {
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(header);
        notifyItemInserted(headerViews.size() - 1);
    }

    public int getHeaderLayoutCount() {
        return headerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderLayoutCount() ? HEADER_TYPE - position : 0;
    }

    @Override
    public ZBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ZBaseViewHolder holder = viewType <= HEADER_TYPE
                ? new ZBaseViewHolder(headerViews.get(HEADER_TYPE - viewType))
                : super.onCreateViewHolder(parent, viewType);
        return holder.setAdapter(this);
    }

    @Override
    public void onBindViewHolder(ZBaseViewHolder holder, int position) {
        if (position >= getHeaderLayoutCount()) {
            super.onBindViewHolder(holder, position - getHeaderLayoutCount());
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + super.getItemCount();
    }

    @Override
    public void onRemoveItem(int position) {
        if (position > -1 && position < arrayList.size()) {
            arrayList.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshItem(int position, T item) {
        if (position > -1) {
            arrayList.set(position, item);
            notifyItemChanged(position + getHeaderLayoutCount());
        }
    }
}
