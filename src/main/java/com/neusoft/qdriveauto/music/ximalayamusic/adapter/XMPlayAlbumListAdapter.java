/*
 * Displays an album list as RecyclerView rows, one per entry of the AlbumList given at
 * construction, each showing the album title and a cover image loaded through Picasso. One
 * position can be marked as selected, and that row's title is drawn in the highlight color.
 * Changing the selection or clearing the data rebinds every row. Taps on a row's cover image are
 * passed, with the row position, to an optional OnItemClickListener.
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
import com.neusoft.qdriveauto.music.customview.MusicConstant;
import com.squareup.picasso.Picasso;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

public class XMPlayAlbumListAdapter extends RecyclerView.Adapter {

    Context mContext;
    /**
     * Position drawn in the highlight color; -1 matches no row, so a new adapter highlights
     * nothing.
     */
    private int itemSelected = -1;
    private OnItemClickListener onItemClickListener;
    private AlbumList albumList;

    public XMPlayAlbumListAdapter(Context context, AlbumList album){
        this.mContext = context;
        this.albumList = album;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PlayAlbumListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_music_play_list, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        PlayAlbumListHolder holder = (PlayAlbumListHolder) viewHolder;
        // The album at position i supplies the title here and is read again below for its cover
        // URL.
        holder.txt_item_play.setText(((Album) albumList.getAlbums().get(i)).getAlbumTitle());
        if(itemSelected == i) {
            holder.txt_item_play.setTextColor(mContext.getResources().getColor(R.color.music_play_bar_color));
        } else {
            holder.txt_item_play.setTextColor(mContext.getResources().getColor(R.color.music_play_bar_songname));
        }

        try {
            // An empty cover URL falls back to the bundled default image; both paths resize to a
            // square of dip2px(60, mContext) pixels per side.
            if(!"".equals(((Album) albumList.getAlbums().get(i)).getCoverUrlMiddle())) {
                Picasso.get().load(((Album) albumList.getAlbums().get(i)).getCoverUrlMiddle()).resize(MusicConstant.dip2px(60, mContext),
                        MusicConstant.dip2px(60, mContext)).into(holder.img_item_play_list);
            } else {
                Picasso.get().load(R.mipmap.new_music_album_defult).resize(MusicConstant.dip2px(60, mContext),
                        MusicConstant.dip2px(60, mContext)).into(holder.img_item_play_list);
            }

        } catch (Exception e){

        }

        // A new listener is made on each bind and captures i, so a click reports the position the
        // row had when it was last bound; with no listener set, clicks do nothing.
        holder.img_item_play_list.setOnClickListener(new View.OnClickListener() {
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
        // A null albumList, as after emptyData, reports zero rows, so onBindViewHolder is never
        // asked to read from it.
        if (albumList != null) {
            return albumList.getAlbums().size();
        }
        return 0;
    }

    public int getItemSelected() {
        return itemSelected;
    }

    public void setItemSelected(int itemSelected) {
        this.itemSelected = itemSelected;
        // A full rebind is used because both the old and the new selected row must change color.
        notifyDataSetChanged();
    }

    public void emptyData(){
        this.albumList = null;
        notifyDataSetChanged();
    }

    class PlayAlbumListHolder extends RecyclerView.ViewHolder{

        ImageView img_item_play_list;
        TextView txt_item_play;

        public PlayAlbumListHolder(View itemView) {
            super(itemView);
            img_item_play_list = (ImageView) itemView.findViewById(R.id.img_item_play_list);
            txt_item_play = (TextView) itemView.findViewById(R.id.txt_item_play);
        }
    }
}
