package com.velraria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privomex.lhcs.MainActivity;

/**
 * The game's splash that the SDK's splash enters by name: it opens the game screen.
 */
public class GameSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
