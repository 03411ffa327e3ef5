/*
 * RecyclerView adapter that shows each Track as one row reading "title-announcer nickname" and
 * passes row clicks, with the row position, to an optional OnItemClickListener. The list is held
 * by reference as given to the constructor. emptyData drops it so the row count falls to zero.
 * setItemSelected stores an index and forces a full rebind, and getItemSelected returns the stored
 * index.
 */
package com.neusoft.qdriveauto.music.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.music.adapter.OnItemClickListener;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public class SearchMusicPlayListAdapter extends RecyclerView.Adapter {

    Context mContext ;
    private List<Track> trackList ;
    /**
     * Starts at -1, and getItemSelected returns -1 until setItemSelected is called.
     */
    private int isItemSelected = -1 ;
    private OnItemClickListener onItemClickListener ;

    public SearchMusicPlayListAdapter(Context context ,List<Track> trackList) {
        this.mContext = context ;
        this.trackList = trackList ;
    }

    /**
     * May be called before or after binding, because each click handler reads this field only when
     * the click happens.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener ;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_music_play_list_only ,null) ;
        return new MusicPlayListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        MusicPlayListHolder musicPlayListHolder = (MusicPlayListHolder) viewHolder ;
        // Concatenates without spaces, so a track titled "Song" whose announcer nickname is "Host"
        // shows "Song-Host".
        musicPlayListHolder.txt_music_play_list_context.setText(trackList.get(position).getTrackTitle()+"-"
        + trackList.get(position).getAnnouncer().getNickname());
        // A new listener replaces the previous one on every bind, since holders are reused; the
        // position is the one captured at this bind.
        musicPlayListHolder.layout_constraint_music_play_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != onItemClickListener){
                    onItemClickListener.onItemClick(view ,position);
                }
            }
        });
    }

    class MusicPlayListHolder extends RecyclerView.ViewHolder{

        TextView txt_music_play_list_context ;
        ConstraintLayout layout_constraint_music_play_list_item ;

        public MusicPlayListHolder(@NonNull View itemView) {
            super(itemView);
            txt_music_play_list_context = (TextView) itemView.findViewById(R.id.txt_music_play_list_context);
            layout_constraint_music_play_list_item = (ConstraintLayout) itemView.findViewById(R.id.layout_constraint_music_play_list_item);
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row so the views reflect the new index.
     */
    public void setItemSelected(int selected){
        this.isItemSelected = selected ;
        notifyDataSetChanged();
    }

    public int getItemSelected(){
        return isItemSelected;
    }

    /**
     * After this, getItemCount returns 0, so no bind reads the null list.
     */
    public void emptyData(){
        this.trackList = null ;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Handles both a null list passed to the constructor and the state left by emptyData.
        if (null != trackList){
            return trackList.size() ;
        }
        return 0;
    }

}
