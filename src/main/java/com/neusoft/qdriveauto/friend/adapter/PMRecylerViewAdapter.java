package com.neusoft.qdriveauto.friend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.neusoft.qdriveauto.R;

import java.util.List;

/**
 * 列表末尾附加"添加"和"删除"按钮的适配器
 *
 * @param <T>
 */
public class PMRecylerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type used for list items.
     */
    protected static final int TYPE_NORMAL = 0;
    /**
     * View type of the slot at position list.size().
     */
    protected static final int TYPE_PLUS = 1;
    /**
     * View type of the slot at position list.size()+1, which exists only while isShowMinus is
     * true.
     */
    protected static final int TYPE_MINUS = 2;
    public Context context;
    /**
     * Defaults to true. setShowMinus changes only what getItemCount returns, so the caller must
     * notify the adapter for the change to show.
     */
    private boolean isShowMinus = true;
    /**
     * Held by reference, not copied, so later changes to the caller's list affect the positions
     * here.
     */
    protected List<T> list;
    private OnItemClickLitener itemListener;
    private OnPlusAndMinusClickLister pmListerer;


    public PMRecylerViewAdapter(Context context, List<T> list, OnItemClickLitener itemListener, OnPlusAndMinusClickLister pmListerer) {
        this.context = context;
        this.list = list;
        this.itemListener = itemListener;
        this.pmListerer = pmListerer;

    }

    @Override
    public int getItemViewType(int position) {
        // With a null list the size counts as 0, so position 0 becomes plus and position 1 minus.
        int listSize = list == null ? 0 : list.size();
        if (position == listSize) {
            return TYPE_PLUS;
        } else if (position == (list != null ? list.size() + 1 : 1)) {
            return TYPE_MINUS;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The plus and minus slots inflate their own layouts; normal view types get no holder from
        // this method.
        if (viewType == TYPE_PLUS) {
            return new MyViewHolder1(LayoutInflater.from(context)
                    .inflate(R.layout.item_plus, parent, false));
        } else if (viewType == TYPE_MINUS) {
            return new MyViewHolder2(LayoutInflater.from(context)
                    .inflate(R.layout.item_less, parent, false));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder1) {
            // The plus and minus slots are wired only when a listener was given; otherwise their
            // taps do nothing.
            if (pmListerer != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pmListerer.onPlus();
                    }
                });
            }
        } else if (holder instanceof MyViewHolder2) {
            if (pmListerer != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pmListerer.onMinus();
                    }
                });
            }
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, so after inserts or removals
                    // without a rebind it can differ from the row's current position.
                    itemListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Logs the minus flag on every count query.
        Log.e("XBB","getItemCount"+isShowMinus);
        if (isShowMinus) {
            // Example: 3 items with minus shown gives 5 (items, plus, minus); a null list gives 1.
            int listSize = list == null ? 1 : list.size() + 2;
            return listSize;
        }else{
            // Hiding minus drops only the last slot. 3 items gives 4, so position 4 is never
            // requested.
            int listSize = list == null ? 1 : 1 + list.size();
            return listSize;
        }

    }

    /**
     * Holder for the plus slot; it keeps the plus image from item_plus.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        ImageView iv_plus_pic;

        public MyViewHolder1(View itemView) {
            super(itemView);
            iv_plus_pic = (ImageView) itemView.findViewById(R.id.iv_plus_pic);
        }

    }

    /**
     * Holder for the minus slot; it keeps the image from item_less.
     */
    public static class MyViewHolder2 extends RecyclerView.ViewHolder {
        ImageView iv_less_pic;

        public MyViewHolder2(View itemView) {
            super(itemView);

            iv_less_pic = (ImageView) itemView.findViewById(R.id.iv_less_pic);
        }

    }

    /**
     * Implemented by the screen to react to the plus and minus slots. onBindViewHolder calls one
     * method per tap.
     */
    public interface OnPlusAndMinusClickLister {
        void onPlus();

        void onMinus();
    }

    /**
     * Item click callback. Only onItemClick is called in this adapter; onItemLongClick is never
     * triggered here.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public boolean isShowMinus() {
        return isShowMinus;
    }

    public void setShowMinus(boolean showMinus) {
        isShowMinus = showMinus;
    }
}
