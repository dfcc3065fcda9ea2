/*
 * Plays a video full screen from the url extra of its starting intent. It closes when playback
 * ends or when the skip image in the top-right corner is tapped. The static instance field points
 * at the live activity from onCreate until finish, and the skip listener reaches the activity
 * through it. finish stops and releases the VideoView before the normal finish runs.
 */
package com.caltelix.game.seawar.sy185;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.hhzjmvb.jlhd.R;

@SuppressLint("NewApi")
public class VideoActivity extends Activity implements OnCompletionListener {

	private VideoView view = null;
	public static VideoActivity instance;
	@Override
	public void finish() 
	{
		// Clearing instance first means a later tap on skip does nothing.
		instance = null;
		if (view != null) {
			view.stopPlayback();
			view.clearFocus();
			view = null;
		}
		super.finish();
	}
	
	
	@Override
	public void onCompletion(MediaPlayer player) {
		// The end of playback takes the same finish path as the skip button.
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			instance = this;
			
			// The title feature has to be requested before setContentView, which runs at the end
			// of this method.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
			view = new VideoView( this );  
			
			view.setOnCompletionListener(this);

			
			// The starting intent must carry a "url" extra. With no extras at all, extras is null.
			Bundle extras =  getIntent().getExtras();
			String url = extras.getString("url");
			
			view.setVideoURI(Uri.parse(url));
			
			String skip = getIntent().getExtras().getString("skip");
			
			view.start();
			
			RelativeLayout layout = new RelativeLayout(getBaseContext());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Anchors the skip image to the right edge of the layout; with no vertical rule it
			// sits at the top.
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			ImageView skipButton = new ImageView(getBaseContext());
			skipButton.setImageDrawable(this.getResources().getDrawable(R.raw.skip_btn));
			
			skipButton.setClickable(true);
			skipButton.setOnClickListener(new View.OnClickListener() {	
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					if (VideoActivity.instance != null) {
						VideoActivity.instance.finish();
					}
				}
			});
			
			// Shrinks the skip image to 60 percent of its drawable size.
			skipButton.setScaleX(0.6f);
			skipButton.setScaleY(0.6f);
			
			skipButton.setX(-10);
			skipButton.setY(-10);
			
			// The video is added first, so the skip image added second draws above it.
			layout.addView(view);
			layout.addView(skipButton, lp);
			
			setContentView(layout);
			
			
		}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
