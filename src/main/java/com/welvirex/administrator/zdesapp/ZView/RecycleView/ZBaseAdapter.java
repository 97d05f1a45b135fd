package com.welvirex.administrator.zdesapp.ZView.RecycleView;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ZBaseAdapter<T> extends RecyclerView.Adapter<ZBaseViewHolder> {
    public static String tag = "YYRRecyclerViewAdapter";

    protected List<T> arrayList;        //数据
    protected Context context;

    protected LayoutInflater minflater;

    public abstract void onViewHolder(ZBaseViewHolder holder, int position, final T t);

    public abstract int onCreateViewId();


    /**
     * The list is kept by reference. Changes made through it must be followed by a notify call.
     */
    public ZBaseAdapter(List<T> arrayList) {
        this.arrayList = arrayList;
    }

    public ZBaseAdapter(ArrayList<T> arrayList) {
        this.arrayList = arrayList;
    }

    /**
     * context stays null until the first onCreateViewHolder. getResources and getLayoutInflater
     * need a row to have been created first.
     */
    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public LayoutInflater getLayoutInflater() {
        if (minflater == null) {
            minflater = LayoutInflater.from(context);
        }
        return minflater;
    }


    @Override
    public ZBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            // The context is taken once from the first parent and kept for all later rows.
            context = parent.getContext();
        }
        return new ZBaseViewHolder(getLayoutInflater().inflate(onCreateViewId(), parent, false));
    }

    @Override
    public void onBindViewHolder(final ZBaseViewHolder holder, final int position) {
        // The click listeners capture this position and item at bind time.
        final T t = arrayList.get(position);
        final ZView.RecyclrListenerInfo<T> listenerInfo = getListenerInfo();
        if (listenerInfo != null) {
            if (listenerInfo.mitemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listenerInfo.mitemClickListener.onItemClick(view, position, t);
                    }
                });
            }
            if (listenerInfo.mitemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The second argument is the item count, not the position.
                        listenerInfo.mitemLongClickListener.onItemLongClick(view, getItemCount(), position, t);
                        // Returning true consumes the long press, so no click follows.
                        return true;
                    }
                });
            }
        }

        onViewHolder(holder, position, t);
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * Returns null instead of throwing for positions outside the list.
     */
    public T getItem(int position) {
        if (position >= 0 && position < arrayList.size()) {
            return arrayList.get(position);
        } else {
            return null;
        }
    }

    protected ZView.RecyclrListenerInfo<T> mListenerInfo;

    /**
     * 设置单击监听
     */
    public ZBaseAdapter setOnItemClickListener(ZView.OnItemClickListener<T> mitemClickListener) {
        // Only the first listener is kept. Later calls are ignored while one is set.
        if (getListenerInfo().mitemClickListener == null) {
            getListenerInfo().mitemClickListener = mitemClickListener;
        }
        return this;
    }

    /**
     * 设置长按监听
     */
    public ZBaseAdapter setOnItemLongClickListener(ZView.OnItemLongClickListener<T> mitemLongClickListener) {
        if (getListenerInfo().mitemLongClickListener == null) {
            getListenerInfo().mitemLongClickListener = mitemLongClickListener;
        }
        return this;
    }

    /**
     * 设置点击监听
     */
    protected ZBaseAdapter setOnItemChildClickView(View convertView, final int position, final T t) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so it may be set after binding.
                if (getListenerInfo().mitemChildClickListener != null) {
                    getListenerInfo().mitemChildClickListener.onItemChildClick(view, position, t);
                }
            }
        });
        return this;
    }

    /**
     * 设置子View点击操作
     */
    public ZBaseAdapter setOnItemChildClickListener(ZView.OnItemChildClickListener<T> mitemChildClickListener) {
        if (getListenerInfo().mitemChildClickListener == null) {
            getListenerInfo().mitemChildClickListener = mitemChildClickListener;
        }

        return this;
    }

    /**
     * Created on first use, so the setters and onBindViewHolder share one instance.
     */
    private ZView.RecyclrListenerInfo<T> getListenerInfo() {
        if (mListenerInfo == null) {
            mListenerInfo = new ZView.RecyclrListenerInfo<>();
        }
        return mListenerInfo;
    }


    /**
     * 移除数据中的一行
     *
     * @param position
     */
    public void onRemoveItem(int position) {
        // -1 is RecyclerView.NO_POSITION and is skipped. All rows are bound again, since their
        // click listeners hold the positions they were bound at. An out-of-range index throws
        // inside the try, and then no notify is sent.
        if (position > -1) {
            try {
                arrayList.remove(position);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新数据中某一行
     *
     * @param position
     */
    public void onRefreshItem(int position) {
        if (position > -1) {
            notifyItemChanged(position);
        }
    }

    /**
     * 更新数据中某一行
     *
     * @param item     数据
     * @param position
     */
    public void onRefreshItem(T item, int position) {
        // set throws for a position at or beyond the size, since only -1 and below are filtered.
        // This overload behaves the same as the (int, T) overload.
        if (position > -1) {
            arrayList.set(position,item);
            notifyItemChanged(position);
        }
    }

    /**
     * 更新数据中某一行
     *
     * @param position
     * @param item     数据
     */
    public void onRefreshItem(int position, T item) {
        if (position > -1) {
            arrayList.set(position,item);
            notifyItemChanged(position);
        }
    }

    /**
     * 添加一行
     *
     * @param position
     */
    public void onAddItem(int position) {
        // Only notifies. The caller must already have inserted the item into the list at this
        // position. The rows below move down, so all are bound again with their new positions.
        notifyDataSetChanged();
    }

    /**
     * 添加数据中的一行
     *
     * @param position
     * @param item     数据
     */
    public void onAddItem(int position, T item) {
        if (position > -1) {
            // A position equal to the size appends at the end. The rows below move down, so all
            // are bound again with their new positions.
            arrayList.add(position, item);
            notifyDataSetChanged();
        }
    }

    /**
     * 在顶部添加一行
     *
     * @param item     数据
     */
    public void onAddTopItem(T item) {
            arrayList.add(0, item);
            // every row moves down, so all are bound again with their new positions
            notifyDataSetChanged();
    }

}
