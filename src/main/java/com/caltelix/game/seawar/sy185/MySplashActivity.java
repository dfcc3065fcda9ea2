/*
 * Splash screen built on its superclass's splash flow: it asks for a white background and, when
 * the splash stops, opens BattleShip and finishes, so back does not return here.
 */
package com.caltelix.game.seawar.sy185;

import android.content.Intent;
import android.graphics.Color;

import com.snowfish.cn.ganga.helper.SFOnlineSplashActivity;

public class MySplashActivity extends SFOnlineSplashActivity {

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        Intent intent = new Intent(MySplashActivity.this, BattleShip.class);
        startActivity(intent);
        finish();
    }

}
