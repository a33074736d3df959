/*
 * Runs the app's main screen: a title bar with refresh, search and menu buttons, a drop-down menu
 * popup, and four bottom tabs. The stock-list and quotation tabs run as embedded activities
 * through LocalActivityManager, and their window decor views are swapped into contentFrame; the
 * trade and news tabs start ordinary activities instead. onCreate builds the views, reads
 * push-message extras, starts GZMyStockPage as the first tab, sets up the device id and push
 * service, and may open a push detail or password-change page. currentTab records which embedded
 * page is shown and drives refresh and tab switching. The static flags exitPending and
 * tradeLoginPending are consumed once in onResume.
 */
package com.elsalix.framework;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.DialogHelper;
import com.zenretor.dialogs.FormatUtils;
import com.common.TextStyle;
import com.net.push.MessageDispatcher;
import com.net.push.PrefsManager;
import com.net.push.QuoteConfig;
import com.tordevik.trade.TradeClient;
import com.elsalix.messagecenter.PersonCenterMain;
import com.elsalix.messagecenter.PushMsgDetailPage;
import com.elsalix.news.NewsMessagePage;
import com.elsalix.setting.AboutActivity;
import com.elsalix.setting.ContactUsActivity;
import com.elsalix.setting.MianZeActivity;
import com.elsalix.setting.MyStockEditPage;
import com.elsalix.setting.SettingActivity;
import com.elsalix.trade.TradeChangePwPage;
import com.elsalix.trade.TradeLoginPage;
import com.elsalix.trade.TradeMainPage;
import com.elsalix.view.ExitTask;
import com.elsalix.view.GZGroupPage;
import com.elsalix.widget.MultiButtonDialog;
import com.data.history.StockHistoryDb;
import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.GlobalSettings;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.MTradeLoginPage;
import com.lorsaren.bacai.SearchActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.system.NewGuideActivity;
import com.lorsaren.dfcf.R;

public class HomeFramework extends GZGroupPage implements View.OnClickListener
{
  /**
   * When set, the next onResume clears it and calls exitApp.
   */
  public static boolean exitPending = false;
  /**
   * When set, the next onResume clears it and opens the trade page if the trade session is not
   * valid.
   */
  public static boolean tradeLoginPending = false;
  public static boolean fromLogin = false;
  public static String[] tabNames;
  /**
   * Set in onCreate and cleared in onDestroy; onResume reads tradeState through it.
   */
  public static HomeFramework instance;
  /**
   * TradeClient singleton; its sessionValid flag decides whether openTradePage goes to the login
   * page or the trade main page.
   */
  private TradeClient tradeState;
  /**
   * MessageDispatcher singleton shared with the rest of the app; it holds the current stock, the
   * trade selection and the push account.
   */
  private MessageDispatcher appController;

  public TextView titleView;
  public TextView subTitleView;
  private FrameLayout contentFrame;//tab切换内容区域
  private Button leftButton;
  private Button rightButton;
  private Button menuButton;
  private FrameLayout menuButtonLayout;
  private LinearLayout[] toolbarTabs;//下部四个菜单
  private LinearLayout[] menuItems;//首屏菜单
  /**
   * Built in onCreate from main_menu_view; the menu button and its layout show it, and each of its
   * seven items clicks through to onClick.
   */
  PopupWindow menuPopup;
  private LocalActivityManager localActivityManager;

  public static boolean startupDone = false;
  /**
   * When it equals "service", onCreate opens PushMsgDetailPage with the five message fields below.
   */
  public String startFlag;
  /**
   * These five values come from the launch extras and are forwarded unchanged to
   * PushMsgDetailPage; they stay null when the intent has no extras.
   */
  private String infoId;
  private String infoTypeName;
  private String createTime;
  private String title;
  private String content;
  /**
   * Holds the LocalActivityManager id of the embedded page now shown, either "GZMyStockPage" or
   * "QuotationMainPage"; onCreate sets it to the first.
   */
  String currentTab = "";//tag标签

  /**
   * Does nothing when the quotation page has not been created yet.
   */
  private static void stopQuotationRefresh()
  {
    if (QuotationMainPage.instance != null)
      QuotationMainPage.instance.stopRefresh();
  }

  /**
   * Resets the trade selection to index 0, takes the exchange code from the current stock, sets
   * priceFlag to "B", then opens the login page when the session is not valid or the trade main
   * page when it is. It returns false, with a toast and no navigation, only when the current stock
   * has an empty code; the callers shown ignore the result.
   */
  private boolean openTradePage()
  {
    this.appController.tradeSelection.selectedIndex = 0;
    if (this.appController.getCurrentStock() == null)
    {
      // No current stock: the exchange code is cleared and no order is set.
      TradeClient.exchangeCode = "";
    }
    else
    {
      // A stock whose code converts to an empty string is refused before any trade state is
      // changed.
      if ("".equals(FormatUtils.bytesToString(this.appController.stockEntry.code))) {
        Toast.makeText(this, getString(R.string.trade_forbidden), Toast.LENGTH_SHORT).show();
        return false;
      }
      this.tradeState.setOrder(this.appController.buildStockInfo());
      TradeClient.exchangeCode = FormatUtils.bytesToString(this.appController.stockEntry.code);
    }
    TradeClient.priceFlag = "B";
    if (!this.tradeState.sessionValid)
    {
      Intent loginIntent = new Intent(this, TradeLoginPage.class);
      startActivity(loginIntent);
      overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    else
    {
      QuoteConfig.isConnected = false;
      QuoteConfig.isPaused = false;
      Intent mainIntent = new Intent(this, TradeMainPage.class);
      // FLAG_ACTIVITY_CLEAR_TOP reuses an existing TradeMainPage in the task and removes the
      // activities above it.
      mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(mainIntent);
    }
    return true;
  }

  /**
   * Queues a DismissPopupRunnable 300 ms later; the menu items and most tab clicks call this
   * before acting.
   */
  private void scheduleDelayedTask() {
      handler.postDelayed(new DismissPopupRunnable(this), 300L);
  }

  private void stopPushService() {
    // The implicit action intent is given an explicit package because Android 5 and later reject
    // implicit intents when starting or stopping services.
    stopService(new Intent("com.zscfbacai.pmService").setPackage(getPackageName()));
  }

  MultiButtonDialog exitDialog;

  /**
   * Each call builds a new dialog and stores it in exitDialog; button 0 gets
   * ExitConfirmClickListener and button 1 gets DismissDialogClickListener.
   */
  public final void showExitDialog()
  {
    exitDialog = new MultiButtonDialog(this);
    exitDialog.setTitleText(getString(R.string.menu_systemexiting));
    exitDialog.setContentText(getString(R.string.exitnotice));
    exitDialog.configureButton(0, null, new ExitConfirmClickListener(this));
    exitDialog.configureButton(1, null, new DismissDialogClickListener(this));
    exitDialog.show();
  }

  @Override
  public final void startMessageActivity(Class activityClass, String titleText, String contextText, int type)
  {
      // Message 87 is sent before the activity is started; onResume sends the same message.
      ActivityHelper.sendMessage(87);
      Intent localIntent = new Intent();
      Bundle localBundle = new Bundle();
      // The target reads the keys "title", "context" and "iType" from these extras.
      localBundle.putString("title", titleText);
      localBundle.putString("context", contextText);
      localBundle.putInt("iType", type);
      localIntent.putExtras(localBundle);
      localIntent.setClass(this, activityClass);
      startActivity(localIntent);
  }

    /**
     * When pushStatus is 0, it first clears the push account (if any account exists), stops the
     * push service, closes the history database and stores pushSwitchOn as false. It then waits
     * for ExitTask, resets settings, broadcasts the cancel-notice action, finishes and kills the
     * process. Any exception before the kill is swallowed by the outer catch, so the remaining
     * steps are skipped and the process keeps running.
     */
    public final void exitApp()
  {
    try
    {
      if (AppConfig.ColumnConfig.settings.pushStatus == 0) {
        if (AppConfig.ColumnConfig.settings.accountCount > 0) {
          this.appController.setAccount("");
        }
        stopPushService();
        StockHistoryDb.open(this).close();
        SharedPreferences.Editor localEditor = getSharedPreferences("sharepreference", Context.MODE_PRIVATE).edit();
        localEditor.putBoolean("pushSwitchOn", false);
          localEditor.commit();
      }
      try {
        // get blocks the calling thread for up to 3 seconds; a timeout or failure is ignored so
        // the exit continues.
        new ExitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(3L, java.util.concurrent.TimeUnit.SECONDS);
      } catch (Exception e) {
      }
      // exitFlag is set before reset is called on the same settings object.
      AppConfig.ColumnConfig.settings.exitFlag = 1;
      AppConfig.ColumnConfig.settings.reset();
      sendBroadcast(new Intent(getPackageName() + ".action.CANCEL_NOTICE"));
      stopPushService();
      finish();
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(0);
    }
    catch (Exception localException)
    {
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    Log.e("requestCode", requestCode+"");
    Log.e("resultCode", resultCode+"");
    // Request code 90 is the password-change page started at the end of onCreate; result 100
    // replaces this screen with MTradeLoginPage.
    if ((resultCode == 100) && (requestCode == 90))
    {
      // Setting orderFlag to "0" stops onCreate from starting the password-change page again,
      // since it does so only on "1".
      TradeClient.orderFlag = "0";
      Intent localIntent = new Intent();
      localIntent.setClass(this, MTradeLoginPage.class);
      startActivity(localIntent);
      finish();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View view){
    // Handles the seven menu items, the three title-bar buttons and the four bottom tabs; the menu
    // item ids are matched before the title-bar and tab ids.
    switch (view.getId()) {
      case R.id.xszy_layout:
        scheduleDelayedTask();
        startActivity(new Intent(this, NewGuideActivity.class));
        slideInFromLeft();
        break;
      case R.id.zxbj_layout:
        scheduleDelayedTask();
        startActivity(new Intent(this, MyStockEditPage.class));
        break;
      case R.id.shezhi_layout:
        scheduleDelayedTask();
        startActivity(new Intent(this, SettingActivity.class));
        break;
      case R.id.mianze_layout:
        scheduleDelayedTask();
        startActivity(new Intent(this, MianZeActivity.class));
        slideInFromLeft();
        break;
      case R.id.guanyu_layout:
        scheduleDelayedTask();
        startActivity(new Intent(this, AboutActivity.class));
        slideInFromLeft();
        break;
      case R.id.lianxiwomen_layout:
        scheduleDelayedTask();
        startActivity(new Intent(this, ContactUsActivity.class));
        slideInFromLeft();
        break;
      case R.id.exit_layout:
        getString(R.string.dialog_title_tip);
        getString(R.string.dialog_confirm_exist);
        showExitDialog();
        scheduleDelayedTask();
        break;
      case R.id.messagewarn_layout:
        scheduleDelayedTask();
        startActivity(new Intent(this, PersonCenterMain.class));
        break;
        case R.id.menu_btn:
        // Both the button and its surrounding layout open the popup, anchored below the layout.
        case R.id.menu_btn_layout://弹出首页菜单
            menuPopup.showAsDropDown(menuButtonLayout);
            break;
        case R.id.right_btn://搜索股票
            String currentActivityName = currentTab;
            Intent localIntent = new Intent(this, SearchActivity.class);
            startActivity(localIntent);
            break;
        // Refresh acts only on the two embedded pages; with any other currentTab value nothing
        // happens.
        case R.id.left_btn://首页刷新
            currentActivityName = currentTab;
            if ("GZMyStockPage".equals(currentActivityName)) {
                // connected is set to true before the stock page's onResume runs, which is how the
                // refresh is triggered.
                appController.connected = true;
                ((GZMyStockPage) this.localActivityManager
                        .getActivity(currentActivityName)).onResume();
                leftButton.startAnimation(rotateAnimation);
            }else if ("QuotationMainPage".equals(currentActivityName)) {
                QuotationMainPage mainActivity = (QuotationMainPage) this.localActivityManager
                        .getActivity(currentActivityName);
                mainActivity.refreshCurrentPage();
                leftButton.startAnimation(rotateAnimation);
            }
            break;
        case R.id.zixuan_btn_layout:
            // Clicking the already-selected stock tab does nothing, not even rescheduling the
            // popup task.
            if (!"GZMyStockPage".equals(currentTab)) {
                scheduleDelayedTask();
                stopQuotationRefresh();
                if (!"GZMyStockPage".equals(currentTab)) {
                    // getActivity returns the page started in onCreate under this id, and the cast
                    // relies on it.
                    GZMyStockPage localActivity = (GZMyStockPage) this.localActivityManager
                            .getActivity("GZMyStockPage");
                    localActivity.onResume();
                    // The shown page is swapped by removing all child views and adding the other
                    // page's decor view.
                    this.contentFrame.removeAllViews();
                    this.contentFrame.addView(localActivity.getWindow()
                            .getDecorView());
                    currentTab = "GZMyStockPage";
                }
                titleView.setText(getString(R.string.title_btn_mystock));
                //更改底部按钮状态
                toolbarTabs[0].setBackgroundResource(R.drawable.toolbar_checkbg);
                // Tab indexes follow the order filled in onCreate: 0 stock list, 1 quotations, 2
                // trade, 3 news.
                toolbarTabs[1].setBackgroundColor(0xFF1D2228);
                toolbarTabs[2].setBackgroundColor(0xFF1D2228);
                toolbarTabs[3].setBackgroundColor(0xFF1D2228);
            }
            break;
        case R.id.hangq_btn_layout:
            // Unlike the stock tab, this case updates the title and tab backgrounds even when the
            // quotation page is already shown; only the view swap is skipped then.
            if (!"QuotationMainPage".equals(currentTab)) stopQuotationRefresh();
            titleView.setText(getString(R.string.title_hangqing));
            scheduleDelayedTask();
            QuotationMainPage mainActivity = (QuotationMainPage) this.localActivityManager
                    .getActivity("QuotationMainPage");
            // On the first visit no activity exists under this id, so it is started;
            // LocalActivityManager.startActivity makes it the current activity, which
            // getCurrentActivity then returns.
            if (mainActivity == null) {
                Intent intent = new Intent(this, QuotationMainPage.class);
                this.localActivityManager.startActivity("QuotationMainPage",
                        intent);
                QuotationMainPage currentActivity = (QuotationMainPage) localActivityManager
                        .getCurrentActivity();
                contentFrame.removeAllViews();
                contentFrame.addView(currentActivity.getWindow()
                        .getDecorView());
                currentTab = "QuotationMainPage";
            }else if (mainActivity != null && !"QuotationMainPage".equals(currentTab)){
                mainActivity.onResume();
                contentFrame.removeAllViews();
                contentFrame.addView(mainActivity.getWindow()
                        .getDecorView());
                currentTab = "QuotationMainPage";
            }
            toolbarTabs[1].setBackgroundResource(R.drawable.toolbar_checkbg);
            toolbarTabs[0].setBackgroundColor(0xFF1D2228);
            toolbarTabs[2].setBackgroundColor(0xFF1D2228);
            toolbarTabs[3].setBackgroundColor(0xFF1D2228);
            break;
        case R.id.jiaoyi_btn_layout:
            // Trade opens a separate activity, so currentTab and the tab backgrounds are left
            // unchanged.
            scheduleDelayedTask();
            openTradePage();
            break;
        case R.id.zixun_btn_layout:
            // News is also a separate activity; the quotation refresh is stopped first whatever
            // tab is shown.
            stopQuotationRefresh();
            scheduleDelayedTask();
            startActivity(new Intent(this, NewsMessagePage.class));
            break;
        default:
            break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // It must be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    // Registers this activity with CrashApplication; onDestroy removes it again.
    CrashApplication.getInstance().addActivity(this);
    instance = this;
    setContentView(R.layout.home_framework);
    this.titleView = ((TextView)findViewById(R.id.title_view));
      subTitleView = ((TextView)findViewById(R.id.sub_title_view));
    this.contentFrame = ((FrameLayout)findViewById(R.id.tab_content));
    this.leftButton = ((Button)findViewById(R.id.left_btn));
    this.rightButton = ((Button)findViewById(R.id.right_btn));
    this.menuButton = ((Button)findViewById(R.id.menu_btn));
      menuButtonLayout = ((FrameLayout)findViewById(R.id.menu_btn_layout));
    // The order of this array is the one the tab-click cases rely on.
    this.toolbarTabs = new LinearLayout[4];
    this.toolbarTabs[0] = ((LinearLayout)findViewById(R.id.zixuan_btn_layout));
    this.toolbarTabs[1] = ((LinearLayout)findViewById(R.id.hangq_btn_layout));
    this.toolbarTabs[2] = ((LinearLayout)findViewById(R.id.jiaoyi_btn_layout));
    this.toolbarTabs[3] = ((LinearLayout)findViewById(R.id.zixun_btn_layout));
    // The first tab is marked selected to match GZMyStockPage, which is loaded at the end of this
    // method.
    this.toolbarTabs[0].setBackgroundResource(R.drawable.toolbar_checkbg);
    this.leftButton.setOnClickListener(this);
    this.rightButton.setOnClickListener(this);
    this.menuButton.setOnClickListener(this);
    this.menuButtonLayout.setOnClickListener(this);
    this.toolbarTabs[0].setOnClickListener(this);
    this.toolbarTabs[1].setOnClickListener(this);
    this.toolbarTabs[2].setOnClickListener(this);
    this.toolbarTabs[3].setOnClickListener(this);

    View localView = LayoutInflater.from(this).inflate(R.layout.main_menu_view, null);
    this.menuPopup = new PopupWindow(localView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // A background drawable, together with outside-touchable and focusable, lets a tap outside the
    // popup or the back key dismiss it.
    this.menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    this.menuPopup.setFocusable(true);
    this.menuPopup.setOutsideTouchable(true);
    // The seven menu rows are all routed to onClick.
    this.menuItems = new LinearLayout[7];
    this.menuItems[0] = ((LinearLayout)localView.findViewById(R.id.xszy_layout));
    this.menuItems[1] = ((LinearLayout)localView.findViewById(R.id.zxbj_layout));
    this.menuItems[2] = ((LinearLayout)localView.findViewById(R.id.shezhi_layout));
    this.menuItems[3] = ((LinearLayout)localView.findViewById(R.id.mianze_layout));
    this.menuItems[4] = ((LinearLayout)localView.findViewById(R.id.guanyu_layout));
    this.menuItems[5] = ((LinearLayout)localView.findViewById(R.id.lianxiwomen_layout));
    this.menuItems[6] = ((LinearLayout)localView.findViewById(R.id.exit_layout));
    this.menuItems[0].setOnClickListener(this);
    this.menuItems[1].setOnClickListener(this);
    this.menuItems[2].setOnClickListener(this);
    this.menuItems[3].setOnClickListener(this);
    this.menuItems[4].setOnClickListener(this);
    this.menuItems[5].setOnClickListener(this);
    this.menuItems[6].setOnClickListener(this);
    // Extras are absent on a normal launch; the fields then stay null and startFlag does not match
    // "service".
    Bundle localBundles = getIntent().getExtras();
    if (localBundles != null) {
        this.startFlag = localBundles.getString("start_flag");
        this.infoId = localBundles.getString("info_id");
        this.infoTypeName = localBundles.getString("info_type_name");
        this.createTime = localBundles.getString("create_time");
        this.title = localBundles.getString("title");
        this.content = localBundles.getString("content");
    }
    this.localActivityManager = getLocalActivityManager();
    this.tradeState = TradeClient.getInstance();
    this.appController = MessageDispatcher.getInstance();
    if (JMain.instance == null) {
      getString(R.string.dialog_title_tip);
      getString(R.string.dialog_vmlow);
      showExitDialog();
      this.appController.initLogin(null, null);
    }
    Paint localPaint = new Paint();
    localPaint.setAntiAlias(true);
    int i;
    PrefsManager cfg = AppConfig.ColumnConfig;
    // fontSize maps to a text size in density-independent units: 0 gives 16, 1 gives 12, 2 gives
    // 14, 3 gives 26, anything else 0. With density 2.0 and fontSize 2, i is (int)(14.0 * 2.0) =
    // 28 pixels.
    if (cfg.settings.fontSize == 0) {
        i = (int)(16.0F * GlobalSettings.density);
    } else if (cfg.settings.fontSize == 1) {
        i = (int)(12.0F * GlobalSettings.density);
    } else if (cfg.settings.fontSize == 2) {
        i = (int)(14.0F * GlobalSettings.density);
    } else if (cfg.settings.fontSize == 3) {
        i = (int)(26.0F * GlobalSettings.density);
    } else {
        i = 0;
    }
    localPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
    TextStyle.applyTo(new TextStyle(localPaint.getTypeface(), i), localPaint);
    // Handlers are initialised before requestMode is set and before the first tab starts.
    this.appController.initHandlers();
    this.appController.requestMode = 28672;
      contentFrame.removeAllViews();
    // The launch intent itself is retargeted, so the stock-list page receives the same extras this
    // activity was started with.
    Intent stockIntent = getIntent();
      stockIntent.setClass(this, GZMyStockPage.class);
      // "GZMyStockPage" is the id later used by getActivity and stored in currentTab.
      Window tabWindow = localActivityManager.startActivity("GZMyStockPage",
        stockIntent);
      contentFrame.addView(tabWindow.getDecorView()
        , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      currentTab = "GZMyStockPage";
      AppConfig.launchCount = 0;
      try{
          AppConfig.ColumnConfig.updateInfo.lastUpdate = System.currentTimeMillis();
      }catch(Exception e){
          e.printStackTrace();
      }
      tradeState = TradeClient.getInstance();
      ActivityHelper.sendMessage(36);
      // attach(this) is repeated in onResume, so the dispatcher points at this activity after each
      // return to it.
      appController.sendHeartbeat();
      appController.attach(this);
      TelephonyManager phoneMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
      try {
      // The telephony id is used only when no id is stored yet; without the phone-state permission
      // getDeviceId throws SecurityException, which is caught and leaves the id empty.
      if ((AppConfig.deviceId.equals("")) && (phoneMgr.getDeviceId() != null)) {
      AppConfig.deviceId = phoneMgr.getDeviceId();
    }
      } catch (SecurityException e) {
      }
    // Without the phone id (current Android gives it to no app), the Android id stands in.
    if (AppConfig.deviceId.equals("") && android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID) != null) {
      AppConfig.deviceId = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }
    // With a device id, it becomes the push account, the switch is stored as on and the push
    // service is started; with an empty id none of this happens.
    if (!(AppConfig.deviceId.equals(""))) {
        MessageDispatcher.getInstance().setAccount(AppConfig.deviceId);
        SharedPreferences.Editor sharedata = getSharedPreferences("sharepreference", Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("pushSwitchOn", true);
        sharedata.commit();
        startService(new Intent("com.zscfbacai.pmService").setPackage(getPackageName()));
    }
    if ("service".equals(startFlag)){
        Intent detailIntent = new Intent(HomeFramework.this,PushMsgDetailPage.class);
        Bundle toJs = new Bundle();
        toJs.putString("info_type_name", infoTypeName);
        toJs.putString("info_id", infoId);
        toJs.putString("title", title);
        toJs.putString("content", content);
        toJs.putString("create_time", createTime);
        detailIntent.putExtras(toJs);
        startActivity(detailIntent);
    }
    sendBroadcast(new Intent(getPackageName() + ".action.STARANANOTHERTPUSHMESSAGE"));
    // "first" is stored as false on every creation of this screen.
    SharedPreferences.Editor sharedata = getSharedPreferences("sharepreference", Context.MODE_PRIVATE).edit();
    sharedata.putBoolean("first", false);
    sharedata.commit();
    // The login notice is shown only when noticeMode is 1 and the dispatcher holds a non-empty
    // notice.
    if ((AppConfig.ColumnConfig.settings.noticeMode == 1) && (!(appController.loginNotice.equals("")))){
        DialogHelper.showConfirmDialog(this, appController.loginNotice, getString(R.string.dialog_title_product));
    }
    if (TradeClient.orderFlag.equals("1")){
        Intent changePwIntent = new Intent(this, TradeChangePwPage.class);
        // Request code 90 is matched in onActivityResult.
        startActivityForResult(changePwIntent, 90);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removing the embedded activities tears down the tab pages along with this host.
    if (this.localActivityManager != null) {
      this.localActivityManager.removeAllActivities();
    }
    CrashApplication.getInstance().removeActivity(this);
    // Both static references are cleared, so code reading HomeFramework.instance or JMain.instance
    // after this point sees null.
    instance = null;
    JMain.instance = null;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // KeyEvent.KEYCODE_SEARCH opens search. KEYCODE_BACK shows the exit dialog instead of
    // finishing. Both are consumed by returning true.
    if (keyCode == KeyEvent.KEYCODE_SEARCH)
    {
      Intent searchIntent = new Intent(this, SearchActivity.class);
      startActivity(searchIntent);
    }
    else
    {
      // Every other key goes to the default handling.
      if (keyCode != KeyEvent.KEYCODE_BACK)
        return super.onKeyDown(keyCode, event);
      getString(R.string.dialog_title_tip);
      getString(R.string.dialog_confirm_exist);
      showExitDialog();
    }
    return true;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    Log.e("dev-home","HomeFramework.onResume()");
    // Re-attaching points the dispatcher back at this activity after another screen had the
    // foreground.
    appController.attach(this);
    ActivityHelper.sendMessage(87);
    boolean visible = ActivityInterface.searchResultPicked;
    // The embedded stock page is resumed explicitly; any exception from it is printed and ignored
    // so the rest of onResume still runs.
    if ("GZMyStockPage".equals(currentTab))
        try {
            ((GZMyStockPage) localActivityManager
                    .getActivity(currentTab)).onResume();
        } catch (Exception e){
            e.printStackTrace();
        }
    // The flag is cleared before use so the trade page opens once; it opens only while the session
    // is still invalid, which leads to the login page.
    if (HomeFramework.tradeLoginPending) {
        HomeFramework.tradeLoginPending = false;
        if (!HomeFramework.instance.tradeState.sessionValid) {
            scheduleDelayedTask();
            openTradePage();
        }
    }
    // The flag is cleared before exitApp, which ends the process on success.
    if (HomeFramework.exitPending) {
        HomeFramework.exitPending = false;
        exitApp();
    }
  }
}
