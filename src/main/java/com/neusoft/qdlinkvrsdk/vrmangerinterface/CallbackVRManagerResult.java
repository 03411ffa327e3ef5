/*
 * Listener through which recognized voice commands reach the UI layer, one method per command
 * kind. Nearly every method takes the command's int id first; the word-for-word and resolve-ready
 * or resolve-finish callbacks take a mode instead, and the no-speech notice takes nothing. No
 * method has a default body, so every implementer must define all of them, and adding one breaks
 * each existing implementer. Several take two String arguments, and the two weather-by-city
 * methods order city name and date oppositely, so swapped arguments still compile.
 */
package com.neusoft.qdlinkvrsdk.vrmangerinterface;

import com.neusoft.qdlinkvrsdk.vrbean.vrfinishbean.FinishBean;
import com.neusoft.qdlinkvrsdk.vrbean.vrsubbean.WordForWordBean;

public interface CallbackVRManagerResult {

    /**
     * 人没待语音，所以播报一个待语音
     */
    void vrManagerUserNoSpeak();

    /**
     * 告诉UI 需要显示词典
     */
    void vrMShowWordForWordResult(int mode, WordForWordBean bean);

    /**
     * 进入识别状态
     */
    void vrManagerIdentifyOnUnderstand(int id);

    /**
     * 导航搜索POI地点
     */
    void vrManagerIdentifySearchPoi(int id, String poiName);


    /**
     * 未知指令
     */
    void vrManagerIdentifyCallNothing(int id);

    /**
     * 保存识别状态
     */
    void vrMResolveResultReady(int mode);


    /**
     * 打开不同App应用, 如车机设置、结果页手机导航设置、车机导航设置、媒体播放器设置
     */
    void vrManagerIdentifyOpenApp(int id, String name);


    /**
     * 关闭某个应用
     */
    void vrManagerIdentifyCloseApp(int id, String name);


    /**
     * 选择制定第几个
     */
    void vrManagerIdentifySelecteWhichOne(int id, String name);

    /**
     * 直接拨打
     */
    void vrManagerIdentifyCallPhone(int id, String name, String phoneNumber);

    /**
     * 语音结果展示结束，可以做系统语音播报
     */

    void vrMResolveResultFinish(int mode, FinishBean bean);


    /**
     * 查询指定地点天气
     */
    void vrManagerIdentifyWeatherLocationCityByDate(int id, String currentLocation, int pager);


    /**
     * This and the next two pass the id alone, with no slot text from the reply.
     */
    void vrManagerIdentifyBackLocation(int id);

    void vrManagerIdentifyMusicPlayLocalMusic(int id);

    void vrManagerIdentifyExitNavigation(int id);

    //打开指定城市天气
    public void vrManagerIdentifyWeatherCurrentByCityName(int id, String date, String cityName);

    //打开指定时间指定城市天气
    public void vrManagerIdentifyWeatherByCityNameAndDate(int id, String cityName, String date, String targetDate, int pager);

    //下一页
    public void vrManagerIdentifyNextPage(int id);

    //上一页
    public void vrManagerIdentifyBackPage(int id);

    //打开/退出 音乐播放
    public void vrManagerIdentifyMusicSetAction(int id, String action);

    //设置循环模式
    public void vrManagerIdentifyMusicSetMode(int id, String mode);

    //设置收藏模式
    public void vrManagerIdentifyFavoriteLocation(int id);

    //播放随机歌曲
    public void vrManagerIdentifyMusicRandomOneMusic(int id);

    //默认选择，无关键词
    public void vrManagerIdentifyNoUseSet(int id);

    //播放当前歌曲名称
    public void vrManagerIdentifyMusicCurrentMusicName(int id);

    //设置确认
    public void vrManagerIdentifySecondSure(int id);

    //设置取消
    public void vrManagerIdentifySecondNo(int id);


    //播放指定歌手的指定歌名
    public void vrManagerIdentifyMusicSearchBySongNameAndArtist(int id, String cmd, String artist);

    //播放指定歌名
    public void vrManagerIdentifyMusicSearchBySongName(int id, String cmd);

    //导航回家
    public void vrManagerIdentifyRouteHome(int id);

    //导航去公司
    public void vrManagerIdentifyRouteWork(int id);

    /**
     * The greeting pair also pass only the id; nothing in the signature says what to say or show.
     */
    public void vrManagerIdentifySayHello(int id);

    public void vrManagerIdentifySayBye(int id);
}
