/*
 * Base activity that the app's screens extend. It points the shared helpers (ActivityHelper,
 * DialogHelper, LoadingIndicator) at whichever activity is being built or resumed. It registers
 * two broadcast receivers in onCreate, unregisters them in onDestroy, and joins MessageDispatcher
 * as a listener. onMessage turns message ids into toasts, alert dialogs, connection dialogs or a
 * quote reload; for incoming messages and alerts it also wakes the screen, plays the notification
 * sound, vibrates and opens JQuoteMessageDialog. Subclasses build their layout in initViews, which
 * onCreate calls after the window feature is requested and before the title view is looked up.
 */
package com.lorsaren.bacai;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.DialogHelper;
import com.zenretor.dialogs.FormatUtils;
import com.zenretor.dialogs.LoadingIndicator;
import com.net.push.MessageDispatcher;
import com.net.push.MessageListener;
import com.net.push.QuoteConfig;
import com.net.push.TrafficCounter;
import com.net.push.UserSettings;
import com.stats.agent.SessionTracker;
import com.lorsaren.bacai.Service.PmService;
import com.lorsaren.bacai.market.JQuoteMessageDialog;
import com.lorsaren.bacai.market.JViewQuote;
import com.lorsaren.bacai.market.QuoteLoader;
import com.lorsaren.dfcf.R;

import java.io.IOException;

public abstract class ActivityInterface extends Activity implements MessageListener {
    /**
     * Set through hideTitle before onCreate runs. When it is true and the activity has no parent,
     * onCreate requests no title bar instead of the custom title layout.
     */
    protected boolean noTitle = false;
    private boolean ready = false;
    private int[] alertCodes = {416, 418, 424, 421, 425, 423, 426, 428};
    public static int firstPushId = 0;
    public static int currentPushId;
    public JViewQuote viewQuote;
    /**
     * Text shown by onMessage for ids 0, 4 and 37, and used as the dialog title for prompt 424. It
     * must hold the text before those ids are handled.
     */
    public String message = "";
    public String extraMessage = "";
    private TextView titleView;
    private String[] menuItems;
    public static boolean appStarted = false;
    public static boolean searchResultPicked = false;
    public static int searchResultCount = 0;
    public static int searchResultIndex = 0;
    ProgressBar progressBar = null;
    public Animation refreshAnimation;
    /**
     * Handed to ActivityHelper in the constructor and again in onResume, and used by
     * requestRefresh.
     */
    private Handler handler = new ActivityHandler(this);
    private PushMessageReceiver pushMessageReceiver = new PushMessageReceiver(this);
    private AliveMessageReceiver aliveMessageReceiver;
    private Vibrator vibrator;
    /**
     * AliveMessageReceiver writes receivedAlive and the five strings below. The strings keep their
     * earlier values when a broadcast has no extras, and become null for any key that is missing.
     */
    boolean receivedAlive = false;
    String infoId;
    String infoTypeName;
    String createTime;
    String titles;
    String content;

    public static void onDataUpdate() {
    }

    public ActivityInterface() {
        // Runs before onCreate, so the helpers already point at this instance while it is being
        // created. onResume points them back here when an older activity returns to the front.
        ActivityHelper.currentActivity = this;
        DialogHelper.setContext(this);
        ActivityHelper.setHandler(this.handler);
    }

    /**
     * 只接受0或1，其他值按0处理
     */
    public static void setDisplayMode(int mode) {
        // Any value outside 0..1 becomes 0: -1 and 2 both store 0, while 1 stores 1. The settings
        // are saved at once.
        int value = mode > 1 || mode < 0 ? 0 : mode;

        UserSettings settings = AppConfig.ColumnConfig.settings;
        settings.displayMode = value;
        settings.save();
    }

    public static int getScaledHeight(Context context) {
        // Converts 33 density-independent units to pixels, rounding by adding 0.5 before
        // truncation. Density 1.5 gives 49.5 + 0.5 = 50; density 2.0 gives 66.5, stored as 66.
        return (int) (context.getResources().getDisplayMetrics().density * 33.0f + 0.5f);
    }

    public final void setRunState(int state) {
        UserSettings settings = AppConfig.ColumnConfig.settings;
        settings.exitFlag = state;
        settings.save();
    }

    public final void stopPushService() {
        // The action string is set, but setClass fixes PmService as the target of the stop
        // request.
        stopService(new Intent("com.zscfbacai.pmService").setClass(this, PmService.class));
    }

    /**
     * 退出程序
     */
    public void exitApp() {
        // Before the process ends, each session counter is added to its running total. Online time
        // grows by the milliseconds since sessionStartTime, so a session that started 60000 ms ago
        // adds 60000.
        if (AppConfig.ColumnConfig.trafficStats != null) {
            TrafficCounter stats = AppConfig.ColumnConfig.trafficStats;
            stats.totalUpload += AppConfig.ColumnConfig.trafficStats.sessionUpload;
            stats.totalDownload += AppConfig.ColumnConfig.trafficStats.sessionDownload;
            stats.totalRequests += AppConfig.ColumnConfig.trafficStats.sessionRequests;
            stats.totalResponses += AppConfig.ColumnConfig.trafficStats.sessionResponses;
            stats.totalReconnects += AppConfig.ColumnConfig.trafficStats.sessionReconnects;
            stats.totalOnlineTime += System.currentTimeMillis() - AppConfig.ColumnConfig.trafficStats.sessionStartTime;
            // Called with zeros and a true flag only after the totals have taken in the session
            // values.
            AppConfig.ColumnConfig.trafficStats.updateSession(0, 0, 0, 0, 0, true);
        }
        // onDestroy is called directly, which unregisters both receivers; then the activity
        // finishes and the process is killed.
        onDestroy();
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 打开消息对话框
     */
    public void showMessageDialog(Class dialogClass, String title, String text, int type) {
        // Hides any loading indicator, then starts dialogClass with the title under "title", the
        // text under "context" and the type under "iType".
        LoadingIndicator.hide();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", text);
        bundle.putInt("iType", type);
        intent.putExtras(bundle);
        intent.setClass(this, dialogClass);
        startActivity(intent);
    }

    public final void slideRightTransition() {
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public final void slideLeftTransition() {
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 处理不同的消息ID
     *
     * @param id
     */
    public void onMessage(int id) {
        // Ids without a case are ignored. BaseActivity calls this first and then handles its own
        // ids.
        switch (id) {
            case 0:
                DialogHelper.showToast(this, this.message);
                break;
            case 4:
                new AlertDialog.Builder(this).setIcon(null).setTitle(R.string.dialog_note).setMessage(
                        this.message).setNegativeButton(R.string.dialog_yes, null).show();
                break;
            case 21:
                // When this activity sits inside a parent activity, the dialog is attached to the
                // parent; otherwise it is attached to this activity.
                DialogHelper.showConnectError(getParent() != null ? getParent() : this);
                break;
            case 37:
                new AlertDialog.Builder(this).setIcon(null).setTitle(R.string.local_service_started).setMessage(
                        this.message).setNegativeButton(R.string.dialog_yes, null).show();
                break;
            case 80:
                try {
                    // Any exception thrown while showing this dialog is swallowed.
                    DialogHelper.showKickOutDialog(this);
                } catch (Exception e) {
                }
                break;
            case 81:
                DialogHelper.showReconnectDialog(getParent() != null ? getParent() : this);
                break;
            case 88:
                // viewQuote is null unless a subclass assigns it. The request type is set first,
                // so a newly built QuoteLoader gets it; the branch that creates the loader breaks
                // without calling reload, while an existing loader is reloaded.
                this.viewQuote.request.type = 34816;
                if (this.viewQuote.loader == null) {
                    this.viewQuote.loader = new QuoteLoader(this.viewQuote.request, this.viewQuote);
                    break;
                }

                this.viewQuote.loader.reload();
                break;
            case 548:
                viewQuote.update();
                break;
            case 870:
                Log.e("消息对话框", "消息对话框");
                Context messageContext = this.getApplicationContext();
                // If the keyguard is showing, the screen is woken and the thread pauses 500 ms
                // before the sound and vibration start.
                if (!isScreenUnlocked(messageContext)) {
                    this.wakeUpScreen();
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                this.playNotificationSound(messageContext);
                this.vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                this.vibrator.vibrate(500L);
                // For an incoming message the prompt comes last, after the sound and vibration.
                this.showPrompt(424);
                break;
            case 871:
                Log.e("预警对话框", "预警对话框");
                // For an alert the prompt opens first, before the wake, sound and vibration steps
                // below.
                this.showPrompt(2);
                Context alertContext = this.getApplicationContext();
                if (!isScreenUnlocked(alertContext)) {
                    this.wakeUpScreen();
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                this.playNotificationSound(alertContext);
                this.vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                this.vibrator.vibrate(500L);
                break;
            default:
                break;
        }

    }

    /**
     * 显示提示对话框
     *
     * @param type
     */
    public void showPrompt(int type) {
        // Only types 2 and 424 open a dialog; any other value does nothing. Type 2 passes only
        // iType, while 424 sends the current message as the title with empty text.
        if (type == 2) {
            System.out.println("===============開始預警提示====================");
            LoadingIndicator.hide();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("iType", type);
            intent.putExtras(bundle);
            intent.setClass(this, JQuoteMessageDialog.class);
            this.startActivity(intent);
        } else {
            if (type == 424) {
                System.out.println("===============開始消息提示====================");
                this.showMessageDialog(JQuoteMessageDialog.class, this.message, "", type);
            }

        }
    }

    /**
     * 隐藏标题栏
     */
    protected final void hideTitle() {
        // Has effect only if called before onCreate, because the window feature is chosen there.
        this.noTitle = true;
    }

    /**
     * Hook for subclasses to build their views. It runs inside onCreate after
     * requestWindowFeature, as Android requires features to be requested before content is set.
     */
    protected void initViews(ActivityInterface activity) {
    }

    private static boolean isScreenUnlocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True when the keyguard is not restricting input, meaning no lock screen is in front.
        return !keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * 开启屏幕，让屏幕亮起来
     */
    private void wakeUpScreen() {
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken. The 5000 ms timeout
        // releases the lock by itself.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
        wakeLock.acquire(5000L);
    }

    public final void requestRefresh() {
        Message msg = Message.obtain();
        msg.arg1 = 22;
        this.handler.sendMessage(msg);
    }

    public void onData(int id, Object data) {
    }

    /**
     * 载入页面执行的方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language is applied before super.onCreate, so resources loaded during creation use
        // it.
        FormatUtils.setLanguage(this, GlobalSettings.language);
        super.onCreate(savedInstanceState);
        LoadingIndicator.setContext(this);
        DialogHelper.setContext(this);
        IntentFilter pushFilter = new IntentFilter();
        // The push action is prefixed with this app's package name, so the action is specific to
        // the installed package.
        pushFilter.addAction(this.getPackageName() + ".action.PUSHMESSAGE.SHOW");
        this.registerLocalReceiver(this.pushMessageReceiver, pushFilter);
        this.aliveMessageReceiver = new AliveMessageReceiver(this);
        IntentFilter aliveFilter = new IntentFilter();
        aliveFilter.addAction("com.lorsaren.zsbc.activon_alive_send");
        this.registerLocalReceiver(this.aliveMessageReceiver, aliveFilter);
        // Inside a parent activity, the screen has no title bar and shows its own search button.
        // As a standalone activity it uses either no title or the custom title layout, and hides
        // the search and menu buttons.
        View searchButton;
        if (this.getParent() != null) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.initViews(this);
            searchButton = this.findViewById(R.id.btnTitleSearch);
            if (searchButton != null) {
                searchButton.setOnClickListener(new SearchClickListener(this));
                searchButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.noTitle) {
                this.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.initViews(this);
            } else {
                // For the custom title, the feature is requested before the content and the title
                // layout is set after it.
                this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
                this.initViews(this);
                this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_customtitle);
            }

            if (this.findViewById(R.id.btnTitleSearch) != null) {
                this.findViewById(R.id.btnTitleSearch).setVisibility(View.GONE);
            }

            if (this.findViewById(R.id.btnTitleMenu) != null) {
                this.findViewById(R.id.btnTitleMenu).setVisibility(View.GONE);
            }
        }

        // Falls back to a detached TextView, so titleView is never null after onCreate, even in
        // layouts without a title.
        this.titleView = (TextView) this.findViewById(R.id.title_TextView01);
        if (this.titleView == null) {
            this.titleView = new TextView(this);
        }

        // Registers this activity with the shared MessageDispatcher as a MessageListener.
        MessageDispatcher.getInstance().addListener(this);
        this.menuItems = new String[]{
                this.getString(R.string.menu_updata),
                this.getString(R.string.menu_systeminfo),
                this.getString(R.string.menu_infocenter),
                this.getString(R.string.dialog_title_product),
                this.getString(R.string.menu_systemsetting),
                this.getString(R.string.menu_systempw),
                this.getString(R.string.menu_guide),
                this.getString(R.string.menu_systemexiting)
        };
        // One full turn about the view's centre in 1000 ms; fillAfter keeps the final angle once
        // the animation ends.
        RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(1000L);
        animation.setFillAfter(true);
        this.refreshAnimation = animation;
    }

    private void registerLocalReceiver(android.content.BroadcastReceiver receiver, IntentFilter filter) {
        // On API 33 and later the receiver is registered as not exported, so other apps'
        // broadcasts do not reach it. Older versions use the plain overload.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, filter);
        }
    }

    private void playNotificationSound(Context context) {
        // Builds a new player on every call, using the default notification sound; on a setup error
        // the player is released and nothing is played.
        MediaPlayer player = new MediaPlayer();
        player.reset();

        try {
            player.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            player.release();
            return;
        }

        try {
            player.prepare();
        } catch (IllegalStateException e) {
            player.release();
            return;
        } catch (IOException e) {
            player.release();
            return;
        }

        player.start();
        player.setOnCompletionListener(new SoundCompletionListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both receivers that onCreate registered.
        this.unregisterReceiver(this.pushMessageReceiver);
        this.unregisterReceiver(this.aliveMessageReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Broadcasts a package-prefixed action when the activity comes back after being stopped.
        // It then resumes the session tracker and clears QuoteConfig.isLoaded.
        Intent intent = new Intent(this.getPackageName() + ".action.RESUNE_FRONT");
        this.sendBroadcast(intent);
        Log.e("onRestart", "onRestart");
        SessionTracker.get(this).resume();
        QuoteConfig.isLoaded = false;
    }

    @Override
    protected void onResume() {
        FormatUtils.setLanguage(this, GlobalSettings.language);
        super.onResume();
        LoadingIndicator.setContext(this);
        DialogHelper.setContext(this);
        // Re-points the shared helpers at this activity each time it comes to the front, since
        // another activity may have taken them while this one was in the background.
        ActivityHelper.setHandler(this.handler);
        ActivityHelper.currentActivity = this;
        // Forces portrait, calling setRequestedOrientation only when the current request differs.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Fills the shared package name once, from the application info, while it is still empty.
        if (AppConfig.packageName.equals("")) {
            AppConfig.packageName = this.getApplicationInfo().packageName;
            System.out.println("==sPacketName?==>" + AppConfig.packageName);
        }
        System.out.println("==sPacketName==>" + AppConfig.packageName);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The loading indicator is hidden on stop only when the push service instance exists and
        // reports no connection.
        if (PmService.instance != null && !PmService.instance.isConnected()) {
            LoadingIndicator.hide();
        }
    }
}
