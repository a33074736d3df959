/*
 * Hosts the market pages of the quotation tab. Each category from R.array.big_market becomes a tab
 * in categoryBar and an embedded activity, started through the LocalActivityManager, whose decor
 * view goes into the ViewPager. currentPageName names the embedded page that refreshCurrentPage
 * and onResume forward to. startRefresh and stopRefresh own a Timer and a QuotationRefreshTask,
 * which are created, cancelled and cleared together under a lock on this page. Back presses are
 * routed to the parent HomeFramework's exit dialog.
 */
package com.elsalix.framework;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsalix.login.LoginState;
import com.zenretor.dialogs.AppConfig;
import com.elsalix.view.GZGroupPage;
import com.elsalix.widget.MultiButtonDialog;
import com.net.push.MessageDispatcher;
import com.net.push.TradeConnection;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.dfcf.R;

import java.util.Timer;

public class QuotationMainPage
  extends GZGroupPage
{
  /**
   * Set to the most recently created page in onCreate.
   */
  public static QuotationMainPage instance;

  LinearLayout categoryBar;

  /**
   * Its length sets how many tabs and pages are built; indexes 0 to 3 map to the HK, HS, US and
   * other-market pages.
   */
  private String[] categories;

  private LayoutInflater inflater;

  protected LocalActivityManager localActivityManager;

  MultiButtonDialog noticeDialog;

  /**
   * Non-null exactly while a refresh schedule is running, and always paired with refreshTask.
   */
  public Timer refreshTimer;

  public QuotationRefreshTask refreshTask;

  MessageDispatcher quoteManager;

  public Handler refreshHandler = new QuotationMarketHandler(this);

  public RelativeLayout ysLayout;

  public TextView loginText;

  public TextView accountText;

  public TextView noticeText;

  public TextView usNoticeText;

  public TextView rightNoticeText;

  /**
   * Decor views of the embedded pages, indexed like categories.
   */
  View[] pageViews;

  ViewPager viewPager;

  /**
   * Serves both as the LocalActivityManager id of each embedded page and as the key for forwarding
   * refreshes and resumes; it is empty until setupPages runs.
   */
  String currentPageName = "";

  private void setupPages()
  {
    if (this.categories != null)
    {
      this.pageViews = new View[this.categories.length];
      Intent i = new Intent();
      // started from the last page so that the first page is created last
      for (int j = -1 + this.pageViews.length; j >= 0; j--)
      {
        switch (j)
        {
        default:
          break;
        case 0:
          i.setClass(this, HKMarketPage.class);
          this.currentPageName = "HKMarketPage";
          break;
        case 1:
          i.setClass(this, HSMarketPage.class);
          this.currentPageName = "HSMarketPage";
          break;
        case 2:
          i.setClass(this, USMarketPage.class);
          this.currentPageName = "USMarketPage";
          break;
        case 3:
        	i.setClass(this, OtherMarketPage.class);
          this.currentPageName = "OtherMarketPage";
          break;
        }
        // The name set in the switch is the activity id, so getActivity(currentPageName) later
        // finds this same instance.
        View view = this.localActivityManager.startActivity(this.currentPageName, i).getDecorView();
        this.pageViews[j] = view;
      }
      QuotationPagerAdapter pageAdapter= new QuotationPagerAdapter(this);
      this.viewPager.setAdapter(pageAdapter);
      this.viewPager.setOnPageChangeListener(new QuotationPageChangeListener(this));
      this.viewPager.setCurrentItem(0);
      // The descending loop already ends on index 0, so with four categories the name is
      // HKMarketPage at this point. This line keeps it so for any count and matches
      // setCurrentItem(0).
      this.currentPageName = "HKMarketPage";

    }
  }

  /**
   * Asks the shown page for fresh data. Each cast relies on the page id matching its class, and an
   * unknown or empty name does nothing. The HK page clears its request flag before requesting its
   * current group.
   */
  public final void refreshCurrentPage()
  {
    if ("HSMarketPage".equals(this.currentPageName))
      ((HSMarketPage)this.localActivityManager.getActivity(this.currentPageName)).requestIndexQuote();
    else if ("HKMarketPage".equals(this.currentPageName)) {
    	HKMarketPage page =  (HKMarketPage)this.localActivityManager.getActivity(this.currentPageName);
       page.resetRequestFlag();
       page.requestCurrentGroup();
      } else if ("USMarketPage".equals(this.currentPageName))
      ((USMarketPage)this.localActivityManager.getActivity(this.currentPageName)).loadQuotes();
     else if ("OtherMarketPage".equals(this.currentPageName))
      ((OtherMarketPage)this.localActivityManager.getActivity(this.currentPageName)).loadQuotes();
  }

  public final void showReloginDialog()
  {
    // Buttons 0 and 1 get separate listeners, and no button text is passed.
    this.noticeDialog = new MultiButtonDialog(this);
    this.noticeDialog.setTitleText(getString(R.string.system_notice));
    this.noticeDialog.setContentText(getString(R.string.reloginnotice));
    this.noticeDialog.configureButton(0,null, new QuotationMainClickListener(this));
    this.noticeDialog.configureButton(1,null, new QuotationDismissClickListener(this));
    this.noticeDialog.show();
  }

  public final void stopRefresh()
  {
    // Does nothing when no timer is running, so it can be called on every pause.
    synchronized (this)
    {
      Log.e("结束刷新", "结束刷新");
      if (this.refreshTimer != null)
      {
        this.refreshTimer.cancel();
        this.refreshTimer = null;
        this.refreshTask.cancel();
        this.refreshTask = null;
      }
    }
  }

  public final void startRefresh()
  {
    Log.e("开始刷新", "开始刷新");
    synchronized (this)
    {
      // Any running schedule is cancelled first, so repeated calls never leave two timers running.
      if (this.refreshTimer != null)
      {
        this.refreshTimer.cancel();
        this.refreshTimer = null;
        this.refreshTask.cancel();
        this.refreshTask = null;
      }
      this.refreshTimer = new Timer();
      this.refreshTask = new QuotationRefreshTask(this);
      // The first run comes after 200 ms and then every 5000 ms; for example, a start at time 0
      // runs at 0.2 s, 5.2 s and 10.2 s.
      this.refreshTimer.schedule(this.refreshTask, 200L, 5000L);
      return;
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    // A repeat count of 0 keeps a held key from opening
    // the dialog again and again. The press is consumed here, so onKeyDown does not show a second
    // dialog.
    if ((paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) && (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) && (paramKeyEvent.getRepeatCount() == 0))
    {
      // The parent is cast to HomeFramework, so this page must be hosted inside one.
      HomeFramework home = (HomeFramework)getParent();
      getString(R.string.dialog_title_tip);
      getString(R.string.dialog_confirm_exist);
      home.showExitDialog();
      return true;
    }
    return super.dispatchKeyEvent(paramKeyEvent);
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
     // The title feature is requested before super.onCreate and setContentView, which Android
     // requires for window features.
     requestWindowFeature(Window.FEATURE_NO_TITLE);
     super.onCreate(paramBundle);
     CrashApplication.getInstance();
     CrashApplication.addActivity(this);
     setContentView(R.layout.new_hq_layout);
     this.quoteManager = MessageDispatcher.getInstance();
     // Registers this page with the shared dispatcher and publishes it as instance before the
     // embedded pages are started.
     this.quoteManager.setActivePage(this);
     instance = this;
     this.inflater = LayoutInflater.from(this);
     this.localActivityManager = getLocalActivityManager();
     this.categoryBar = ((LinearLayout)findViewById(R.id.category_bar));
     this.viewPager = ((ViewPager)findViewById(R.id.container_ViewPager));
     this.ysLayout = ((RelativeLayout)findViewById(R.id.layout_ys));
     this.loginText = ((TextView)findViewById(R.id.textview1));
     this.accountText = ((TextView)findViewById(R.id.textview2));
     this.noticeText = ((TextView)findViewById(R.id.notice));
     this.usNoticeText = ((TextView)findViewById(R.id.hq_us_notice));
     this.rightNoticeText = ((TextView)findViewById(R.id.hq_Right_notice));
     // lastError "8500" shows the right-hand notice instead of the US notice.
     if (TradeConnection.lastError.equals("8500"))
     {
       this.rightNoticeText.setVisibility(View.VISIBLE);
       this.usNoticeText.setVisibility(View.GONE);
       this.rightNoticeText.setFocusable(false);
     }
     else
     {
       this.rightNoticeText.setVisibility(View.GONE);
       this.usNoticeText.setVisibility(View.VISIBLE);
       this.rightNoticeText.setFocusable(false);
     }     
     // The login label reflects LoginState.registered at creation time only.
     if (LoginState.registered)
       this.loginText.setText(getString(R.string.dengchu));
     else
       this.loginText.setText(getString(R.string.denglu));
     // With noticeMode "1" only the notice text changes; otherwise the ys layout is made visible.
     if ("1".equals(AppConfig.noticeMode))
       this.noticeText.setText(getString(R.string.hq_ys_notice3));
     else
        this.ysLayout.setVisibility(View.VISIBLE);
     this.loginText.setOnClickListener(new QuotationLoginClickListener(this));
     this.accountText.setOnClickListener(new QuotationDisclaimerClickListener(this));
     this.usNoticeText.setOnClickListener(new QuotationRightAccessClickListener(this));
    this.categories = getResources().getStringArray(R.array.big_market);
    if (this.categories != null)
    {
      DisplayMetrics dm = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(dm);
      // Each tab is a third of the screen width minus 10 px, with 5 px margins on each side. For
      // example, 1080 px gives 360, so the tab is 350 plus 10 of margin.
      int w = dm.widthPixels / 3;
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w - 10, LinearLayout.LayoutParams.MATCH_PARENT);
      lp.setMargins(5, 0, 5, 0);
      for (int i = 0; i < this.categories.length; i++)
      {
        LinearLayout tabView = (LinearLayout)this.inflater.inflate(R.layout.category_layout, null);
        tabView.setGravity(Gravity.CENTER);
        tabView.setLayoutParams(lp);
        this.categoryBar.addView(tabView);
        TextView ctv = (TextView)tabView.findViewById(R.id.category_text);
        ctv.setText(this.categories[i]);
        // The first tab starts highlighted to match the pager starting on page 0.
        if (i == 0)
        {
          ctv.setTextColor(getResources().getColor(R.color.hq_text_blue));
          tabView.findViewById(R.id.height_light_bar).setVisibility(View.VISIBLE);
        }
        tabView.setOnClickListener(new QuotationCategoryClickListener(this, tabView));
      }
    }
    // Pages are built last, after categories is loaded, since setupPages returns at once when it
    // is null.
    setupPages();

  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Destroys the embedded market pages together with their host.
    if (this.localActivityManager != null)
      this.localActivityManager.removeAllActivities();
    CrashApplication.getInstance();
    CrashApplication.removeActivity(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Reached only when dispatchKeyEvent passes the event on, such as a repeated back press; the
    // event still goes on to super.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      HomeFramework home = (HomeFramework)getParent();
      getString(R.string.dialog_title_tip);
      getString(R.string.dialog_confirm_exist);
      home.showExitDialog();
    }
    return    super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    Log.e("QuotatiionmainonPause", "onPause");
    // Pausing clears the dispatcher's watched code and stops the refresh schedule.
    this.quoteManager.setWatchedCode(null);
    stopRefresh();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    ((HomeFramework)getParent()).subTitleView.setVisibility(View.GONE);
    Log.e("QuotationMainPageonResume", "QuotationMainPageonResume");
    // Resets the dispatcher's selected index to 0 on every resume.
    this.quoteManager.quoteData.selectedIndex = 0;
    // The shown embedded page's onResume is called directly so it reruns its own request and
    // refresh setup, such as USMarketPage restarting the timer or loading once.
    if ("HSMarketPage".equals(this.currentPageName))
      ((HSMarketPage)this.localActivityManager.getActivity(this.currentPageName)).onResume();
    else if ("HKMarketPage".equals(this.currentPageName))
      ((HKMarketPage)this.localActivityManager.getActivity(this.currentPageName)).onResume();
     else if ("USMarketPage".equals(this.currentPageName))
    ((USMarketPage)this.localActivityManager.getActivity(this.currentPageName)).onResume();
     else if ("OtherMarketPage".equals(this.currentPageName))
      ((OtherMarketPage)this.localActivityManager.getActivity(this.currentPageName)).onResume();
  }

}
