/*
 * Shows a transfer-progress view whose bar advances on a fixed timetable driven by a worker
 * thread, not by transfer data. init() creates hd, then the static myHandler, then starts the
 * thread running trackProgress(), which posts a bar value to hd every TIME_SLEEP ms. Code
 * elsewhere reports the outcome by sending 135681 or 135682 to myHandler. myHandler then
 * interrupts the thread, sets isfinish or isError, updates the texts, and schedules message -1 on
 * hd three seconds later, which dismisses the dialog.
 */
package com.neusoft.qdriveauto.upgrade;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

/**
 * Description: 手机传送link以及推车包至车子
 */
public class CustomPushLinkPackageToCar extends BaseLayoutView {
    private ProgressBar pb;
    private TextView tv;
    private TextView tv_wanning;
    private TextView tv_detail;
    /**
     * TIME_FIRST and TIME_SECOND are the elapsed milliseconds that end the two phases of
     * trackProgress(), CHANGE_FIRST is the bar value at the end of phase one, and TIME_SLEEP is
     * the delay between updates.
     */
    public static final int CHANGE_FIRST = 3000;
    public static final int CHANGE_SECOND = 9500;
    public static final int TIME_SLEEP = 10;
    public static final int TIME_FIRST = 1000;
    public static final int TIME_SECOND = 20000;
    private Handler hd;
    private int isFinishSchedule = 100000;//进度超过该值时播放透明度动画
    /**
     * Set only by myHandler; once either flag is true, every later hd message overrides the posted
     * value, pinning the bar at 10000 or 0.
     */
    private boolean isfinish = false;
    private boolean isError = false;//是否传输出错
    private Thread thread;
    /**
     * Static, so only the most recently built instance receives outcome messages, and senders need
     * no reference to the view.
     */
    public static Handler myHandler;

    public CustomPushLinkPackageToCar(Context context) {
        super(context);
        initView(context);
    }

    public CustomPushLinkPackageToCar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomPushLinkPackageToCar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.activity_pushlinkpackage_tocar, this);
        MyXUtils.initViewInject(this);
        pb = (ProgressBar) findViewById(R.id.progress_pushpackagetocar);
        tv = (TextView) findViewById(R.id.tv_pushpackagestate);
        tv_wanning = (TextView) findViewById(R.id.tv_wanning);
        tv_detail = (TextView) findViewById(R.id.tv_detail);

        init();
    }

    private void init() {
        tv_wanning.setVisibility(View.INVISIBLE);
        tv_detail.setVisibility(View.INVISIBLE);
        tv.setText(R.string.chuansongzhong);
        pb.setMax(10000);
        pb.setProgress(0);
        // Created without a looper argument on the thread running init(), so values posted from
        // the worker thread are applied to the bar on that thread.
        hd = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //通过Message对象获得进度值
                pb.setProgress(msg.what);
                //进度超过阈值时播放透明度动画
                if (msg.what > isFinishSchedule) {
                    AlphaAnimation startAnima = new AlphaAnimation(1f, 0.3f);//设置传入参数：开始的透明度，结束的透明度，当然你也可以多设置一个开启时间
                    startAnima.setDuration(400);//动画时长
                    pb.startAnimation(startAnima);//开始动画
                }
                if (isfinish) {
                    pb.setProgress(10000);
                }
                if (isError) {
                    pb.setProgress(0);
                }
                if (msg.what == -1) {
                    finishByAnim();
                }
            }
        };
        myHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 135681:
                        if (thread != null) {
                            thread.interrupt();
                        }
                        isfinish = true;
                        if (hd != null) {
                            hd.sendEmptyMessageDelayed(-1, 3000);
                        }
                        pb.setProgress(10000);
                        tv_wanning.setVisibility(View.VISIBLE);
                        tv_detail.setVisibility(View.VISIBLE);
                        tv.setText(R.string.chuansongchenggong);
                        break;
                    case 135682:
                        if (thread != null) {
                            thread.interrupt();
                        }
                        isError = true;
                        if (hd != null) {
                            hd.sendEmptyMessageDelayed(-1, 3000);
                        }
                        pb.setProgress(0);
                        tv.setText(R.string.chuansongshibai);
                        tv.setTextColor(Color.RED);
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
        //进行线程的创建和启动
        thread = new Thread(run);
        // Started from the constructor, so progress runs before showCustomDialog() is ever called.
        thread.start();
    }

    Runnable run = new Runnable() {
        @Override
        public void run() {
            trackProgress();
        }
    };

    private void trackProgress() {
        try {
            int time = 0;
            // Phase one runs while time <= 1000: at time 10 the value is 1*30000/1000 = 30, and
            // the pass entering at 1000 sends 101*30000/1000 = 3030. Phase two starts at time 1020
            // with ((20/10)-1)*3+3000 = 3003, adds 3 per step, and ends at 8700 when time reaches
            // 20010. Past TIME_SECOND the loop only logs, without sleeping, until interrupted.
            while (!Thread.currentThread().isInterrupted()) {
                final Message msg = new Message();
                if (time <= TIME_FIRST) {
                    Thread.sleep(TIME_SLEEP);
                    time += TIME_SLEEP;
                    msg.what = time / TIME_SLEEP * (CHANGE_FIRST * TIME_SLEEP) / TIME_FIRST;
                    Log.e("XBB", "Progress前部进度" + msg.what);
                    // Reading hd once into a local means a null assigned by dismissCustomDialog()
                    // between the check and the send cannot reach sendMessage.
                    Handler h = hd;
                    if (h != null) {
                        h.sendMessage(msg);
                    }
                } else if (time > TIME_FIRST && time <= TIME_SECOND) {
                    Thread.sleep(TIME_SLEEP);
                    time += TIME_SLEEP;
                    msg.what = ((time - TIME_FIRST) / TIME_SLEEP - 1) * 3 + CHANGE_FIRST;
                    Log.e("XBB", "Progress中间进度" + msg.what);
                    Handler h = hd;
                    if (h != null) {
                        h.sendMessage(msg);
                    }
                } else if (time > TIME_SECOND) {
                    Log.e("XBB", "Progress大于TIME_SECOND");
                }
            }
        } catch (InterruptedException e) {
            // An interrupt during sleep lands here and ends the thread; an interrupt between
            // sleeps ends it through the loop condition.
            e.printStackTrace();
        }
    }

    public void finishByAnim() {
        dismissDialog();
    }

    /**
     * 弹窗
     */
    public void showCustomDialog() {
        showDialog(this);
    }

    /**
     * Besides closing the dialog, stops the worker thread and nulls hd, so neither trackProgress()
     * nor myHandler posts to it again.
     */
    public void dismissCustomDialog() {
        dismissDialog();
        if (thread != null) {
            thread.interrupt();
        }
        if (hd != null) {
            hd.removeCallbacks(run);
            hd = null;
        }
    }

}
