/*
 * Feeds a RecyclerView with a playlist built from one of two lists, plus one footer row at the end
 * that shows loading or end-of-data status. The type given to the constructor picks the source: 5
 * reads MySong entries, and any other value reads Track entries. getItemCount, getItemViewType and
 * onBindViewHolder all branch on it the same way. The highlighted row, the footer state and the
 * track list are mutable state; setItemSelected, changeState and changeTrack each change one and
 * then redraw all rows with notifyDataSetChanged. Row clicks go to the OnItemClickListener set
 * through setOnItemClickListener.
 */
package com.neusoft.qdriveauto.music.musicplaylist.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.music.adapter.OnItemClickListener;
import com.neusoft.qdriveauto.music.newmusic.MySong;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public class MusicPlayListAdapter extends RecyclerView.Adapter {
    /**
     * Source selector: 5 means rows come from qPlayAutoSongListItemList, and any other value means
     * they come from trackList; the other list is never read.
     */
    private int type;
    private List<MySong> qPlayAutoSongListItemList;

    Context mContext;
    //初始的上拉刷新
    static final int PULL_LOAD_MORE = 0;
    //正在加载中
    static final int LOADING_MORE = 1;
    //加载完全部
    static final int NO_MORE = 2;
    private OnItemClickListener onItemClickListener;


    /**
     * Position most recently bound in onBindViewHolder; it is only read by the log line in
     * setItemSelected.
     */
    private int lastPosition;
    /**
     * Position of the highlighted row; a value such as -1 matches no row, so every row shows its
     * number.
     */
    private int isItemSelected = -1;

    private List<Track> trackList;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The recycler view is kept so setItemSelected can scroll it. Both lists are stored by
     * reference, not copied, so changes the caller makes to them appear once the adapter is
     * notified.
     */
    public MusicPlayListAdapter(Context context, int type, int radioPlayItemSelected, List<Track> tracks, List<MySong> songList,RecyclerView recyclerView) {
        mContext = context;
        this.type = type;
        isItemSelected = radioPlayItemSelected;
        trackList = tracks;
        qPlayAutoSongListItemList = songList;
        myRecyclerView = recyclerView;
    }

    private int normalType = 0;//第一种ViewType，正常的item
    private int footType = 1;//第二种ViewType，底部的提示View
    /**
     * Footer mode, one of PULL_LOAD_MORE, LOADING_MORE or NO_MORE; it starts at 0, so the footer
     * is first drawn with both panels hidden.
     */
    private int footer_state = 0;

    /**
     * normalType inflates a song row held by MusicPlayListHolder; any other type inflates the
     * footer held by FooterHolder, which lets onBindViewHolder tell them apart with instanceof.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //进行判断显示类型，来创建返回不同的View
        if (viewType == normalType) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_music_play_list_only, null);
            MusicPlayListHolder holder = new MusicPlayListHolder(rootView);
            return holder;
        } else {
            View foot_view = LayoutInflater.from(mContext).inflate(R.layout.item_music_footer, null);
            FooterHolder footHolder = new FooterHolder(foot_view);
            return footHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        lastPosition = position;
        if (holder instanceof MusicPlayListHolder) {
            MusicPlayListHolder viewHolder = (MusicPlayListHolder) holder;

            // Both branches draw rows the same way and differ only in the source: Track rows show
            // title-announcer nickname, and MySong rows show title-singer title.
            if (type != 5) {
                viewHolder.txt_music_play_list_context.setText(trackList.get(position).getTrackTitle() + "-" + trackList.get(position).getAnnouncer().getNickname());
                // Unselected rows show their one-based number; the selected row hides the number,
                // shows the icon and uses a different text colour. Example: with three items and
                // isItemSelected 1, the rows read 1, icon, 3. Every property is set in both
                // branches because recycled holders keep whatever the previous row set.
                if (isItemSelected != position) {
                    viewHolder.img_music_play_list_icon.setVisibility(View.GONE);
                    viewHolder.txt_music_play_list_count.setVisibility(View.VISIBLE);
                    viewHolder.txt_music_play_list_count.setText(String.valueOf(position + 1));
                    viewHolder.txt_music_play_list_context.setTextColor(mContext.getResources().getColor(R.color.music_play_bar_songname));
                } else {
                    viewHolder.img_music_play_list_icon.setVisibility(View.VISIBLE);
                    viewHolder.txt_music_play_list_count.setVisibility(View.GONE);
                    viewHolder.txt_music_play_list_context.setTextColor(mContext.getResources().getColor(R.color.music_play_bar_color));
                }
            } else {
                viewHolder.txt_music_play_list_context.setText(qPlayAutoSongListItemList.get(position).getTitle() + "-" + qPlayAutoSongListItemList.get(position).getSinger().getTitle());
                if (isItemSelected != position) {
                    viewHolder.img_music_play_list_icon.setVisibility(View.GONE);
                    viewHolder.txt_music_play_list_count.setVisibility(View.VISIBLE);
                    viewHolder.txt_music_play_list_count.setText(String.valueOf(position + 1));
                    viewHolder.txt_music_play_list_context.setTextColor(mContext.getResources().getColor(R.color.music_play_bar_songname));
                } else {
                    viewHolder.img_music_play_list_icon.setVisibility(View.VISIBLE);
                    viewHolder.txt_music_play_list_count.setVisibility(View.GONE);
                    viewHolder.txt_music_play_list_context.setTextColor(mContext.getResources().getColor(R.color.music_play_bar_color));
                }
            }
            // A new listener is attached on each bind and reports the position this row was bound
            // at; nothing is sent when no listener is set.
            viewHolder.layout_constraint_music_play_list_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener!=null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
        } else {
            FooterHolder footerHolder = (FooterHolder) holder;
            // Position 0 reaches the footer only when the list is empty; for the three known
            // states the switch below sets both panels again, so the outcome still follows
            // footer_state.
            if( position == 0){
                footerHolder.linearlayout_reloading.setVisibility(View.GONE);
                footerHolder.linearlayout_no_more_data.setVisibility(View.GONE);
            }
            // PULL_LOAD_MORE hides both panels, LOADING_MORE shows only the reloading panel, and
            // NO_MORE shows only the no-more-data panel; any other value leaves the panels as they
            // were.
            switch (footer_state) {
                case PULL_LOAD_MORE:
                    footerHolder.linearlayout_reloading.setVisibility(View.GONE);
                    footerHolder.linearlayout_no_more_data.setVisibility(View.GONE);
                    break;
                case LOADING_MORE:
                    footerHolder.linearlayout_reloading.setVisibility(View.VISIBLE);
                    footerHolder.linearlayout_no_more_data.setVisibility(View.GONE);
                    break;
                case NO_MORE:
                    footerHolder.linearlayout_reloading.setVisibility(View.GONE);
                    footerHolder.linearlayout_no_more_data.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
    private RecyclerView myRecyclerView;
    /**
     * Moves the highlight, scrolls so the new row is on screen, and redraws all rows, since both
     * the old and the new highlighted row change appearance.
     */
    public void setItemSelected(int selected) {
        isItemSelected = selected;
        Log.e("musicwang", "lastPosition:" + lastPosition + "," + "currentItemSelected:" + isItemSelected);
        myRecyclerView.scrollToPosition(isItemSelected);
        notifyDataSetChanged();
    }
    public int getItemSelected() {
        return isItemSelected;
    }

    @Override
    public int getItemCount() {
        // One extra item is counted for the footer: a list of 10 gives 11 items. A null source
        // list gives 0 items, so no footer is shown either.
        int itemCount = 1;
        if (type == 5) {
            if (qPlayAutoSongListItemList == null) {
                itemCount = 0;
            } else {
                itemCount = qPlayAutoSongListItemList.size() + 1;//Item条目和底部View的集合
            }
        } else {
            if (trackList == null) {
                itemCount = 0;
            } else {
                itemCount = trackList.size() + 1;//Item条目和底部View的集合
            }
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index size, one past the last song: with 10 songs, positions 0 to 9
        // are rows and 10 is the footer. With a null list every position is normalType, but
        // getItemCount then reports no items.
        int type = normalType;
        if (this.type == 5) {
            if (qPlayAutoSongListItemList != null) {
                if (position == qPlayAutoSongListItemList.size())//最后一条显示FootView
                {
                    type = footType;
                }
            }
        } else {
            if (trackList != null) {
                if (position == trackList.size())//最后一条显示FootView
                {
                    type = footType;
                }
            }
        }

        return type;
    }

    class MusicPlayListHolder extends RecyclerView.ViewHolder {
        TextView txt_music_play_list_count;
        ImageView img_music_play_list_icon;
        TextView txt_music_play_list_context;
        ConstraintLayout layout_constraint_music_play_list_item;

        public MusicPlayListHolder(View view) {
            super(view);
            txt_music_play_list_count = (TextView) view.findViewById(R.id.txt_music_play_list_count);
            img_music_play_list_icon = (ImageView) view.findViewById(R.id.img_music_play_list_icon);
            txt_music_play_list_context = (TextView) view.findViewById(R.id.txt_music_play_list_context);
            layout_constraint_music_play_list_item = (ConstraintLayout) view.findViewById(R.id.layout_constraint_music_play_list_item);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        LinearLayout linearlayout_reloading;
        LinearLayout linearlayout_no_more_data;

        public FooterHolder(View itemView) {
            super(itemView);
            linearlayout_reloading = (LinearLayout) itemView.findViewById(R.id.linearlayout_reloading);
            linearlayout_no_more_data = (LinearLayout) itemView.findViewById(R.id.linearlayout_no_more_data);
        }
    }
    /**
     * Sets the footer mode and redraws the whole list, not only the footer row.
     */
    public void changeState(int data) {
        footer_state = data;
        notifyDataSetChanged();
    }

    /**
     * 已有列表时替换为新的曲目列表并刷新
     */
    public void changeTrack(List<Track> newTracks) {
        // An adapter built with a null trackList ignores this call and keeps showing no rows.
        if (trackList != null) {
            trackList = newTracks;
            notifyDataSetChanged();
        }
    }
}
