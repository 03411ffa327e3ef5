/*
 * Custom layout that shows the current track's cover, title and singer, and a play-mode button. It
 * keeps that mode in step across shared preferences, the Ximalaya player and the QQ music view.
 * Construction inflates the layout, creates the presenter, injects the annotated views and
 * restores the saved mode. The mode is an int 0, 1 or 2 stored under
 * MusicConstant.KEY_SAVE_PLAY_MODE: the click handler and setPlayMode write it back, while
 * updateModeImageView changes only the icon. The main and QQ music views are reached through
 * static fields on MusicConstant, and each is skipped when null.
 */
package com.neusoft.qdriveauto.music.playdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.music.customview.MusicConstant;
import com.neusoft.qdrivezeusbase.utils.SharedPreferencesUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.squareup.picasso.Picasso;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class PlayDetailView extends BaseLayoutView implements PlayDetailContract.View {

    @ViewInject(R.id.image_new_music_play_detail)
    private ImageView image_new_music_play_detail;
    @ViewInject(R.id.txt_music_play_detail_song_name)
    private TextView txt_music_play_detail_song_name;
    @ViewInject(R.id.txt_music_play_detail_singer)
    private TextView txt_music_play_detail_singer;
    @ViewInject(R.id.img_music_play_detail_like)
    private ImageView img_music_play_detail_like;
    @ViewInject(R.id.img_music_play_detail_mode)
    private ImageView img_music_play_detail_mode;
    @ViewInject(R.id.txt_music_play_resource_where)
    private TextView txt_music_play_resource_where;


    /**
     * Set by setPresenter when the PlayDetailPresenter created in initView registers itself.
     */
    private PlayDetailContract.Presenter myPresenter;

    /**
     * Each constructor runs initView after the superclass constructor, so the layout and injected
     * views exist once construction returns.
     */
    public PlayDetailView(Context context, Bundle mBundle){
        super(context, mBundle);
        initView(context);
    }

    public PlayDetailView(Context context) {
        super(context);
        initView(context);
    }

    public PlayDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context mContext){
        // Inflating into this view comes first so the child views named by the @ViewInject ids
        // exist for the injection step below.
        inflate(mContext, R.layout.layout_play_detail, this);

        // The presenter's constructor calls back setPresenter, so myPresenter is set before this
        // line returns.
        new PlayDetailPresenter(this);

        // The switch below dereferences img_music_play_detail_mode, one of the annotated fields,
        // so it has to follow this call.
        MyXUtils.initViewInject(this);

        // Restores the saved mode, or 0 when nothing is stored. Unlike setPlayMode, this updates
        // only the icon and the QQ music view. It neither sets the Ximalaya player mode nor writes
        // the preference. A value outside 0 to 2 matches no case and leaves the icon from the
        // layout.
        playMode = (int) SharedPreferencesUtils.getParam(getViewContext(), MusicConstant.KEY_SAVE_PLAY_MODE, 0);
        switch (playMode){
            case 0:
                img_music_play_detail_mode.setImageResource(R.drawable.qd_selector_newmusic_cycle_land);
                if (null != MusicConstant.qqMusicView)MusicConstant.qqMusicView.setPlayMode(0);
                break;
            case 1:
                img_music_play_detail_mode.setImageResource(R.drawable.qd_selector_newmusic_single_land);
                if (null != MusicConstant.qqMusicView)MusicConstant.qqMusicView.setPlayMode(1);
                break;
            case 2:
                img_music_play_detail_mode.setImageResource(R.drawable.qd_selector_newmusic_random_land);
                if (null != MusicConstant.qqMusicView)MusicConstant.qqMusicView.setPlayMode(2);
                break;
        }
    }

    /**
     * Back button handler; it does nothing when MusicConstant.mainMusicView is null.
     */
    @Event(R.id.new_ximalaya_music_back)
    private void new_ximalaya_music_backOnClick(ImageView view){
        if (null != MusicConstant.mainMusicView)MusicConstant.mainMusicView.viewBack();
    }

    /**
     * Last mode read or computed here. Field initializers run before the constructor body, so
     * initView replaces the -1 during construction.
     */
    private int playMode = -1;
    @Event(R.id.img_music_play_detail_mode)
    private void img_music_play_detail_modeOnClick(ImageView view){
        // The stored value, not the field, is the starting point, so the cycle continues from a
        // mode saved through setPlayMode. The mode advances 0 to 1 to 2 and wraps: a saved 2
        // becomes 3, then 0, which selects list loop.
        playMode = (int) SharedPreferencesUtils.getParam(getViewContext(), MusicConstant.KEY_SAVE_PLAY_MODE, 0);
        playMode++;
        if (playMode > 2){
            playMode = 0;
        }
        // Each case sets the icon, then the matching Ximalaya play mode, then the QQ music view's
        // mode, before the new value is saved.
        switch (playMode){
            case 0:
                img_music_play_detail_mode.setImageResource(R.drawable.qd_selector_newmusic_cycle_land);
                XmPlayerManager.getInstance(getViewContext()).setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);
                if (null != MusicConstant.qqMusicView)MusicConstant.qqMusicView.setPlayMode(0);
                break;
            case 1:
                img_music_play_detail_mode.setImageResource(R.drawable.qd_selector_newmusic_single_land);
                XmPlayerManager.getInstance(getViewContext()).setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP);
                if (null != MusicConstant.qqMusicView)MusicConstant.qqMusicView.setPlayMode(1);
                break;
            case 2:
                img_music_play_detail_mode.setImageResource(R.drawable.qd_selector_newmusic_random_land);
                XmPlayerManager.getInstance(getViewContext()).setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM);
                if (null != MusicConstant.qqMusicView)MusicConstant.qqMusicView.setPlayMode(2);
                break;
        }
        SharedPreferencesUtils.setParam(getViewContext(), MusicConstant.KEY_SAVE_PLAY_MODE, playMode);
    }

    /**
     * Applies a mode chosen outside this view to the icon, the Ximalaya player and the QQ music
     * view, then saves it. The value is stored even when no case matches. For example, 5 changes
     * nothing but is saved, and a later click reads 5, adds 1 and wraps to 0.
     */
    public void setPlayMode(int mPlayMode){
        switch (mPlayMode){
            case 0:
                img_music_play_detail_mode.setImageResource(R.drawable.qd_selector_newmusic_cycle_land);
                XmPlayerManager.getInstance(getViewContext()).setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);
                if (null != MusicConstant.qqMusicView)MusicConstant.qqMusicView.setPlayMode(0);
                break;
            case 1:
                img_music_play_detail_mode.setImageResource(R.drawable.qd_selector_newmusic_single_land);
                XmPlayerManager.getInstance(getViewContext()).setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP);
                if (null != MusicConstant.qqMusicView)MusicConstant.qqMusicView.setPlayMode(1);
                break;
            case 2:
                img_music_play_detail_mode.setImageResource(R.drawable.qd_selector_newmusic_random_land);
                XmPlayerManager.getInstance(getViewContext()).setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM);
                if (null != MusicConstant.qqMusicView)MusicConstant.qqMusicView.setPlayMode(2);
                break;
        }
        SharedPreferencesUtils.setParam(getViewContext(), MusicConstant.KEY_SAVE_PLAY_MODE, mPlayMode);
    }

    /**
     * Changes only the icon, with no player, QQ music view or preference update. Values outside 0
     * to 2 leave the icon unchanged.
     */
    public void updateModeImageView(int mPlayMode){
        switch (mPlayMode){
            case 0:
                img_music_play_detail_mode.setImageResource(R.drawable.qd_selector_newmusic_cycle_land);
                break;
            case 1:
                img_music_play_detail_mode.setImageResource(R.drawable.qd_selector_newmusic_single_land);
                break;
            case 2:
                img_music_play_detail_mode.setImageResource(R.drawable.qd_selector_newmusic_random_land);
                break;
        }
    }


    @Override
    public void setPresenter(PlayDetailContract.Presenter mPresenter) {
        this.myPresenter = mPresenter;
    }

    /**
     * A null bitmap shows the default album art instead.
     */
    public void setPlayDetailFromQQMUSICImage(Bitmap mBitmap){
        if (null != mBitmap){
            image_new_music_play_detail.setImageBitmap(mBitmap);
        }else {
            image_new_music_play_detail.setImageResource(R.mipmap.new_music_album_defult);
        }
    }

    public void setPlayDetailFail(){

    }
    /**
     * The cover is resized to a 95dp square. An exception from loading the image shows the default
     * cover instead, and the text and visibility updates below still run.
     */
    public void setPlayDetailData(String uriString, String trackName, String nickName, int playSource){
        // Only an exactly empty string selects the default-cover branch. A null uriString does not
        // equal the empty string, so it goes to the load(uriString) branch.
        boolean isEmpty = "".equals(uriString);
        try {
            if (isEmpty){
                // Loads the bundled default cover, with the play default as the error image and no
                // placeholder.
                Picasso.get()
                        .load(R.mipmap.new_music_album_defult)
                        .resize(MusicConstant.dip2px(95f,getViewContext()),MusicConstant.dip2px(95f,getViewContext()))
                        .error(R.mipmap.new_music_play_defult)
                        .into(image_new_music_play_detail);
            }else{
                Picasso.get()
                        .load(uriString)
                        .resize(MusicConstant.dip2px(95f,getViewContext()),MusicConstant.dip2px(95f,getViewContext()))
                        .placeholder(R.mipmap.new_music_play_defult)
                        .error(R.mipmap.new_music_play_defult)
                        .into(image_new_music_play_detail);
            }
        }catch (Exception e){
            image_new_music_play_detail.setImageResource(R.mipmap.new_music_play_defult);
        }
        txt_music_play_detail_song_name.setText(trackName);
        txt_music_play_detail_singer.setText(nickName);
        // The like button is hidden on every call, whatever the source.
        img_music_play_detail_like.setVisibility(GONE);
        // The source label is shown only for playSource 0, 2, 3 or 6; any other value, negatives
        // included, hides it.
        if (playSource == 0 || playSource == 2 || playSource == 3 || playSource == 6){
            txt_music_play_resource_where.setVisibility(VISIBLE);
        }else {
            txt_music_play_resource_where.setVisibility(GONE);
        }
    }
}
