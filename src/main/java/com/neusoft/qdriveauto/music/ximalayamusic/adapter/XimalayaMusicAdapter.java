/*
 * Lists categories as RecyclerView rows, each showing the category name. One selected index is
 * drawn in the highlight color and the rest in the normal song-name color. Clicks on a row's image
 * are passed, with the row position, to an optional OnItemClickListener. Changing the selection
 * rebinds every row.
 */
package com.neusoft.qdriveauto.music.ximalayamusic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.music.adapter.OnItemClickListener;
import com.ximalaya.ting.android.opensdk.model.category.Category;

import java.util.List;

public class XimalayaMusicAdapter extends RecyclerView.Adapter {

    Context mContext;
    /**
     * -1 selects no row, so every title starts in the normal color.
     */
    private int itemSelected = -1;
    private OnItemClickListener onItemClickListener;
    private List<Category> categories;

    public XimalayaMusicAdapter(Context context, List<Category> list){
        this.mContext = context;
        this.categories = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new XimalayaMusicHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ximalaya_music, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        XimalayaMusicHolder holder = (XimalayaMusicHolder) viewHolder;
        // Position i is always below categories.size(), because getItemCount reports that size and
        // RecyclerView only binds positions under it.
        holder.txt_ximalaya_music_tab_name.setText(categories.get(i).getCategoryName());
        if(itemSelected == i) {
            holder.txt_ximalaya_music_tab_name.setTextColor(mContext.getResources().getColor(R.color.music_play_bar_color));
        } else {
            holder.txt_ximalaya_music_tab_name.setTextColor(mContext.getResources().getColor(R.color.music_play_bar_songname));
        }

        // Only the image view takes clicks, not the whole row, and i is the position captured when
        // the row was bound.
        holder.img_item_ximalaya_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(v,i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty view instead of a failure.
        if (categories != null) {
            return categories.size();
        }
        return 0;
    }

    public int getItemSelected() {
        return itemSelected;
    }

    public void setItemSelected(int itemSelected) {
        this.itemSelected = itemSelected;
        // Rebinding everything updates both the previously selected row and the new one.
        notifyDataSetChanged();
    }

    class XimalayaMusicHolder extends RecyclerView.ViewHolder{

        ImageView img_item_ximalaya_tab;
        TextView txt_ximalaya_music_tab_name;

        public XimalayaMusicHolder(View itemView) {
            super(itemView);
            img_item_ximalaya_tab = (ImageView) itemView.findViewById(R.id.img_item_ximalaya_tab);
            txt_ximalaya_music_tab_name = (TextView) itemView.findViewById(R.id.txt_ximalaya_music_tab_name);
        }
    }
}
