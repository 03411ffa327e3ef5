/*
 * Builds the fixed list of four music sources, each an icon and a name resource, and marks which
 * one is selected and which one is not installed. It hands the list straight back to the view on
 * the caller's thread.
 */
package com.neusoft.qdriveauto.music.selectmusic;

import android.content.Context;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.music.MusicUtils;
import com.neusoft.qdriveauto.music.selectmusic.bean.SelectedMusicBean;

import java.util.ArrayList;
import java.util.List;

public class SelectMusicModel {

    /**
     * 初始化音乐列表
     * @param isSelected
     * @param selectMusicView
     */
    public static void selectedData(int isSelected ,SelectMusicView selectMusicView ,Context context){
        // The two arrays are parallel: entry i of sources goes with entry i of sourceSong, so they
        // must keep the same length and order.
        int[] sources = new int[]{R.mipmap.new_music_selected_like ,R.mipmap.new_music_selected_qqmusic
                ,R.mipmap.new_music_selected_ximalaya ,R.mipmap.new_music_selected_wangyi} ;
        int[] sourceSong = new int[]{R.string.new_music_selected_like_song ,R.string.new_music_selected_qq_music
                ,R.string.new_music_selected_ximalaya ,R.string.new_music_selected_wangyi} ;
        List<SelectedMusicBean> myList = new ArrayList<>() ;
        SelectedMusicBean selectedMusicBean ;
        for (int i = 0; i < sources.length; i++) {
            selectedMusicBean = new SelectedMusicBean();
            selectedMusicBean.setImageId(sources[i]);
            selectedMusicBean.setSongNameId(sourceSong[i]);
            // Only index 1 checks whether the package "com.tencent.qqmusic" is installed;
            // installed gives isDownload 0, missing gives 1, and every other entry always gets 0.
            if(1 == i) {
                boolean isHave = MusicUtils.isAvilible(context ,"com.tencent.qqmusic") ;
                if (isHave){
                    selectedMusicBean.setIsDownload(0);
                }else {
                    selectedMusicBean.setIsDownload(1);
                }
            }else {
                selectedMusicBean.setIsDownload(0);
            }
            // 0 marks the selected entry: with isSelected 2 only the third entry gets 0. A value
            // outside 0–3, such as -1, leaves every entry at 1.
            if(i == isSelected){
                selectedMusicBean.setIsSelected(0);
            }else {
                selectedMusicBean.setIsSelected(1);
            }
            myList.add(selectedMusicBean);
        }
        selectMusicView.responseSeletedData(myList);
    }

}
