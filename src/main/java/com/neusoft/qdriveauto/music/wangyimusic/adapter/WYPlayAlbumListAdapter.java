/*
 * Fills a RecyclerView with rank-list entries, showing each entry's name and a 60dp icon loaded by
 * Picasso. onBindViewHolder reads the entry at the bound position and colours its name by
 * comparing that position with itemSelected. It also attaches a click handler on the icon that
 * reports the position to the listener given to setOnItemClickListener. setItemSelected changes
 * the highlighted row and rebinds every row, so the colour change shows on all visible items.
 */
package com.neusoft.qdriveauto.music.wangyimusic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.music.adapter.OnItemClickListener;
import com.neusoft.qdriveauto.music.customview.MusicConstant;
import com.neusoft.sdk.wangyilibinter.bean.RankListBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WYPlayAlbumListAdapter extends RecyclerView.Adapter {

    Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Backing data; it may be null, in which case getItemCount reports zero rows.
     */
    private List<RankListBean> list;
    // 记录条目的选中状态
    private int itemSelected = -1;

    public WYPlayAlbumListAdapter(Context context, List<RankListBean> list) {
        mContext = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayAlbumListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_music_play_list, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PlayAlbumListHolder playListHolder = (PlayAlbumListHolder) holder;
        playListHolder.txt_item_play.setText(list.get(position).getName());
        // -1 matches no position, so with the initial value every row uses the normal song-name
        // colour; after setItemSelected(3), only row 3 gets the play-bar colour.
        if (itemSelected == position) {
            playListHolder.txt_item_play.setTextColor(mContext.getResources().getColor(R.color.music_play_bar_color));
        } else {
            playListHolder.txt_item_play.setTextColor(mContext.getResources().getColor(R.color.music_play_bar_songname));
        }
        // Any exception thrown while starting either load is caught and ignored, so binding still
        // goes on to set up the click handler.
        try {
            // Only an exactly empty icon string falls back to the bundled default image; any other
            // value is handed to Picasso as the path to load.
            if (!"".equals(list.get(position).getIcon())) {
                Picasso.get().load(list.get(position).getIcon())
                        .resize(MusicConstant.dip2px(60.0F, mContext), MusicConstant.dip2px(60.0F, mContext))
                        .into(playListHolder.img_item_play_list);
            } else {
                Picasso.get().load(R.mipmap.new_music_album_defult)
                        .resize(MusicConstant.dip2px(60.0F, mContext), MusicConstant.dip2px(60.0F, mContext))
                        .into(playListHolder.img_item_play_list);
            }
        } catch (Exception e) {
        }
        // The handler is replaced on each bind and captures the position from that bind; only a
        // tap on the icon, not on the whole row, is reported.
        playListHolder.img_item_play_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    class PlayAlbumListHolder extends RecyclerView.ViewHolder {
        ImageView img_item_play_list;
        TextView txt_item_play;

        public PlayAlbumListHolder(View itemView) {
            super(itemView);
            img_item_play_list = (ImageView) itemView.findViewById(R.id.img_item_play_list);
            txt_item_play = (TextView) itemView.findViewById(R.id.txt_item_play);
        }
    }

    public int getItemSelected() {
        return itemSelected;
    }

    public void setItemSelected(int itemSelected) {
        this.itemSelected = itemSelected;
        // Rebinds all rows rather than only the old and new selections, so the previous highlight
        // is cleared and the new one is drawn.
        notifyDataSetChanged();
    }
}
