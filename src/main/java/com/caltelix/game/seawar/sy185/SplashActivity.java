package com.caltelix.game.seawar.sy185;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.hhzjmvb.jlhd.R;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		// Runs on the main thread 2000 ms after the splash layout appears, unless the splash was
		// left first. Finishing afterwards removes the splash from the back stack.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// The user may have left with back before the delay ran out.
				if (SplashActivity.this.isFinishing()) {
					return;
				}
				Intent intent = new Intent(SplashActivity.this,BattleShip.class);  
				SplashActivity.this.startActivity(intent);  
				SplashActivity.this.finish();  
			}
		};
		Handler handler = new Handler();
		handler.postDelayed(r, 2000);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
