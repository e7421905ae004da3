/*
 * Full-screen loading dialog that shows a rotating tip line with an optional percentage, and an
 * optional fading health image before loading. All timing runs through mSplashHandler on the main
 * looper. Message 0 draws the next tip and reschedules itself every second, message 1 stops that
 * loop and dismisses, and message 2 plays the health animation. showSplash and showHealth record
 * mStartTime, and dismissSplash uses it to keep the dialog up for at least mleastShowTime seconds;
 * setPercent reaching 100 calls dismissSplash. The views exist only after onCreate, which runs on
 * the first show.
 */
package com.privomex.lhcs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class SplashDialog extends Dialog
{
    private Context mContext;
    private TextView mTipsView;
    private TextView version_txt;
    private View mLayout;
    private ImageView mBg;
    /**
     * Milliseconds at the last show call; 0 means not shown or already dismissed, which makes
     * dismissSplash return early and blocks the color setters.
     */
    private long mStartTime = 0;         //调用显示的时间
    /**
     * Seconds, converted to milliseconds where used.
     */
    private long mleastShowTime = 2;     //至少显示时间 s
    private String[] mTips = {};
    /**
     * Next tip to show; wraps to 0 when it reaches the tip count.
     */
    private int mIndex = 0;
    private int mPercent = 0;
    private String TAG = "SplashDialog_LayaNative";
    private ImageView mhealth;
    private View mblack;
    /**
     * Run once after the health image has faded in and stayed up one more second.
     */
    private OnHealthCallback mHealthCallback;
    public interface OnHealthCallback {
        void onHealthShown();
    }
    Handler mSplashHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                {
                    int num = mTips.length;
                    // Removing pending 0 messages first keeps a single tick chain even if another
                    // 0 is already queued. With three tips the text cycles through index 0, 1, 2,
                    // 0 once per second.
                    mSplashHandler.removeMessages(0);
                    if(num>0) {
                        if(mIndex >= num) {
                            mIndex = 0;
                        }
                        if(mPercent > 0) {
                            mTipsView.setText( mTips[mIndex] + "(" + mPercent +"%)");
                        }else{
                            mTipsView.setText( mTips[mIndex]);
                        }
                        mIndex++;
                    }
                    // Rescheduled even when there are no tips, so the loop keeps running until
                    // message 1 clears it.
                    mSplashHandler.sendEmptyMessageDelayed(0, 1*1000);
                }
                break;
                case 1:
                {
                    // Both queues are cleared so that no tick redraws and no second dismiss
                    // follows this one.
                    mSplashHandler.removeMessages(0);
                    mSplashHandler.removeMessages(1);
                    dismiss();
                }
                break;
                case 2:
                {
                    // Without the health view the ordinary splash is shown instead, and the
                    // callback never runs.
                    if(mhealth==null){
                        showSplash();
                        Log.d(TAG, "showHealth: 未找到健康忠告图片");
                    }else{
                        mhealth.setVisibility(View.VISIBLE);
                        mblack.setVisibility(View.VISIBLE);
                        // 加载 Alpha 动画（透明度变化）
                        Animation fadeIn = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                        // 动画完毕 1 秒后隐藏健康忠告并回调
                        fadeIn.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                // After the fade ends, waits 1000 ms, hides both views, then posts
                                // the callback to the main looper.
                                new Handler().postDelayed(() -> {
                                    mhealth.setVisibility(View.INVISIBLE);
                                    mblack.setVisibility(View.INVISIBLE);
                                    Log.d(TAG, "showHealth: 闪屏结束");
                                    if (mHealthCallback!=null){
                                        new Handler(Looper.getMainLooper()).post(()-> mHealthCallback.onHealthShown());
                                    }
                                }, 1000);
                            }
                            @Override
                            public void onAnimationRepeat(Animation animation) {}
                            @Override
                            public void onAnimationStart(Animation animation) {}
                        });

                        mhealth.startAnimation(fadeIn);
                        Log.d(TAG, "showHealth: 成功执行闪屏");
                    }
                }
                break;
            }
        }
    };

    public SplashDialog(Context context) {
        super(context, R.style.Splash);
        this.mContext = context;
    }

    /**
     * Takes the array as given; the next tick picks it up, and mIndex wraps if the new array is
     * shorter.
     */
    public void setTips(String[] tips) {
        this.mTips = tips;
    }

    public void setContent(String content) {
        // mTipsView is set only in onCreate, so this and setVersion need the dialog to have been
        // shown once.
        this.mTipsView.setText(content);
    }
    public void setVersion(String content) {
        this.version_txt.setText(content);
    }

    public void setPercent(int persent) {
        // Clamps into 0..100, so 150 becomes 100 and -5 becomes 0; a clamped 100 also dismisses.
        this.mPercent = persent;
        if(this.mPercent > 100) {
            this.mPercent = 100;
        }
        if(this.mPercent < 0) {
            this.mPercent = 0;
        }

        // Redraws the current tip at once without advancing mIndex, so the percentage appears
        // before the next tick.
        int tiplen = mTips.length;
        if(tiplen > 0) {
            if(mIndex >= tiplen) {
                mIndex = 0;
            }
            if(mPercent > 0) {
                mTipsView.setText( mTips[mIndex] + "(" + mPercent +"%)");
            }else{
                mTipsView.setText( mTips[mIndex]);
            }
        }
        if(mPercent == 100) {
            dismissSplash();
        }
    }

    public void setFontColor ( int color) {
        // Takes effect only while a showing is active, that is after showSplash or showHealth and
        // before dismissSplash.
        if (mStartTime > 0) {
            mTipsView.setTextColor(color);
        } else {
            Log.d (TAG, "setFontColor:未开启跳过修改字体颜色");
        }
    }

    public void setBackgroundColor ( int color) {
        if (mStartTime > 0) {
            mLayout.setBackgroundColor(color);
        } else {
            Log.d (TAG, "setBackgroundColor:未开启跳过修改背景颜色");
        }
    }

    public void showTextInfo ( boolean showTips) {
        if (showTips) {
            mTipsView.setVisibility(View.VISIBLE);
        } else {
            mTipsView.setVisibility(View.INVISIBLE);
        }
    }

    public void showSplash() {
        if(Config.isRelease == false){
            Log.d (TAG, "Config.isRelease = false时不启用Splash");
            return ;
        }
        Log.d (TAG, "showSplash: 调用了开启");
        // A dismiss still pending from an earlier showing must not close this one.
        mSplashHandler.removeMessages(1);
        // show() runs onCreate on first use, so the views exist before the tick loop touches
        // mTipsView.
        show();
        mStartTime = System.currentTimeMillis();
        // Starts the tip loop right away rather than after a one-second delay.
        mSplashHandler.sendEmptyMessage(0);
    }

    public void dismissSplash() {
        Log.d (TAG, "dismissSplash: 调用了关闭");
        // Already dismissed or never shown.
        if (mStartTime == 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - mStartTime;
        // With mleastShowTime at 2, a call 500 ms after showing posts the dismiss 1500 ms later; a
        // call after 2500 ms dismisses at once.
        if (diffTime >= mleastShowTime*1000) {
            mSplashHandler.sendEmptyMessage(1);
        } else {
            mSplashHandler.sendEmptyMessageDelayed(1, mleastShowTime*1000 - diffTime);
        }
        // Reset right away, so a second call during the delay returns early instead of queueing
        // another dismiss.
        mStartTime = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Window features must be requested before setContentView adds content.
        window.requestFeature(Window.FEATURE_NO_TITLE); //取消标题栏
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //屏幕常亮
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏
        // 适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }
        // 设置沉浸式
        int option = (window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(option);

        setContentView(R.layout.splash_dialog);
        mTipsView= findViewById(R.id.tipsView);
        version_txt = findViewById(R.id.version_txt);

        mLayout = findViewById(R.id.layout);
        mBg = findViewById(R.id.logoView);
        mhealth = findViewById(R.id.healthView);
        mblack =  findViewById(R.id.blackView);
        // With the health screen off, both overlay views start hidden.
        if (!Config.useHealth){
            mhealth.setVisibility(View.INVISIBLE);
            mblack.setVisibility(View.INVISIBLE);
        }
        mBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the logo restarts login through MainActivity with the failure counter
                // reset; other contexts only log.
                if(mContext instanceof MainActivity) {
                    User.loginFailCount = 0;
                    ((MainActivity) mContext).relogin();
                }
                Log.d (TAG, "onClick: 点击了背景图");
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //屏蔽返回键
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void showLoadingTips() {
        String content = "游戏正在加载中，请稍后";
        // The four variants differ only in dot count; with the one-second tick they read as
        // animated dots.
        String[] tips = {
                content + "...",
                content + "....",
                content + ".....",
                content + "......"
        };
        setTips(tips);
    }

    public void showLoginTips() {
        String content = "正在登录游戏中，请稍后";
        String[] tips = {
                content + "...",
                content + "....",
                content + ".....",
                content + "......"
        };
        setTips(tips);
    }

    public void showAccountErrorTips() {
        String content = "账号检测失败，正在为您重新连接";
        String[] tips = {
                content + "...",
                content + "....",
                content + ".....",
                content + "......"
        };
        setTips(tips);
    }

    public void showLoginErrorTips() {
        String content = "账号登录失败，正在为您重新连接";
        String[] tips = {
                content + "...",
                content + "....",
                content + ".....",
                content + "......"
        };
        setTips(tips);
    }

    public void setOnHealthCallback(OnHealthCallback callback) {
        this.mHealthCallback = callback;
    }

    public void showHealth() {
        if(Config.isRelease == false){
            Log.d (TAG, "Config.isRelease = false时不启用Splash");
            return ;
        }
        Log.d (TAG, "showHealth: 调用了健康忠告");
        // Unlike showSplash, this neither clears a pending dismiss nor starts the tip loop;
        // message 2 runs the fade instead.
        show();
        // Setting the start time lets a later dismissSplash honour the minimum display time.
        mStartTime = System.currentTimeMillis();
        mSplashHandler.sendEmptyMessage(2);

    }
}
