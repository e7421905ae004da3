/*
 * Shows the app's first screen and runs a chained startup sequence before handing over to the
 * game's own splash activity. onCreate builds a black full-screen FrameLayout and asks the Jao88
 * singleton to initialise. Only after that succeeds does it show the user agreement, and only
 * after the agreement succeeds does it run the update check. If the update check fails,
 * goToMainActivity may overlay an image or a channel layout for 2000 ms. EnterGame then ends the
 * splash stage and starts the game class found by name.
 */
package com.velraria.mid_common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.jao.mid_common.R;
import com.velraria.mid_common.Jao88;
import com.velraria.mid_common.callback.MidCallback;
import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.utils.ActivityManager;

public class Jao88SplashActivity extends Activity {
    private static final int jao_PERMISSIONS_REQUEST_READ_PHONE_STATE = 10101;

    private boolean WaitForUpdate = true;

    /**
     * Looks up a resource by name at runtime instead of through R. getIdentifier returns 0 when no
     * resource of that type and name exists in this package, and goToMainActivity relies on that.
     */
    public static int getResourcesId(Context context, String type, String resName) {
        return context.getResources().getIdentifier(resName, type, context.getPackageName());
    }

    FrameLayout mainView;
    int loadingId;
    private Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityManager.getInstance().addActivity(this);

        Jao88.getInstance().onSplashCreate(this,savedInstanceState);

        mainView = new FrameLayout(this);
        mainView.setBackgroundColor(Color.BLACK);
        showUI();
        setContentView(mainView);
        // A value of 0 here means the drawable is absent, and goToMainActivity then falls back to
        // the channel checks.
        loadingId = getResourcesId(this, "drawable", "jaoloading");
        this.savedInstanceState = savedInstanceState;
        // Each step starts only from the previous step's onSuccess, so the order is always init,
        // then user agreement, then update check. Both onFail handlers do nothing, which leaves
        // the black splash screen showing.
        Jao88.getInstance().onSplashInit(this, new MidCallback() {
            @Override
            public void onSuccess(Bundle data) {
                Jao88.getInstance().onSplashShowUserAgreementNew(Jao88SplashActivity.this, new MidCallback() {
                    @Override
                    public void onSuccess(Bundle data) {
                        checkUpdate();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jao88.getInstance().onSplashDestroy(this);
    }

    private void showUI() {
        // This runs only on API 28 and above. It lets content extend into display cutouts on the
        // short edges, and the layout flags let the view draw behind the system bars. Any
        // exception is swallowed, so the window keeps its defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            try{
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(attributes);
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
            }catch(Exception e){

            }
        }
    }

    /**
     * The result of the update check decides whether startup goes on. onSuccess keeps the user on
     * this screen with a long toast. onFail clears WaitForUpdate and continues to
     * goToMainActivity.
     */
    private void checkUpdate() {
        // 检测游戏检测更新
        Jao88.getInstance().checkUpdate(this, new MidCallback() {
            @Override
            public void onSuccess(Bundle data) {
                WaitForUpdate = true;
                Toast.makeText(Jao88SplashActivity.this, "请更新到最新版本", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFail(int code, String msg) {
                WaitForUpdate = false;
                goToMainActivity();
            }
        });
    }

    /**
     * The game splash class is loaded by name, so this module has no compile-time reference to it.
     * If the class cannot be found, the stack trace is printed and this activity stays open.
     */
    public void EnterGame() {
        //渠道商SDK的闪屏结束
        Jao88.getInstance().onSplashGoToGameSplash(this);

        // 跳转游戏SplashActivity
        try {
            Class gameSplashActivityClass = Class.forName("com.velraria.GameSplashActivity");
            Intent intent = new Intent(Jao88SplashActivity.this, gameSplashActivityClass);
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Every finish plays the fade transition, including the one in EnterGame.
        super.finish();
        overridePendingTransition(R.anim.jao_fade_in, R.anim.jao_fade_out);
    }

    /**
     * The loading drawable wins if it exists; otherwise a layout for one of two specific channel
     * values is chosen. If none applies, EnterGame runs at once and the return skips the delay.
     * For example, a loadingId of 0 with an empty appChannel goes straight to the else branch.
     */
    private void goToMainActivity() {
        if (loadingId > 0) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(loadingId);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mainView.addView(imageView, lp);
        }else if (!TextUtils.isEmpty(ChannelConfig.appChannel)&&TextUtils.equals("mumu",ChannelConfig.appChannel)){
            View view = getLayoutInflater().inflate(getResourcesId(Jao88SplashActivity.this, "layout",
                    "netease_yofun_splash_activity_layout"), null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mainView.addView(view, lp);
        } else if (!TextUtils.isEmpty(ChannelConfig.appChannel)&&TextUtils.equals("xiaoqi",ChannelConfig.appChannel)) {
            View view = getLayoutInflater().inflate(getResourcesId(Jao88SplashActivity.this, "layout",
                    "x7_act_splash"), null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mainView.addView(view, lp);
        } else {
            EnterGame();
            return;
        }
        // Any overlay added above stays on screen for 2000 ms before the game splash starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EnterGame();
            }
        }, 2000);
    }
}
