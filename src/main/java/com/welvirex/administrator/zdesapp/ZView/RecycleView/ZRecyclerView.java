/*
 * Builds RecyclerView adapters whose data and row binding come from an abstract Builder subclass.
 * The Builder holds the item list, the row layout id and the binding code, and the Adapter calls
 * into it for every row. Constructing an Adapter with a Builder links the two both ways. Click,
 * long-click and child-click listeners live in one lazily created holder on the Builder, and each
 * listener setter keeps the first listener it receives. The Adapter takes its Context from the
 * first parent it inflates into, so its Context accessors only work after the first view holder
 * has been created.
 */
package com.welvirex.administrator.zdesapp.ZView.RecycleView;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;

import java.util.ArrayList;

public class ZRecyclerView {
    public static final String TAG = "tag_yyr_recycler_view";
    /**
     * All data access goes through the Builder, so the Builder's list is the adapter's data and
     * must be changed only together with the notify methods below.
     */
    public static class Adapter extends RecyclerView.Adapter<ZBaseViewHolder> {
        public static String tag = "YYRRecyclerViewAdapter";
        /**
         * Stays null until the first onCreateViewHolder call, which sets it from the parent view.
         */
        protected Context context;
        protected LayoutInflater minflater;
        private Builder mBuilder;

        /**
         * Registers itself on the builder so that getAdapter() and child-click callbacks can
         * report it; a second Adapter built from the same builder replaces the first in that link.
         */
        public Adapter(Builder builder) {
            mBuilder = builder;
            mBuilder.mAdapter = this;
        }//Adapter

        public Context getContext() {
            return context;
        }

        /**
         * Precondition: context must already be set by onCreateViewHolder, otherwise this
         * dereferences null.
         */
        public Resources getResources() {
            return context.getResources();
        }//getResources

        public LayoutInflater getLayoutInflater() {
            if (minflater == null) {
                minflater = LayoutInflater.from(context);
            }
            return minflater;
        }//getLayoutInflater

        @Override
        public ZBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only the first parent's Context is kept; later parents are not consulted.
            if (context == null) {
                context = parent.getContext();
            }

            // viewType is ignored, so every row uses the single layout from onCreateViewId;
            // attachToRoot is false because RecyclerView attaches the row itself, while passing
            // the parent still gives the row its layout params.
            return new ZBaseViewHolder(getLayoutInflater().inflate(mBuilder.onCreateViewId(), parent, false));

        }//onCreateViewHolder

        @Override
        public void onBindViewHolder(ZBaseViewHolder holder, final int position) {
            // Looked up at bind time, so the list and the adapter's notifications must agree or
            // get() throws for a stale position.
            final Object item = mBuilder.getItems().get(position);
            // The builder binds first and the item listeners are set afterwards, so an itemView
            // click listener set inside onViewHolder is replaced whenever an item click listener
            // exists.
            mBuilder.onViewHolder(holder, position, item);
            try{
                // Null only when no listener setter or child-click helper has been called on the
                // builder.
                final RecyclrListenerInfo listenerInfo = mBuilder.mListenerInfo;
                if (listenerInfo != null) {
                    if (listenerInfo.mItemClickListener != null) {
                        // Captures the item as of this bind; the position is read when clicked.
                        holder.itemView.setOnClickListener(v->{
                            ZViewUtils.Delayed(v);
                            // Read at click time rather than using the bound position, because
                            // rows can move after binding; NO_POSITION means the holder is no
                            // longer tied to an item, so the click is dropped.
                            int current = holder.getAdapterPosition();
                            if (current == RecyclerView.NO_POSITION) {
                                return;
                            }
                            // Inside a lambda, this still refers to the Adapter, which is why no
                            // Adapter.this is needed here.
                            listenerInfo.mItemClickListener.onItemClick(this, v, current, item);
                        });
                    }

                    if (listenerInfo.mItemLongClickListener != null) {
                        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(final View v) {
                                ZViewUtils.Delayed(v);
                                int current = holder.getAdapterPosition();
                                if (current == RecyclerView.NO_POSITION) {
                                    return true;
                                }
                                listenerInfo.mItemLongClickListener.onItemLongClick(Adapter.this, v, current, item);
                                // Returning true consumes the long press, so the view does not
                                // also report a click.
                                return true;
                            }
                        });
                    }//if

                    if (listenerInfo.mItemChildClickListener != null) {
                        mBuilder.setOnItemChildClickListener(listenerInfo.mItemChildClickListener);
                    }//if

                }//if
            }catch(Exception e){
                // Only the listener wiring is guarded; an exception thrown by onViewHolder above
                // still propagates.
                e.printStackTrace();
            }
        }//onBindViewHolder

        @Override
        public int getItemCount() {
            return mBuilder.getItemCount();
        }//getItemCount

        /**
         * Unlike Builder.getItem, out-of-range positions return null instead of throwing; for a
         * 3-item list, -1 and 3 both give null.
         */
        public Object getItem(int position) {
            if (position < 0 || position >= mBuilder.getItems().size()) {
                return null;
            }
            return mBuilder.getItems().get(position);
        }

        /**
         * Removes from the builder's list and then notifies; -1 (for example NO_POSITION) is
         * ignored, but a position at or past the size makes ArrayList.remove throw.
         */
        public void onRemoveItem(int position) {
            if(position > -1){
                mBuilder.getItems().remove(position);
                notifyItemRemoved(position);
            }//if
        }//onRemoveItem

        /**
         * Only tells RecyclerView to rebind; the item itself must already have been changed in the
         * builder's list.
         */
        public void onRefreshItem(int postion){
            if(postion > -1){
                notifyItemChanged(postion);
            }
        }//onRefreshItem

        /**
         * The caller must first insert the item into getItems() at this position, since the count
         * is read from that list.
         */
        public void onAddItem(int position){
            notifyItemInserted(position);
        }
    }//class

    /**
     * One instance per builder, created on first use; the fields are package-private and are read
     * directly by Adapter and Builder.
     */
    public static class RecyclrListenerInfo{
        OnItemChildClickListener mItemChildClickListener;
        OnItemClickListener mItemClickListener;
        OnItemLongClickListener mItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Adapter adapter, View v, int position, Object data);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(Adapter adapter, View v, int position, Object data);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(Adapter adapter, View v, int position, Object data);
    }

    /**
     * The list is kept as passed, so later changes to it by the caller change the adapter's data;
     * subclasses supply the row layout and the binding.
     */
    public static abstract class Builder<T> {
        private Adapter mAdapter;
        private ArrayList<T> mItems;
        private RecyclrListenerInfo mListenerInfo;

        public Builder(ArrayList<T> items) {
            mItems = items;
        }

       public Adapter getAdapter(){
            return mAdapter;
        }

        public ArrayList<T> getItems() {
            return mItems;
        }

        /**
         * Throws for positions out of range, unlike Adapter.getItem.
         */
        public T getItem(int position) {
            return mItems.get(position);
        }

        public int getItemCount() {
            return mItems.size();
        }

        /**
         * A single layout id is used for every row.
         */
        public abstract int onCreateViewId();

        public abstract void onViewHolder(ZBaseViewHolder holder, int position, T item);

        /**
         * Meant to be called from onViewHolder to make a child view report child clicks; it does
         * nothing if no child listener is registered yet, so register that listener before the
         * rows are bound.
         */
        protected Builder setOnItemChildClickView(View v, final int position, final Object data) {
            RecyclrListenerInfo listenerInfo = getListenerInfo();
            if (listenerInfo.mItemChildClickListener == null) {
                return this;
            }//if
            // The position and data are the values given at bind time and are not updated if the
            // row moves, unlike the item click path, which rereads the position.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZViewUtils.Delayed(v);
                    // The listener is read again at click time; mAdapter is null if no Adapter was
                    // ever built from this builder.
                    getListenerInfo().mItemChildClickListener.onItemChildClick(mAdapter, v, position, data);
                }
            });
            return this;
        }

        private RecyclrListenerInfo getListenerInfo() {
            if (mListenerInfo == null) {
                mListenerInfo = new RecyclrListenerInfo();
            }
            return mListenerInfo;
        }

        /**
         * First setter wins: while a listener is set, later calls are ignored, but passing null
         * leaves the slot open for a later call.
         */
        public Builder setOnItemClickListener(OnItemClickListener listener) {
            if (getListenerInfo().mItemClickListener == null) {
                getListenerInfo().mItemClickListener = listener;
            }
            return this;
        }

        public Builder setOnItemLongClickListener(OnItemLongClickListener listener) {
            if (getListenerInfo().mItemLongClickListener == null) {
                getListenerInfo().mItemLongClickListener = listener;
            }
            return this;
        }

        public Builder setOnItemChildClickListener(OnItemChildClickListener listener) {
            if (getListenerInfo().mItemChildClickListener == null) {
                getListenerInfo().mItemChildClickListener = listener;
            }
            return this;
        }

    }
}//class
