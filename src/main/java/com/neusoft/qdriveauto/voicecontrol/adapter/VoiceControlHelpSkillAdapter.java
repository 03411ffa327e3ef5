/*
 * Binds a list of skill entries into RecyclerView rows, each showing an icon, a first-level title
 * and up to four second-level titles. onCreateViewHolder inflates the row layout and caches its
 * views in the inner holder. onBindViewHolder copies one entry's fields into them and hides any
 * second-level line whose text equals a placeholder string resource.
 */
package com.neusoft.qdriveauto.voicecontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.voicecontrol.bean.SkillDetailBean;

import java.util.List;

public class VoiceControlHelpSkillAdapter extends RecyclerView.Adapter{
    private Context mContext;
    private List<SkillDetailBean> skillDetailBeanList;

    /**
     * Keeps the caller's list reference, so later changes to it appear only after the adapter is
     * notified.
     */
    public VoiceControlHelpSkillAdapter(Context mContext, List<SkillDetailBean> skillDetailBeanList){
        this.mContext = mContext;
        this.skillDetailBeanList = skillDetailBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the layout_* attributes on the row's root are not turned into layout
        // params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_help_skill_show,null);
        VoiceControlHelpSkillHolder holder = new VoiceControlHelpSkillHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VoiceControlHelpSkillHolder holder = (VoiceControlHelpSkillHolder) viewHolder;
        holder.img_show_item_icon.setImageResource(skillDetailBeanList.get(i).getIconId());
        holder.txt_title01.setText(skillDetailBeanList.get(i).getFirstLevelTitle());
        // An entry marks an unused second-level slot by holding the placeholder resource text.
        // equals is called on the resource string, so a null title takes the else branch and is
        // set as text. Each of the four checks sets visibility both ways, because a recycled
        // holder may still be GONE from an earlier row.
        if (mContext.getResources().getString(R.string.voice_skill_second_level_fill_in).equals(skillDetailBeanList.get(i).getSlTitle01())) {
            holder.txt_title02.setVisibility(View.GONE);
        } else {
            holder.txt_title02.setVisibility(View.VISIBLE);
            holder.txt_title02.setText(skillDetailBeanList.get(i).getSlTitle01());
        }
        if (mContext.getResources().getString(R.string.voice_skill_second_level_fill_in).equals(skillDetailBeanList.get(i).getSlTitle02())) {
            holder.txt_title03.setVisibility(View.GONE);
        } else {
            holder.txt_title03.setVisibility(View.VISIBLE);
            holder.txt_title03.setText(skillDetailBeanList.get(i).getSlTitle02());
        }
        if (mContext.getResources().getString(R.string.voice_skill_second_level_fill_in).equals(skillDetailBeanList.get(i).getSlTitle03())) {
            holder.txt_title04.setVisibility(View.GONE);
        } else {
            holder.txt_title04.setVisibility(View.VISIBLE);
            holder.txt_title04.setText(skillDetailBeanList.get(i).getSlTitle03());
        }
        if (mContext.getResources().getString(R.string.voice_skill_second_level_fill_in).equals(skillDetailBeanList.get(i).getSlTitle04())) {
            holder.txt_title05.setVisibility(View.GONE);
        } else {
            holder.txt_title05.setVisibility(View.VISIBLE);
            holder.txt_title05.setText(skillDetailBeanList.get(i).getSlTitle04());
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception, so onBindViewHolder is never
        // reached with it.
        return skillDetailBeanList != null ? skillDetailBeanList.size() : 0;
    }

    /**
     * Looks up the six row views once per holder, so each bind avoids repeated findViewById calls.
     */
    class VoiceControlHelpSkillHolder extends RecyclerView.ViewHolder{
        ImageView img_show_item_icon;
        TextView txt_title01;
        TextView txt_title02;
        TextView txt_title03;
        TextView txt_title04;
        TextView txt_title05;
        public VoiceControlHelpSkillHolder(View itemView) {
            super(itemView);
            img_show_item_icon = itemView.findViewById(R.id.img_show_item_icon);
            txt_title01 = itemView.findViewById(R.id.txt_title01);
            txt_title02 = itemView.findViewById(R.id.txt_title02);
            txt_title03 = itemView.findViewById(R.id.txt_title03);
            txt_title04 = itemView.findViewById(R.id.txt_title04);
            txt_title05 = itemView.findViewById(R.id.txt_title05);
        }
    }
}
