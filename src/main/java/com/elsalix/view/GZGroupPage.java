/*
 * Base ActivityGroup for pages that share a loading spinner, a rotation animation, a message
 * handler and alert helpers. onCreate registers the page with CrashApplication, locks portrait,
 * drops the title bar and adds a hidden ProgressBar over the decor view. showProgress and
 * hideProgress only toggle that bar, so they need onCreate to have run first. onResume hands this
 * page's handler to ActivityHelper and reapplies the language, onPause clears the dispatcher's
 * current stock, and onDestroy unregisters the page.
 */
package com.elsalix.view;

import android.app.ActivityGroup;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zenretor.dialogs.DialogHelper;
import com.zenretor.dialogs.FormatUtils;
import com.zenretor.dialogs.LoadingIndicator;
import com.net.push.MessageDispatcher;
import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.bacai.GlobalSettings;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.market.JQuoteMessageDialog;
import com.lorsaren.dfcf.R;

import java.io.IOException;

public class GZGroupPage extends ActivityGroup{
	public ProgressBar progressBar;
	public Handler handler;
	public int layoutId = R.layout.new_sub_title;
	public Animation rotateAnimation;
	public Vibrator vibrator;
	
	/**
	 * Returns true when the keyguard is not in restricted input mode, so a locked screen gives
	 * false.
	 */
	public final static boolean isScreenUnlocked(Context context) {
		KeyguardManager keyguardManager = (KeyguardManager)(context.getSystemService(Context.KEYGUARD_SERVICE));
		return !keyguardManager.inKeyguardRestrictedInputMode();
	}
	
	/**
	 * Only action 80 shows the kick-out dialog, and any exception it throws is swallowed; other
	 * codes are ignored.
	 */
	public void handleAction(int action) {
		switch (action) {
		case 80:
				try {
					DialogHelper.showKickOutDialog(this);
				} catch (Exception e) {
				}
				break;
		default:
			break;
		}
	}
	
	
	public GZGroupPage(){
		handler = new GroupHandler(this);
	}
	
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void startMessageActivity(Class activityClass,String title,String content, int iType) {		
		// Code 87 is sent through ActivityHelper before the activity starts; title, content and
		// type travel as the extras "title", "context" and "iType".
		ActivityHelper.sendMessage(87);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title",title);
		bundle.putString("context",content);
		bundle.putInt("iType", iType);
		intent.putExtras(bundle);
		intent.setClass(this,activityClass);
		startActivity(intent);
	}

	 /**
	  * Plays the default notification sound once. Any failure in setDataSource or prepare releases
	  * the player and returns silently; on success a MediaReleaseListener for this page is
	  * attached after start.
	  */
	 public final void playAlarm(Context context)
	 {
		 MediaPlayer mediaPlayer = new MediaPlayer();
		 mediaPlayer.reset();
		 Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		 try {
			 mediaPlayer.setDataSource(context, uri);
		 }catch (IllegalArgumentException e) {
			 mediaPlayer.release();
			 return;
		 }catch (SecurityException e) {
			 mediaPlayer.release();
			 return;
		 }catch (IllegalStateException e) {
			 mediaPlayer.release();
			 return;
		 }catch (IOException e) {
			 mediaPlayer.release();
			 return;
		 }
		 try {
			 mediaPlayer.prepare();
		 }catch (IllegalStateException e) {
			 mediaPlayer.release();
			 return;
		 }catch (IOException e) {
			 mediaPlayer.release();
			 return;
		 } 
		 mediaPlayer.start();
		 mediaPlayer.setOnCompletionListener(new MediaReleaseListener(this));
	 }	 
	 
    public final void showAlert(int iType)
    {
		// Type 2 hides the loading indicator and opens JQuoteMessageDialog with only iType. Type
		// 424 goes through startMessageActivity with an empty title and content, so it also sends
		// code 87. Any other type does nothing.
		if(iType == 2)
		{
			System.out.println("===============\u958b\u59cb\u9810\u8b66\u63d0\u793a====================");
			LoadingIndicator.hide();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("iType", iType);
			intent.putExtras(bundle);
			intent.setClass(this,JQuoteMessageDialog.class);
			startActivity(intent);		
		}
		else if(iType == 424)
		{
			System.out.println("===============\u958b\u59cb\u6d88\u606f\u63d0\u793a====================");
			startMessageActivity(JQuoteMessageDialog.class,"","",iType);

		}
    }

    public final void sendMessage(int what)
    {
      Message message = Message.obtain();
      // The code goes in arg1, not in what.
      message.arg1 = what;
      handler.sendMessage(message);
    }
      
    public int dpToPx(int dpValue) {
    	// The float result is truncated: 10 dp at density 1.5 gives 15 px, but 3 dp gives 4.5,
    	// which becomes 4.
    	return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }
      
      
      public final void showProgress()
  	 {
  		 progressBar.setVisibility(View.VISIBLE);
  	 }
  	 
  	 public final void hideProgress()
  	 {
  		 progressBar.setVisibility(View.GONE);
  	 }
  	 
  	 public final void wakeScreen()
  	 {
  		 PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
  		 // The lock turns the screen on bright and carries a 5000 ms timeout, so it lapses by
  		 // itself.
  		 WakeLock newWakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
  		 newWakeLock.acquire(5000L);
  	 }
  	 
  	 public final void slideInFromLeft(){
  		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
  	 }
  	
  	 protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		CrashApplication.getInstance().addActivity(this);
 		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
 		
 		// The bar has no parent layout; it goes straight into the decor view, cast to FrameLayout,
 		// so it floats centered above the subclass's content. Its 60 by 60 size is in pixels, not
 		// dp.
 		progressBar =(ProgressBar) LayoutInflater.from(this).inflate(R.layout.loadding_progressbar,null);
 		progressBar.bringToFront();
 		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(60, 60);
 		params.gravity=Gravity.CENTER;
 		progressBar.setLayoutParams(params);
 		FrameLayout decorView=(FrameLayout) this.getWindow().getDecorView();
 		decorView.addView(progressBar);
 		progressBar.setVisibility(View.GONE);
 		
 		// The pivot is the view's own center. One turn takes 1000 ms, and the final angle is kept.
 		rotateAnimation=new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
 		rotateAnimation.setDuration(1000);
 		rotateAnimation.setFillAfter(true);
 	}
  	 
  	 @Override
  	protected void onDestroy() {
  		super.onDestroy();
  		CrashApplication.getInstance().removeActivity(this);
  	}

  	
  	@Override
 	protected void onPause() {
  		super.onPause();
		MessageDispatcher.getInstance().setCurrentStock(null);
	}
  	
  	@Override
 	protected void onResume() {
 		super.onResume();
 		// Set on every resume, so the page resumed most recently is the one whose handler
 		// ActivityHelper holds.
 		ActivityHelper.setHandler(handler);
 		FormatUtils.setLanguage(this, GlobalSettings.language);
 	}
  	 
}
