/*
 * Plays a track list by decoding each entry to PCM chunks and streaming them to an AudioTrack.
 * play() sets PLAYING and submits a decode runnable and a play runnable. initMediaExtractor opens
 * the chosen entry through the VideoProxyManager cache proxy and configures a MediaCodec.
 * decodeAudio then queues chunks in cacheList at wall-clock pace, and playAudioTrack() polls them
 * into the track. These loops share cacheList, the format fields and the volatile player state
 * that the public controls set. NEXT_MUSIC marks a track change: getMusicMessage picks the entry
 * by loop type, and showMusicInformation restores PLAYING.
 */
package com.neusoft.qdmusicplayer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.VideoProxyManager;
import com.neusoft.qdmusicplayer.bean.CacheMusicByteBean;
import com.neusoft.qdmusicplayer.bean.MusicPlayListBean;
import com.neusoft.qdmusicplayer.bean.QDCommonMusicBean;
import com.neusoft.qdmusicplayer.bean.QDMusicBean;
import com.neusoft.qdmusicplayer.playlistener.QDOnAudioFrameListener;
import com.neusoft.qdmusicplayer.playlistener.QDOnCompletionListener;
import com.neusoft.qdmusicplayer.playlistener.QDOnErrorListener;
import com.neusoft.qdmusicplayer.playlistener.QDOnPreparedListener;
import com.neusoft.qdmusicplayer.playlistener.QDOnSeekCompleteListener;
import com.neusoft.qdmusicplayer.state.QDLoopType;
import com.neusoft.qdmusicplayer.state.QDPlayerState;
import com.neusoft.qdmusicplayer.state.QDVoicePlayType;
import com.neusoft.qdmusicplayer.thread.AudioDecodeRunnable;
import com.neusoft.qdmusicplayer.thread.MediaPlayRunnable;
import com.neusoft.qdmusicplayer.thread.MusicPlayerInterface;
import com.neusoft.qdmusicplayer.thread.PlayInterface;
import com.neusoft.qdmusicplayer.thread.QDMusicExecutorService;
import com.neusoft.qdmusicplayer.utils.CalculateUtils;
import com.neusoft.qdmusicplayer.utils.QDMusicHandlerUtils;
import com.neusoft.qdmusicplayer.utils.RandomUtils;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MediaPlayer implements MusicPlayerInterface, PlayInterface, CacheListener, QDPlayStateInterface {

    private static final String TAG = "MediaPlayer";
    /**
     * Length of the current track in whole seconds, truncated from the microseconds in its format.
     */
    private long duration;
    //当前播放音乐
    private MusicPlayListBean musicPlayListBean;
    //缓存队列
    private ConcurrentLinkedQueue<CacheMusicByteBean> cacheList;

    /**
     * Single state shared by the caller and both worker loops; it is volatile so each loop's
     * polling sees changes made on other threads.
     */
    private volatile QDPlayerState setPlayerState;

    /**
     * Null except from newAudioTrack() in playAudioTrack() until the release at the end of that
     * loop.
     */
    private AudioTrack mAudioTrack;

    private QDOnAudioFrameListener onAudioFrameListener;
    private QDOnCompletionListener onCompletionListener;
    private QDOnErrorListener onErrorListener;
    private QDOnPreparedListener onPreparedListener;
    private QDOnSeekCompleteListener onSeekCompleteListener;

    /**
     * Set from the selected audio track's format. playAudioTrack() waits until both are nonzero
     * and rebuilds the output track when they change.
     */
    private int audioChannels;
    private int audioSampleRate;

    private Context mContext;

    private MediaCodec mAudioCodec;
    private MediaExtractor mAudioExtractor;

    private QDLoopType loopType;
    // Set by previous(): the list loop's next move goes back one track.
    private volatile boolean playPrevious;

    private QDVoicePlayType voicePlayType;

    /**
     * Extractor time of the sample last fed to the decoder, in whole seconds.
     */
    private long musicNowPlayTime;
    /**
     * Progress value from CalculateUtils, refreshed only when a progress callback fires.
     */
    private float currentPosition;

    /**
     * Wrapper built around each new codec that hands out its input and output buffers by index.
     */
    MediaCodecBufferCompatWrapper mDecoderBuffers;

    public float getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(float currentPosition) {
        this.currentPosition = currentPosition;
    }

    public QDLoopType getLoopType() {
        return loopType;
    }

    /**
     * Cycles LIST_CIRCULATION, SINGLE_CIRCULATION, SHUFFLE and back again. Any other value, null
     * included, goes to LIST_CIRCULATION. The new type takes effect on the next getMusicMessage
     * call.
     */
    public QDLoopType changeLoopType() {
        if (loopType == QDLoopType.LIST_CIRCULATION) {
            loopType = QDLoopType.SINGLE_CIRCULATION;
        } else if (loopType == QDLoopType.SINGLE_CIRCULATION) {
            loopType = QDLoopType.SHUFFLE;
        } else {
            loopType = QDLoopType.LIST_CIRCULATION;
        }
        return loopType;
    }

    public int getDuration() {
        // Truncates to int seconds; the value is zero until a track's format has been read.
        return (int) duration;
    }

    private void setDuration(long duration) {
        // Microseconds to whole seconds, e.g. 215,400,000 becomes 215.
        this.duration = duration / 1000000;
    }

    public long getMusicNowPlayTime() {
        return musicNowPlayTime;
    }

    public void setMusicNowPlayTime(long musicNowPlayTime) {
        // Same microsecond-to-second truncation as setDuration.
        this.musicNowPlayTime = (musicNowPlayTime / 1000000);
    }

    public MediaPlayer(Context context) {
        mContext = context;
        onCreate();
    }

    @Override
    public QDPlayerState getPlayerState() {
        return setPlayerState;
    }

    @Override
    public void setPlayerState(QDPlayerState playerState) {
        setPlayerState = playerState;
    }

    public void setVoicePlayType(QDVoicePlayType voicePlayType) {
        this.voicePlayType = voicePlayType;
    }

    public QDVoicePlayType getVoicePlayType() {
        return voicePlayType;
    }

    /**
     * DESTROYED lets the first play() start the worker threads. An empty list at position 0 makes
     * play() throw until entries are added.
     */
    private void onCreate() {

        //默认本地播放模式
        voicePlayType = QDVoicePlayType.LOCAL_PLAY;

        //默认状态为结束
        setPlayerState(QDPlayerState.DESTROYED);
        //默认列表循环
        loopType = QDLoopType.LIST_CIRCULATION;

        //创建线程安全的队列（因为要把数据放到数据队列中播放，切换歌曲的时候要清空）
        cacheList = new ConcurrentLinkedQueue<>();

        //播放列表
        musicPlayListBean = new MusicPlayListBean(new ArrayList<QDCommonMusicBean>(), 0);

    }

    public <T extends QDCommonMusicBean> void addPlayList(List<T> list) {
        addPlayList(list, 0);
    }


    public <T extends QDCommonMusicBean> void addPlayList(List<T> list, int position) {
        // New entries go in front of the existing ones, so position counts in the combined list.
        // For example, adding 2 entries to 3 and passing 1 selects the second new entry. The state
        // is left alone, so a playing track keeps playing.
        musicPlayListBean.getList().addAll(0, list);
        musicPlayListBean.setPosition(position);
        musicPlayListBean.getList().size();
    }

    public <T extends QDCommonMusicBean> void replacePlayList(List<T> list) {
        replacePlayList(list, 0);
    }


    public <T extends QDCommonMusicBean> void replacePlayList(List<T> list, int position) {
        //替换集合，位置超出集合时切换歌曲
        musicPlayListBean.getList().clear();
        musicPlayListBean.getList().addAll(list);
        musicPlayListBean.setPosition(position);
        // A position past the end requests a track change, and getMusicMessage then wraps it to 0
        // in the list and single loops. An empty list also takes this branch, since 0 > -1. An
        // in-range position is only stored, and the current track plays on.
        if (position > list.size() - 1) {
            setPlayerState(QDPlayerState.NEXT_MUSIC);
        }
    }

    /**
     * 开始或重播音乐
     */
    public void play() {
        // An empty list throws before any thread starts.
        if (musicPlayListBean.getList().size() == 0) {
            throw new NullPointerException("play list is null!");
        }
        // Worker threads start only from IDLE or DESTROYED. PLAYING is set first, so the loops see
        // it when they begin, and a getMusicMessage call made while PLAYING keeps the stored
        // position. From PAUSED only the state flips back; in PLAYING or NEXT_MUSIC the call does
        // nothing.
        if (getPlayerState() == QDPlayerState.IDLE
                || getPlayerState() == QDPlayerState.DESTROYED) {
            setPlayerState(QDPlayerState.PLAYING);
            //音频解码线程
            QDMusicExecutorService.getInstance().execute(new AudioDecodeRunnable(this, this));
            //音频播放线程
            QDMusicExecutorService.getInstance().execute(new MediaPlayRunnable(this));
        } else if (getPlayerState() == QDPlayerState.PAUSED) {
            setPlayerState(QDPlayerState.PLAYING);
        }

    }


    public void play(int position) {
        play(position, false);
    }

    /**
     * 播放某一项音乐
     *
     * @param position
     * @param rePlay
     */
    public void play(int position, boolean rePlay) {
        // The position is stored even when rePlay is true or the position is out of range. Only a
        // false rePlay with a position below the list size requests the change. The entry then
        // played is chosen by getMusicMessage under the loop type.
        musicPlayListBean.setPosition(position);
        if (!rePlay) {
            if (musicPlayListBean.getList().size() > position) {
                setPlayerState(QDPlayerState.NEXT_MUSIC);
            }
        }
    }

    public void next() {
        // When the loops see this state, the play loop clears queued chunks and decodeAudio leaves
        // its loop.
        setPlayerState(QDPlayerState.NEXT_MUSIC);
    }

    /**
     * Like next(), but in the list loop getMusicMessage goes back to the track before, wrapping
     * to the last. The other loop types choose as for next().
     */
    public void previous() {
        playPrevious = true;
        setPlayerState(QDPlayerState.NEXT_MUSIC);
    }

    public void playAudioTrack(byte[] chunk, int byteBufferOffset,
                               int byteBufferSize) {
        // Writes straight into the output track and skips null or empty arrays. mAudioTrack exists
        // only while playAudioTrack() is running its loop.
        if (chunk != null && chunk.length != 0) {
            mAudioTrack.write(chunk, byteBufferOffset, byteBufferSize);
        }
    }

    public void pause() {

        // While paused, both loops sleep in 500 ms steps, and queued chunks stay in cacheList for
        // the resume.
        setPlayerState(QDPlayerState.PAUSED);
    }

    public void continuePlay() {

        // Sets PLAYING from any state, not only PAUSED. From IDLE or DESTROYED this starts no
        // threads.
        setPlayerState(QDPlayerState.PLAYING);
    }

    public void stop() {

        // IDLE ends both worker loops: decodeAudio breaks out, and playAudioTrack() releases its
        // track and clears the queue. play() can then start new threads.
        setPlayerState(QDPlayerState.IDLE);
    }

    public MusicPlayListBean getMusicPlayListBean() {
        // Returns the live bean, so edits to its list or position act on the player directly.
        return musicPlayListBean;
    }


    /**
     * Returns the entry at the position it settles on for the loop type. It throws
     * NullPointerException on an empty list. It clears playPrevious on every path that returns, so
     * previous() shapes at most one choice. While the state is PLAYING, the list and shuffle
     * branches leave the position as it is.
     */
    @Override
    public QDCommonMusicBean getMusicMessage() {
        //机制用来保证在播放队列集合

        if (musicPlayListBean.getList().size() == 0) {
            throw new NullPointerException("mediaPlayer play list is null");
        }

        switch (getLoopType()) {
            case SINGLE_CIRCULATION:
                //单曲循环时判断位置下标和当前播放状态PLAYING自动播放当前
                if (musicPlayListBean.getPosition() >= musicPlayListBean.getList().size()) {
                    musicPlayListBean.setPosition(0);
                }
                break;
            case SHUFFLE:
                // Outside PLAYING, RandomUtils receives the current position and the list size and
                // returns the new position.
                if (getPlayerState() != QDPlayerState.PLAYING) {
                    musicPlayListBean.setPosition(RandomUtils.getRandomNum(musicPlayListBean
                            .getPosition(), musicPlayListBean
                            .getList().size()));
                }
                break;
            default:
                if (getPlayerState() != QDPlayerState.PLAYING) {
                    // This wraps at the end. With 3 items, position 2 becomes 0, or 1 after previous().
                    if (playPrevious) {
                        // Stepping back adds size - 1 instead of subtracting 1, so the modulo
                        // never sees a negative. For example, size 4 and position 0 give (0 + 3) %
                        // 4 = 3.
                        musicPlayListBean.setPosition((musicPlayListBean.getPosition() + musicPlayListBean
                                .getList().size() - 1) % musicPlayListBean.getList().size());
                    } else if (musicPlayListBean.getPosition() < musicPlayListBean
                            .getList().size() - 1) {
                        musicPlayListBean.setPosition(musicPlayListBean
                                .getPosition() + 1);
                    } else {
                        musicPlayListBean.setPosition(0);
                    }
                }
                break;

        }

        playPrevious = false;
        // SINGLE_CIRCULATION keeps the position, unless an index set earlier is past the end,
        // in which case it starts again at 0.
        return musicPlayListBean.getList().get(musicPlayListBean.getPosition());
    }


    /**
     * Posts the entry to the prepared listener on the handler and, if a track change was pending,
     * sets PLAYING again. That flip releases playAudioTrack() from its NEXT_MUSIC branch, which
     * keeps clearing the queue every 100 ms until then. Other states are left alone, so a pause or
     * stop made during the change holds.
     */
    @Override
    public void showMusicInformation(final QDCommonMusicBean musicBean) {
        if (onPreparedListener != null) {
            QDMusicHandlerUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    onPreparedListener.showMusicInformation(musicBean);
                }
            });

        }
        if (getPlayerState() == QDPlayerState.NEXT_MUSIC) {
            setPlayerState(QDPlayerState.PLAYING);
        }
    }

    /**
     * Opens the entry through the cache proxy and prepares a decoder for its first audio track.
     * The entry must be a QDMusicBean, since its path is read through that cast. mAudioCodec is
     * reset to null first, so when no decoder gets configured, decodeAudio finds null and sets
     * IDLE.
     */
    @Override
    public void initMediaExtractor(QDCommonMusicBean musicBean) {

        //创建Media
        //初始化MediaExtractor回收之前的Media
        mAudioExtractor = new MediaExtractor();
        mAudioCodec = null;

        try {
            // Unregistering before registering for this path keeps cache progress from an earlier
            // entry out of onCacheAvailable.
            VideoProxyManager.getInstance().unregisterCacheListener(this);
            String proxyUrl = VideoProxyManager.getInstance().getProxyUrl(((QDMusicBean) musicBean).getQDMusicPath());
            //监听播放信息
            VideoProxyManager.getInstance().registerCacheListener(this, ((QDMusicBean) musicBean).getQDMusicPath());
            //创建Media
            mAudioExtractor.setDataSource(proxyUrl);

        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "audioExtractor.getTrackCount()" + mAudioExtractor.getTrackCount());
        for (int i = 0; i < mAudioExtractor.getTrackCount(); i++) {

            MediaFormat mediaFormat = mAudioExtractor.getTrackFormat(i);
            Log.e(TAG, "MediaFormat" + mediaFormat.toString());
            //音频格式
            String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
            // Only the first track whose MIME type starts with audio/ is used; the break below
            // ends the search.
            if (mime.startsWith("audio/")) {
                //使用音频通道
                mAudioExtractor.selectTrack(i);
                // These fields set the output track format, and playAudioTrack() rebuilds its
                // track when they differ from it.
                audioChannels = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                audioSampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);

                setDuration(mediaFormat.getLong(MediaFormat.KEY_DURATION));

                try {
                    mAudioCodec = MediaCodec.createDecoderByType(mime);
                    //MediaCodec在此可以看作是一个状态机，根据对应的事件调用对应的方法
                    mDecoderBuffers = new MediaCodecBufferCompatWrapper(mAudioCodec);
                    // A null surface, null crypto and flags 0 configure a plain decoder, which
                    // decodeAudio starts.
                    mAudioCodec.configure(mediaFormat, null, null, 0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (onPreparedListener != null) {
                    // The duration is copied to a final local before posting, because the handler
                    // runs the callback later.
                    final int preparedDuration = getDuration();
                    QDMusicHandlerUtils.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onPreparedListener.onPrepared(preparedDuration);
                        }
                    });
                }
                break;
            }
        }
    }


    /**
     * Decodes the prepared track until it ends, the state turns IDLE or NEXT_MUSIC, or the thread
     * is interrupted. Each PLAYING pass feeds one input sample until input ends and takes at most
     * one output buffer within TIMEOUT_US. It waits until the wall-clock time since startMs
     * reaches that buffer's presentation time, then queues a copy of the PCM. Stopping and
     * releasing the codec are left to releaseDecode.
     */
    @Override
    public void decodeAudio() {
        // With no codec, the source or its decoder could not be opened: playback stops, as on
        // stop().
        if (mAudioCodec == null) {
            setPlayerState(QDPlayerState.IDLE);
            return;
        }

        mAudioCodec.start();
        MediaCodec.BufferInfo audioDecoderOutputBufferInfo = new MediaCodec.BufferInfo();
        // After the extractor reports end of input, no further samples are fed, but outputs keep
        // being drained until the end-of-stream flag comes out.
        boolean allInputExtracted = false;
        // Wall-clock origin for pacing: a buffer stamped 3,000 ms is not queued before 3 s have
        // passed since this point.
        long startMs = System.currentTimeMillis();

        while (!Thread.interrupted()) {
            if (getPlayerState() == QDPlayerState.IDLE) {
                break;
            } else if (getPlayerState() == QDPlayerState.PLAYING) {
                // A fresh bean each pass. It may carry the time of the sample fed in this pass
                // and, when an output is ready, that output's bytes.
                CacheMusicByteBean cacheMusicByteBean = new CacheMusicByteBean();
                //控制音乐输入
                if (!allInputExtracted) {
                    allInputExtracted = decodeMediaData(mAudioExtractor, mAudioCodec, cacheMusicByteBean);
                }
                /*解码过程中，mediacodec有2个缓冲区，一个用于存储相对要解码的数据，一个用于存放解码后的数据*/
                //对编解码的输出进行处理
                int outputBufferIndex = mAudioCodec.dequeueOutputBuffer(audioDecoderOutputBufferInfo, QDMusicConstants.TIMEOUT_US);
                Log.e(TAG, "outputBufferIndex===" + outputBufferIndex);


                // The negative INFO_ codes carry no data and only log. Any other index is an
                // output buffer that must be released below.
                switch (outputBufferIndex) {
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED: {

                        Log.e(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                        break;
                    }
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED: {
                        Log.e(TAG, "INFO_OUTPUT_FORMAT_CHANGED");
                        break;
                    }
                    case MediaCodec.INFO_TRY_AGAIN_LATER: {
                        Log.e(TAG, "INFO_TRY_AGAIN_LATER");
                        break;
                    }

                    default: {
                        ByteBuffer outBuffer = mDecoderBuffers.getOutputBuffer(outputBufferIndex);
                        // presentationTimeUs to milliseconds for decodeDelay, e.g. 2,500,000 us
                        // gives 2,500 ms.
                        cacheMusicByteBean.setDecodeDelayTime(audioDecoderOutputBufferInfo.presentationTimeUs / 1000);
                        decodeDelay(cacheMusicByteBean.getDecodeDelayTime(), startMs);

                        // Zero-size outputs queue nothing but are still released below. The bytes
                        // are copied into a new array because the codec reuses the buffer after
                        // release.
                        if (audioDecoderOutputBufferInfo.size > 0) {
                            //创建缓冲区获取数据并传递给消费者进行播放
                            byte[] chunk = new byte[audioDecoderOutputBufferInfo.size];
                            //首先，将索引放在缓冲区位置
                            ((Buffer) outBuffer).position(0);
                            //读取chunk.length字节
                            outBuffer.get(chunk, 0, audioDecoderOutputBufferInfo.size);
                            ((Buffer) outBuffer).clear();
                            if (cacheList == null) {
                                cacheList = new ConcurrentLinkedQueue<>();
                            }
                            cacheMusicByteBean.setMusicByte(chunk);
                            cacheMusicByteBean.setByteSize(audioDecoderOutputBufferInfo.size);
                            cacheList.offer(cacheMusicByteBean);
                        }
                        // 很重要，释放输出buffer，否则不能有新的数据
                        mAudioCodec.releaseOutputBuffer(outputBufferIndex, false);
                        System.gc();
                        break;

                    }
                }

                // The flags come from the last dequeued output. BUFFER_FLAG_END_OF_STREAM shows up
                // once the end-of-stream input queued by decodeMediaData has been decoded through.
                if ((audioDecoderOutputBufferInfo.flags
                        & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    //解码结束
                    Log.e(TAG, "BUFFER_FLAG_END_OF_STREAM");
                    // Once the play loop has taken the last chunk, the player moves on by the
                    // loop type (getMusicMessage) and tells the completion listener. A pause
                    // waits for play, so the tail plays first.
                    while ((getPlayerState() == QDPlayerState.PLAYING && !cacheList.isEmpty())
                            || getPlayerState() == QDPlayerState.PAUSED) {
                        sleep(10);
                    }
                    // A stop or track change made during the drain skips the automatic advance and
                    // the completion callback.
                    if (getPlayerState() == QDPlayerState.PLAYING) {
                        setPlayerState(QDPlayerState.NEXT_MUSIC);
                        if (onCompletionListener != null) {
                            QDMusicHandlerUtils.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    onCompletionListener.onCompletion();
                                }
                            });
                        }
                    }
                    break;
                }
            } else if (getPlayerState() == QDPlayerState.PAUSED) {
                // Paused decoding polls every 500 ms without touching the codec.
                sleep(500);
            } else if (getPlayerState() == QDPlayerState.NEXT_MUSIC) {
                Log.e(TAG, "NEXT_MUSIC");
                // Leaving on NEXT_MUSIC does not reset the state; resetting it to PLAYING is left
                // to showMusicInformation.
                break;
            }

        }
    }


    @Override
    public void releaseDecode() {
        // Expects initMediaExtractor to have run since the last release. The codec may be null
        // after a failed open, but the extractor is released without a check.
        if (mAudioCodec != null) {
            mAudioCodec.stop();
            mAudioCodec.release();
        }
        mAudioExtractor.release();
        mAudioCodec = null;
        mAudioExtractor = null;
        System.gc();

    }

    private void decodeDelay(long decodeDelayTime, long startMs) {
        // Sleeps in 10 ms steps until decodeDelayTime ms have passed since startMs. For example,
        // 3,000 against 2,940 elapsed waits about 60 ms. This keeps cacheList near real time
        // instead of decoding the whole file ahead.
        while (decodeDelayTime > (System.currentTimeMillis() - startMs)) {
            sleep(10);
        }
    }

    /**
     * 解码器调用 读取媒体片段 获取媒体时间信息
     *
     * @param audioExtractor
     * @param mediaCodec
     * @param cacheMusicByteBean
     * @return
     */
    private boolean decodeMediaData(MediaExtractor audioExtractor,
                                    MediaCodec mediaCodec,
                                    CacheMusicByteBean cacheMusicByteBean) {
        //当编解码收到数据时，有一个dequeueInputBuffer去填充数据
        //添加到解码器队列中
        int inputBufIndex = mediaCodec.dequeueInputBuffer(QDMusicConstants.TIMEOUT_US);
        // Returns true only on the pass that queues the end-of-stream input. It also returns false
        // when no input buffer freed up within TIMEOUT_US, so the caller simply tries again on the
        // next pass.
        boolean isEndStream = false;
        if (inputBufIndex >= 0) {
            ByteBuffer dstBuf = mDecoderBuffers.getInputBuffer(inputBufIndex);
            //readSampleData()方法通过Buffer读取一帧数据 ，或者通过advance()来跳到下一帧
            int sampleSize = audioExtractor.readSampleData(dstBuf, 0);
            if (sampleSize < 0) {
                // 如果没有媒体媒体数据输入 设置标志位 BUFFER_FLAG_END_OF_STREAM
                // sampleSize < 0 说明读取资源文件完成表示已经解码完成
                mediaCodec.queueInputBuffer(inputBufIndex, 0, 0, 0L,
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                isEndStream = true;
                Log.d(TAG, "end of stream");
            } else {
                //获取当前样本时间
                long sampleTime = audioExtractor.getSampleTime();
                // The sample time stays in microseconds on the bean, where the progress callback
                // reads it, and is truncated to seconds for musicNowPlayTime.
                cacheMusicByteBean.setNowPlayTime(sampleTime);
                setMusicNowPlayTime(sampleTime);
                //1.inputBufIndex通知我们要拿的哪一个
                //2.如果输入完毕标志设置BUFFER_FLAG_END_OF_STREAM，则应通过flags设置，代表着编解码完成。
                //3.向输入Buffer填充了多大量的数据和数据位置的
                //解码后添加最终写入的时间戳
                //重要的是，如果解码器要开始处理数据，presentationTimeUs必须在presentationTimeUs按顺序排列。
                mediaCodec.queueInputBuffer(inputBufIndex, 0, sampleSize,
                        sampleTime, 0);
                //读取下一个数据源
                audioExtractor.advance();

            }
        }
        return isEndStream;
    }

    public void setOnAudioFrameListener(QDOnAudioFrameListener onAudioFrameListener) {
        this.onAudioFrameListener = onAudioFrameListener;
    }

    public void setOnCompletionListener(QDOnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnErrorListener(QDOnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnPreparedListener(QDOnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnSeekCompleteListener(QDOnSeekCompleteListener onSeekCompleteListener) {
        this.onSeekCompleteListener = onSeekCompleteListener;
    }

    /** A playing output track for the current sample rate and channels. */
    private AudioTrack newAudioTrack() {
        // Mono for one channel, stereo for any other count, 16-bit PCM, with a buffer twice the
        // minimum size.
        int minBufferSize = AudioTrack.getMinBufferSize(audioSampleRate,
                (audioChannels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO),
                AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC,
                audioSampleRate,
                (audioChannels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO),
                AudioFormat.ENCODING_PCM_16BIT,
                minBufferSize * 2,
                AudioTrack.MODE_STREAM);
        // The track is started at once, so in MODE_STREAM each write is heard as it is queued.
        track.play();
        return track;
    }

    /**
     * Waits in 10 ms steps until initMediaExtractor has set the format, or ends if the player
     * stops first. Those fields are never cleared, so later calls pass at once.
     */
    @Override
    public void playAudioTrack() {

        while (true) {
            //获取解码器配置参数
            if (audioSampleRate != 0 && audioChannels != 0) {
                mAudioTrack = newAudioTrack();
                CacheMusicByteBean cacheMusicByteBean = null;
                // Runs until stop(). Every state except IDLE keeps the track open, so pauses and
                // track changes reuse it.
                while (getPlayerState() != QDPlayerState.IDLE) {

                    Log.e("playAudioTrack","setPlayerState != QDPlayerState.IDLE");
                    switch (getPlayerState()) {
                        case PLAYING: {
                            // Plays one chunk per pass and breaks out, so the outer switch
                            // re-reads the state after each chunk. An empty queue is retried every
                            // 10 ms.
                            while (getPlayerState() == QDPlayerState.PLAYING) {
                                if (cacheList != null && cacheList.size() >= 1) {
                                    cacheMusicByteBean = cacheList.poll();
                                    // Compares only mono against non-mono, because newAudioTrack
                                    // maps every count above one to stereo. For example, a
                                    // 6-channel source in a stereo track is not rebuilt for each
                                    // chunk, while a switch from 44,100 to 48,000 Hz is.
                                    if (mAudioTrack.getSampleRate() != audioSampleRate
                                            || (mAudioTrack.getChannelCount() == 1) != (audioChannels == 1)) {
                                        mAudioTrack.stop();
                                        mAudioTrack.release();
                                        mAudioTrack = newAudioTrack();
                                    }
                                    audioTrackPlay(cacheMusicByteBean);
                                    // Progress uses the sample time stored on the chunk, in
                                    // microseconds.
                                    onSeekPercentageCallback(cacheMusicByteBean.getNowPlayTime());
                                    break;
                                }
                                sleep(10);
                            }
                            break;
                        }
                        case PAUSED: {
                            Log.e("MediaPlayThread","PAUSED");
                            sleep(500);
                            break;
                        }
                        case NEXT_MUSIC: {
                            Log.e("MediaPlayThread","NEXT_MUSIC");
                            // Chunks left from the previous entry are dropped. This repeats every
                            // 100 ms until the state leaves NEXT_MUSIC.
                            if (cacheList != null) {
                                //切换歌曲之前清空
                                cacheList.clear();
                                sleep(100);
                            }

                            break;
                        }
                        // DESTROYED lands here and just waits.
                        default: {
                            Log.e("MediaPlayThread","default");
                            sleep(500);
                            break;
                        }
                    }

                }
                Log.e("playAudioTrack","while结束");

                // After stop(), the track is released and the queue emptied, so a later play()
                // starts with no stale chunks.
                mAudioTrack.stop();
                mAudioTrack.release();
                cacheList.clear();
                mAudioTrack = null;
                System.gc();
                break;
            } else if (getPlayerState() == QDPlayerState.IDLE) {
                break;
            } else {
                sleep(10);
            }
        }


    }

    //上次进度回调的时间，间隔大于1秒或进度为100时再次回调
    long lastSeekTime = 0;


    /**
     * 播放进度回调
     * 注意更新lastSeekTime
     */
    private void onSeekPercentageCallback(long seekPercentage) {
        long nowTime = System.currentTimeMillis();
        // Fires at most once per SEEK_SPACE ms, and also whenever CalculateUtils yields 100 for
        // the sample time and duration. lastSeekTime starts at 0, so the first chunk fires at
        // once. Without a seek listener nothing is updated, currentPosition included.
        if ((nowTime - lastSeekTime > QDMusicConstants.SEEK_SPACE
                || CalculateUtils.getCurrentPosition(seekPercentage, getDuration()) == 100)
                && onSeekCompleteListener != null) {
            lastSeekTime = nowTime;
            setCurrentPosition(CalculateUtils.getCurrentPosition(seekPercentage, getDuration()));
            QDMusicHandlerUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Reads currentPosition when the handler runs, which may already be a later
                    // value.
                    onSeekCompleteListener.onSeekPercentageCallback(getCurrentPosition());
                }
            });
        }
    }


    private void audioTrackPlay(CacheMusicByteBean cacheMusicByteBean) {

        // Only LOCAL_PLAY writes to the output track. Other types still pass chunks to the frame
        // listener, paced by decodeDelay alone.
        if (voicePlayType == QDVoicePlayType.LOCAL_PLAY) {
            Log.e("playAudioTrack", "QDVoicePlayType.LOCAL_PLAY");
            mAudioTrack.write(cacheMusicByteBean.getMusicByte(), 0, cacheMusicByteBean.getByteSize());
        }
        //回调音频帧数据
        if (onAudioFrameListener != null) {
            // Called on the play thread, not posted to the handler, with the whole chunk array.
            onAudioFrameListener.onAudioFrameAvailable(cacheMusicByteBean.getMusicByte(), audioSampleRate, audioChannels);
        }
    }


    /**
     * Lets the polling loops sleep without handling InterruptedException themselves.
     */
    private void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    //缓存过程中的数据返回
    @Override
    public void onCacheAvailable(File cacheFile, String url, final int percentsAvailable) {
        // Cache progress from the proxy is forwarded on the handler to the seek listener's cache
        // callback.
        if (onSeekCompleteListener != null) {
            QDMusicHandlerUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    onSeekCompleteListener.onCachePercentageCallback(percentsAvailable);
                }
            });
        }
    }


}
