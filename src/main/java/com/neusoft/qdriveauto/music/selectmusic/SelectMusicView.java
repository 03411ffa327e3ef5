/*
 * Page that lists the music sources and returns the one the user picks. On each resume it reads
 * the current source index from its parameter bundle and asks the presenter. The presenter calls
 * the model, which calls responseSeletedData back with the list, and a fresh adapter is then
 * installed. A row click saves the position and source name to shared preferences, puts both into
 * the result bundle, and navigates back to MainMusicView.
 */
package com.neusoft.qdriveauto.music.selectmusic;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.music.adapter.OnItemClickListener;
import com.neusoft.qdriveauto.music.customview.MusicConstant;
import com.neusoft.qdriveauto.music.newmusic.MainMusicView;
import com.neusoft.qdriveauto.music.selectmusic.adapter.SelectMusicAdapter;
import com.neusoft.qdriveauto.music.selectmusic.bean.SelectedMusicBean;
import com.neusoft.qdrivezeusbase.utils.SharedPreferencesUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SelectMusicView extends BaseLayoutView implements SelectMusicContract.View {

    private SelectMusicAdapter selectMusicAdapter ;
    private SelectMusicContract.Presenter mPresenter ;
    /**
     * Filled by xUtils injection in initView, so it is null until MyXUtils.initViewInject has run.
     */
    @ViewInject(R.id.new_music_back) private ImageView new_music_back ;
    @ViewInject(R.id.recycler_view_selected_music) private RecyclerView recycler_view_selected_music ;
    private Bundle bundle = null ;
    private Bundle resultBundle = null ;
    /**
     * Bundle.getInt gives 0 when the key is absent, so a missing value selects the first source.
     */
    private int selectedSource ;

    public SelectMusicView(Context context) {
        super(context);
        initView(context);
    }

    public SelectMusicView(Context context, Bundle bundle){
        super(context ,bundle);
        initView(context);

    }

    public SelectMusicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelectMusicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @Event(value = R.id.new_music_back)
    private void layout_selected_constraintOnClick(ImageView view){
        pageBack();
    }

    @Override
    public void setPresenter(SelectMusicContract.Presenter presenter) {
        this.mPresenter = presenter ;
    }

    private void initView(Context context){
        // Inflation must come first so that injection can find the ids. The layout manager is set
        // last because the RecyclerView field only exists after injection.
        inflate(context ,R.layout.layout_select_music ,this) ;
        // Not stored here: its constructor calls setPresenter, which sets mPresenter before
        // viewResume can use it.
        new SelectMusicPresenter(this) ;
        MyXUtils.initViewInject(this);
        // One bundle is reused across clicks, and each click overwrites both keys.
        resultBundle = new Bundle ();
        recycler_view_selected_music.setLayoutManager(new LinearLayoutManager(getViewContext())) ;
    }

    @Override
    public void viewResume() {
        super.viewResume();
        bundle = this.getParam();
        // Without a parameter bundle no request is made and the list keeps whatever it showed
        // before.
        if(null != bundle){
            selectedSource = bundle.getInt(MusicConstant.BUNDLE_KEY_SELECTED_SOURCE) ;
            Log.e("musicdebug" ,"SelectMusicView viewResume:" + selectedSource);
            mPresenter.requestSelectedData(selectedSource ,getViewContext());
        }
    }

    @Override
    public void responseSeletedData(final List<SelectedMusicBean> myList) {
        // Each response replaces the previous adapter rather than updating it.
        selectMusicAdapter = new SelectMusicAdapter(getViewContext() ,myList) ;
        recycler_view_selected_music.setAdapter(selectMusicAdapter);
        selectMusicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is stored as is; for example, clicking row 1 stores 1 together with
                // the text of R.string.new_music_selected_qq_music, following the model's order.
                SharedPreferencesUtils.setParam(getViewContext() ,MusicConstant.KEY_SAVE_MUSIC_SELECTED ,position);
                SharedPreferencesUtils.setParam(getViewContext() ,MusicConstant.KEY_SAVE_MUSIC_SELECTED_SONG_NAME ,getViewContext().getResources().getString(myList.get(position).getSongNameId()));
                resultBundle.putInt(MusicConstant.BUNDLE_KEY_RESULT_POSITION ,position);
                resultBundle.putString(MusicConstant.BUNDLE_KEY_RESULT_SOURCE_SONG_NAME ,getViewContext().getResources().getString(myList.get(position).getSongNameId()));
                // The result is set before leaving the page so it goes back along with the
                // navigation.
                setResultParam(resultBundle ) ;
                pageBack(MainMusicView.class) ;
            }
        });
    }

}
