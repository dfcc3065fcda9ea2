/*
 * Hosts the Cocos2d-x game view and offers static methods that reach the running activity through
 * the instance field set in onCreate. onCreate also builds the overlay container m_webLayout, its
 * shared params m_lytp and the screen scales. openHelpView and openWebview need these to size and
 * add a WebView page, and removeWebView later takes that page down. Video playback goes out to
 * VideoActivity with request code 1: onActivityResult marks its return, and the next onResume
 * tells Lua through movieCallBack. send schedules alarm broadcasts whose extras carry the text of
 * a notification, and restart sets an alarm for RestartReceiver before ending the process.
 */
package com.caltelix.game.seawar.sy185;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.caltelix.game.seawar.sy185.notification.TopNotificationHelper;
import com.hhzjmvb.jlhd.R;

import java.util.Calendar;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The lint suppression covers the setJavaScriptEnabled(true) calls in both web page openers.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BattleShip extends Cocos2dxActivity{
	/**
	 * Set in onCreate and cleared in restart; most static methods dereference it without a null
	 * check, so they need onCreate to have run.
	 */
	public static BattleShip instance = null;
	/**
	 * Static, so it outlives the activity object; onResume reports it to Lua only while the
	 * instance flag isInit is still false.
	 */
	public static Boolean isVideoBack = false;
	/**
	 * Only one page is tracked: a second open replaces these references, and removeWebView acts on
	 * whichever views were stored last.
	 */
	public static WebView m_webView = null;
	public static ProgressDialog m_dialog = null;
	public static FrameLayout m_webLayout = null;
	public static LinearLayout m_topLayout = null;
	public static FrameLayout.LayoutParams m_lytp = null;
	public static String m_urlStr;
	/**
	 * Screen size divided by a 1136 x 640 layout, set in onCreate; the web page sizes are given in
	 * those layout units.
	 */
	public static float m_scaleX;
	public static float m_scaleY;

	/**
	 * Screen-bright wake lock held from onCreate until onPause and taken again in onResume; null
	 * while released.
	 */
	private PowerManager.WakeLock mWakeLock;
	/**
	 * isInit keeps onResume from sending movieCallBack again once it has been sent; luaInit holds
	 * back gameOnResume until setLuaInit is called.
	 */
	private Boolean isInit = false, luaInit = false;
	public Cocos2dxGLSurfaceView mGLSurfaceView;

	/**
	 * nm and am are filled in onCreate, and cancel and send call them directly.
	 */
	private static NotificationManager nm;
	private static AlarmManager am;
	/**
	 * app_name and package_name are copied into every alarm intent that send builds.
	 */
	public static String app_name;
	private static String package_name;


	static {
		// Loads the native library named game when the class is first initialised, before any
		// activity code runs.
		System.loadLibrary("game");
	}

	/**
	 * Removes the shown notification with this id, the same id that send stores and the
	 * notification receiver posts under.
	 */
	public static void cancel(int id) {
		nm.cancel(id);
	}
	private static boolean detectOpenGLES20() {
		ActivityManager am = (ActivityManager)instance.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in the high 16 bits, so 0x20000 means OpenGL ES
		// 2.0 or later.
		return (info.reqGlEsVersion >= 0x20000) ;
	}

	/**
	 * Reads the manifest label through its resource id and resolves it to a string.
	 */
	public static String getApplicationName() {
		int labelRes = instance.getApplicationContext().getApplicationInfo().labelRes;
		return instance.getApplicationContext().getString(labelRes);
	}

	public static String getDeviceName(){
		return Build.MODEL;
	}

	/**
	 * Returns the view built in onCreateView; removeWebView gives focus back to it.
	 */
	public static Cocos2dxGLSurfaceView getGLSurfaceView() {
		return instance.mGLSurfaceView;
	}

	/**
	 * A new random UUID on each call.
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Stores the URL and does all view work on the UI thread: it sizes the container to 870 x 472
	 * layout units, 2 units below the top of its centred slot, and shows a progress dialog until
	 * the page finishes. It then adds the view inside a fresh vertical LinearLayout.
	 */
	public static void openHelpView(String url) {
		m_urlStr = url;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_lytp.leftMargin = 0;
				m_lytp.topMargin = (int) (m_scaleY * 2.0f);
				m_lytp.width = (int) (m_scaleX * 870.0f);
				m_lytp.height = (int) (m_scaleY * 472.0f);

				m_webView = new WebView(instance);
				m_webView.getSettings().setJavaScriptEnabled(true);
				m_webView.getSettings().setSupportZoom(true);
				m_webView.getSettings().setBuiltInZoomControls(true);
				m_webView.setBackgroundColor(Color.TRANSPARENT);
				// Passing true also clears disk files, so each open loads the page again rather
				// than from the cache.
				m_webView.clearCache(true);
				m_webView.loadUrl(m_urlStr);
				// The dialog is shown after loadUrl is queued; onPageFinished closes it, and
				// removeWebView closes it if the page never finishes.
				m_dialog = ProgressDialog.show(instance, null, "努力加载中...");
				m_webView.requestFocus();
				m_webView.setWebViewClient(new WebViewClient() {
					public void onPageFinished(WebView view, String url) {
						m_dialog.dismiss();
					}
					// Returning true keeps every link in this view: a URL without tel: anywhere in
					// it loads here, and one containing tel: is dropped, so no dialer opens.
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						if (url.indexOf("tel:") < 0) {
							view.loadUrl(url);
						}
						return true;
					}
				});
				m_topLayout  = new LinearLayout(instance);
				m_topLayout.setOrientation(LinearLayout.VERTICAL);
				m_topLayout.addView(m_webView);
				// m_webLayout was added in onCreate, so the page appears in that container at the
				// size just written into m_lytp.
				m_webLayout.addView(m_topLayout);
			}
		});
	}

	/**
	 * Same flow as openHelpView but narrower (712 units), 5 units higher, and with an initial zoom
	 * in percent equal to m_scaleX times 100.
	 */
	public static void openWebview(String url) {
		m_urlStr = url;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_lytp.leftMargin = 0;
				m_lytp.topMargin = (int) (m_scaleY * -5.0f);
				m_lytp.width = (int) (m_scaleX * 712.0f);
				m_lytp.height = (int) (m_scaleY * 472.0f);

				m_webView = new WebView(instance);
				m_webView.getSettings().setJavaScriptEnabled(true);
				m_webView.getSettings().setSupportZoom(true);
				m_webView.getSettings().setBuiltInZoomControls(true);
				m_webView.setBackgroundColor(Color.TRANSPARENT);
				m_webView.clearCache(true);
				// For example, m_scaleX 1.5 gives setInitialScale(150), so the page is drawn at
				// 150 percent.
				m_webView.setInitialScale((int) (m_scaleX * 100.0f));
				m_webView.loadUrl(m_urlStr);
				m_dialog = ProgressDialog.show(instance, null, "努力加载中...");
				m_webView.requestFocus();
				m_webView.setWebViewClient(new WebViewClient() {
					public void onPageFinished(WebView view, String url) {
						m_dialog.dismiss();
					}
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						if (url.indexOf("tel:") < 0) {
							view.loadUrl(url);
						}
						return true;
					}
				});
				m_topLayout = new LinearLayout(instance);
				m_topLayout.setOrientation(LinearLayout.VERTICAL);
				m_topLayout.addView(m_webView);
				m_webLayout.addView(m_topLayout);
			}
		});
	}

	/**
	 * On Ice Cream Sandwich and later, the URL and skip text go to VideoActivity and the result
	 * comes back to onActivityResult under request code 1.
	 */
	public static void playVideo4Android(String url, String skip) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Intent intent = new Intent(instance, VideoActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("skip", skip);
			instance.startActivityForResult(intent, 1);
		} else {
			// Older releases skip playback: Lua hears movieCallBack at once, and isInit is set so
			// onResume does not send it a second time.
			isVideoBack = true;
			instance.isInit = true;
			Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("movieCallBack", "1");
		}
	}

	/**
	 * On the UI thread it gives focus back to the GL view, closes any dialog, detaches the page
	 * container from m_webLayout and destroys the WebView.
	 */
	public static void removeWebView() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getGLSurfaceView().requestFocus();
				if (m_dialog != null) {
					m_dialog.dismiss();
				}
				m_dialog = null;
				if (m_topLayout != null) {
					m_webLayout.removeView(m_topLayout);
					m_topLayout.destroyDrawingCache();
				}
				if (m_webView != null) {
					m_topLayout.removeView(m_webView);
					m_webView.destroy();
				}
			}
		});
	}

	/**
	 * Sets a one-shot RTC alarm 100 ms ahead that broadcasts to RestartReceiver, then ends the
	 * process with System.exit; RestartReceiver then starts BattleShip in a new task.
	 */
	public static void restart() {
		Intent intent = new Intent(instance, RestartReceiver.class);
		PendingIntent restartIntent = PendingIntent.getBroadcast(instance, 0, intent, 0);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.MILLISECOND, 100);
		AlarmManager mgr = (AlarmManager) instance.getSystemService(ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, calendar.getTimeInMillis(), restartIntent);
		instance = null;
		System.exit(0);
	}

	/**
	 * id / 1000 picks the mode. 1000-1999 fires today at hours:00. 2000-2999 fires today at
	 * hours:minute. Any other id, including 0-999 and negatives, fires after delaySeconds. Every
	 * mode uses the same action with request code 0, so each call that sets an alarm replaces the
	 * alarm set before it; a clock time already past leaves the earlier alarm as it was.
	 */
	public static void send(String msg, int id, int delaySeconds, int hours, int minute){
		// Every extra is put as a string, including id and the icon resource id, and the
		// notification receiver parses them back with Integer.parseInt.
		Intent intent=new Intent("TUISONG");
		intent.putExtra("msg", msg);
		intent.putExtra("id", String.valueOf(id));
		intent.putExtra("app_name", app_name);
		intent.putExtra("package_name", package_name);
		intent.putExtra("icon",String.valueOf(R.drawable.icon));
		if(id / 1000 == 1) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.set(Calendar.HOUR_OF_DAY, hours);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			// Because of <=, a time equal to now still fires; with hours 20 at 20:30, the 20:00
			// time today is already past, so no alarm is set.
			if(System.currentTimeMillis() <= calendar.getTimeInMillis()) {
				PendingIntent sender = PendingIntent.getBroadcast(instance, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				am.set(AlarmManager.RTC, calendar.getTimeInMillis(), sender);
			}
		} else if(id / 1000 == 2) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.set(Calendar.HOUR_OF_DAY, hours);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.set(Calendar.MINUTE, minute);
			if(System.currentTimeMillis() <= calendar.getTimeInMillis()) {
				PendingIntent sender = PendingIntent.getBroadcast(instance, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				am.set(AlarmManager.RTC, calendar.getTimeInMillis(), sender);
			}
		} else {
			PendingIntent sender = PendingIntent.getBroadcast(instance, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			// A delaySeconds of 0 or less gives a time at or before now, and AlarmManager delivers
			// a past time right away.
			calendar.add(Calendar.SECOND, delaySeconds);
			am.set(AlarmManager.RTC, calendar.getTimeInMillis(), sender);
		}
	}

	/**
	 * Called once Lua is ready; from then on each onResume calls gameOnResume. Does nothing when
	 * no activity exists.
	 */
	public static void setLuaInit() {
		if (instance != null) {instance.luaInit = true;}
	}

	/**
	 * Opens the URL in whatever app handles ACTION_VIEW; the runnable reads m_urlStr when it runs,
	 * not when it is posted.
	 */
	public static void turnToPage(String url) {
		m_urlStr = url;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(m_urlStr));
				instance.startActivity(intent);
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			event.getRepeatCount();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The video from playVideo4Android has ended; onResume tells Lua.
		if (requestCode == 1) {
			isVideoBack = true;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		System.out.println("onBackPressed pressed");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, because getApplicationName near the end of this method reads instance.
		instance = this;

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		this.mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass()
				.getCanonicalName());
		this.mWakeLock.acquire();
        
		m_webLayout = new FrameLayout(this);
		// 100 x 100 is only a starting size; this params object goes to addContentView with
		// m_webLayout, and the web page openers rewrite its fields.
		m_lytp = new FrameLayout.LayoutParams(100, 100);
		m_lytp.gravity = Gravity.CENTER;
		this.addContentView(m_webLayout, m_lytp);

		Display localDisplay = getWindowManager().getDefaultDisplay();
		float screenWidth = localDisplay.getWidth();
		float screenHeight = localDisplay.getHeight();
		// For example, a 1920 x 1080 screen gives scales of about 1.69 and 1.6875, so the help
		// page becomes (int) 1470.4 = 1470 by (int) 796.5 = 796 pixels.
		m_scaleX = screenWidth / 1136;
		m_scaleY = screenHeight / 640;

		nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears every notification this app still shows whenever the activity is created.
		nm.cancelAll();

		am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		app_name = getApplicationName();
		package_name = getPackageName();

		// The helpers start last, after the static fields above are set.
		ThirdFunctions.initSDK(this);
		DeviceInfo.init(this);
		UIWebViewHelper.init();
		TopNotificationHelper.init(this);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		this.mGLSurfaceView = new Cocos2dxGLSurfaceView(this);

		// Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		this.mGLSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return this.mGLSurfaceView;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ThirdFunctions.destroySDK(this);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Returns false for every key, back included, without calling super, so this method
		// consumes no key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("onKeyDown pressed");
			return false;
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (this.mWakeLock !=null) {
			this.mWakeLock.release();
			this.mWakeLock = null;
		}
		// onPause, onRestart, onResume, onStop and onDestroy each forward to the matching
		// ThirdFunctions method after calling super.
		ThirdFunctions.onPause();
	}

	@SuppressLint("Override")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		ThirdFunctions.onRestart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The lock is null only after onPause, so the lock taken in onCreate is not acquired twice
		// on the first resume.
		if (this.mWakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			this.mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass()
					.getCanonicalName());
			this.mWakeLock.acquire();
		}
		onWindowFocusChanged(true);
		// Sends movieCallBack once, on the first resume after a video returns.
		if (isVideoBack && !isInit) {
			isInit = true;
			Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("movieCallBack", "1");
		}
		// Lua is told about each resume only after setLuaInit has run.
		if (luaInit) {
			Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("gameOnResume", "1");
		}
		ThirdFunctions.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ThirdFunctions.onStop();
	}
}
