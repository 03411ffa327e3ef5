/*
 * RecyclerView adapter that shows each folder entry from a shared list as one row with a title and
 * a cover image. Binding reads the folder at the row's position and loads its cover through
 * Picasso, falling back to a built-in image chosen by position. One selected index, kept in the
 * adapter, decides which title is highlighted. Taps on a row's image go to an optional listener
 * along with the row position.
 */
package com.neusoft.qdriveauto.music.qqmusicsync.adapter;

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
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

public class QQMusicPlayNewListAdapter extends RecyclerView.Adapter{

    Context mContext;

    private List<Data.FolderInfo> qqMyNewListFolder;

    /**
     * -1 means no row is highlighted, since row positions start at 0.
     */
    private int itemSelected = -1;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public QQMusicPlayNewListAdapter(Context context, List<Data.FolderInfo> lists){
        this.mContext = context;
        // The list is kept by reference, so later changes to it show up after a notify call; a
        // null list yields zero rows.
        this.qqMyNewListFolder = lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayAlbumListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_music_play_list, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PlayAlbumListHolder playAlbumListHolder = (PlayAlbumListHolder)holder;
        //获取我的列表名称
        playAlbumListHolder.txt_item_play.setText(qqMyNewListFolder.get(position).getMainTitle());
        //获取我的列表图像，无图片地址时使用内置图片
        if(qqMyNewListFolder.get(position).getPicUrl() != null &&
                !"".equals(qqMyNewListFolder.get(position).getPicUrl())){
            // Any exception from the load call is caught, so binding still goes on to the colour
            // and click steps.
            try{
                Picasso.get()
                        .load(qqMyNewListFolder.get(position).getPicUrl())
                        .into(playAlbumListHolder.img_item_play_list);
            }catch (Exception e){

            }
        }else{

            try{
                // Cycles through the first 11 entries, so position 13 uses index 2; the array must
                // hold at least 11 resources.
                Picasso.get()
                        .load(MusicConstant.resourceIds[position%11])
                        .into(playAlbumListHolder.img_item_play_list);
            }catch (Exception e){

            }
        }
            // Both branches set a colour because holders are recycled and could otherwise keep an
            // old highlight.
            if(itemSelected == position){
                playAlbumListHolder.txt_item_play.setTextColor(mContext.getResources().getColor(R.color.music_play_bar_color));
            }else{
                playAlbumListHolder.txt_item_play.setTextColor(mContext.getResources().getColor(R.color.music_play_bar_songname));
            }

        // Only the image is clickable, and the position is fixed at bind time.
        playAlbumListHolder.img_item_play_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener has been set.
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return qqMyNewListFolder!=null?qqMyNewListFolder.size():0;
    }

    public int getItemSelected() {
        return itemSelected;
    }

    public void setItemSelected(int itemSelected) {
        this.itemSelected = itemSelected;
        // A full rebind is needed so that the previously selected row loses its highlight.
        notifyDataSetChanged();
    }

    public void emptyData(){
        // Only redraws the rows; the caller empties the shared list before calling this.
        notifyDataSetChanged();
    }

    class PlayAlbumListHolder extends RecyclerView.ViewHolder{

        ImageView img_item_play_list;
        TextView txt_item_play;

       public PlayAlbumListHolder(View itemView) {
            super(itemView);
           img_item_play_list = (ImageView)itemView.findViewById(R.id.img_item_play_list);
           txt_item_play = (TextView)itemView.findViewById(R.id.txt_item_play);
        }
    }
}
