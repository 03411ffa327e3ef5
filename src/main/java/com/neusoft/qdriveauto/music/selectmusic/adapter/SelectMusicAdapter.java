/*
 * Binds each SelectedMusicBean to a row showing the source name, its icon, a check image and a
 * not-installed label, and reports row clicks by position. The flags use 0 for yes in isSelected
 * and 1 for missing in isDownload.
 */
package com.neusoft.qdriveauto.music.selectmusic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.music.adapter.OnItemClickListener;
import com.neusoft.qdriveauto.music.selectmusic.bean.SelectedMusicBean;

import java.util.List;

public class SelectMusicAdapter extends RecyclerView.Adapter {

    Context mContext ;
    List<SelectedMusicBean> myList;
    private OnItemClickListener onItemClickListener ;

    public SelectMusicAdapter(Context context ,List<SelectedMusicBean> list) {
        this.mContext = context ;
        this.myList = list ;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener ;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_selected_music_holder ,null) ;
        return new SelectedMusicHolder(view ) ;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder ,final int position) {
        SelectedMusicHolder selectedMusicHolder = (SelectedMusicHolder) viewHolder ;
        // getSongNameId must hold a valid string resource id, or the lookup throws.
        selectedMusicHolder.txt_music_selected_name.setText(mContext.getResources().getText(myList.get(position).getSongNameId()));
        selectedMusicHolder.img_selected_music.setImageResource(myList.get(position).getImageId());
        // A selected source that is also marked missing shows only the check and hides the label.
        // For example, isSelected 0 with isDownload 1 gives check visible and label gone.
        if(0 == myList.get(position).getIsSelected() && 1 == myList.get(position).getIsDownload()){
            selectedMusicHolder.img_selected.setVisibility(View.VISIBLE);
            selectedMusicHolder.txt_no_download.setVisibility(View.GONE);
        }else {
            // Both views get an explicit visibility in every branch because holders are recycled;
            // leaving one unset would keep the previous row's state.
            if(0 == myList.get(position).getIsSelected()){
                selectedMusicHolder.img_selected.setVisibility(View.VISIBLE);
            }else {
                selectedMusicHolder.img_selected.setVisibility(View.GONE);
            }
            if(1 == myList.get(position).getIsDownload()){
                selectedMusicHolder.txt_no_download.setVisibility(View.VISIBLE);
            }else {
                selectedMusicHolder.txt_no_download.setVisibility(View.GONE);
            }
        }
        // The listener is replaced on every bind and captures the position at bind time; the
        // listener field is read only at click time.
        selectedMusicHolder.constraint_layout_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != onItemClickListener){
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        if (null != myList){
            return  myList.size() ;
        }
        return 0;
    }

    /**
     * Looks up the row's views once so each bind can reuse them.
     */
    class SelectedMusicHolder extends RecyclerView.ViewHolder{

        ImageView img_selected_music ,img_selected ;
        TextView txt_music_selected_name ,txt_no_download ;
        ConstraintLayout constraint_layout_selected ;

        public SelectedMusicHolder(@NonNull View itemView) {
            super(itemView);
            img_selected_music = (ImageView) itemView.findViewById(R.id.img_selected_music);
            txt_music_selected_name = (TextView) itemView.findViewById(R.id.txt_music_selected_name);
            img_selected = (ImageView) itemView.findViewById(R.id.img_selected);
            txt_no_download = (TextView) itemView.findViewById(R.id.txt_no_download);
            constraint_layout_selected = (ConstraintLayout) itemView.findViewById(R.id.constraint_layout_selected);
        }
    }

}
