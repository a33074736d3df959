/*
 * Runs the trade login screen. onCreate loads saved settings into the form, and listener classes
 * that receive this page handle submit, cancel, server choice and account-type choice. Results
 * come back through onMessage: 34821 passes order info to TradeClient and opens either the risk
 * notice or TradeMainPage. 34837 to 34840 report problems in the tip view, and some of them
 * restore the login button. AppConfig.ColumnConfig.current holds the server name shown by onCreate
 * and onResume, and the static current field points at the live page.
 */
package com.elsalix.trade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.push.MessageDispatcher;
import com.net.push.PrefsManager;
import com.tordevik.trade.OrderStockInfo;
import com.tordevik.trade.TradeClient;
import com.elsalix.setting.TradeMianZeActivity;
import com.elsalix.widget.MultiButtonDialog;
import com.zenretor.dialogs.AppConfig;
import com.zenretor.dialogs.DialogHelper;
import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.dfcf.R;

/**
 * 交易登录页面
 *
 */
public class TradeLoginPage extends ActivityInterface implements View.OnClickListener {
    /**
     * Static handle to the most recently created login page, set near the end of onCreate and
     * cleared when that page is destroyed.
     */
    public static TradeLoginPage current = null;
    /**
     * 交易账号
     */
    EditText loginNameEdit = null;
    private String loginNameValue = null;

    /**
     * 交易密码
     */
    EditText loginPwdEdit = null;
    private String loginPwdValue = null;

    /**
     * 自动保存账号
     */
    CheckBox autoSaveBox = null;

    int loginMode = -1;

    TextView tipView = null;
    public boolean autoSave = true;
    private boolean isExiting = false;

    MessageDispatcher dataManager;
    public TradeClient tradeData = null;

    Button loginButton;
    Button backButton;
    private Button leftButton, searchButton;

    private TextView titleView;
    private FrameLayout backButtonLayout;
    private Button backBtn;
    private TextView siteView = null; // 券商站点地址

    private int lastMode = 0;
    TextView loginTypeView;
    /**
     * Account type labels from td_zhlx; onCreate shows entry 8, so the array needs at least nine
     * entries.
     */
    String[] accountTypes;
    private TextView mianzeView;

    private Button serverButton = null;
    private ImageView selectImage = null;
    String selectedServer = null;

    /**
     * Popup around popupListView, built in onCreate; taps on its items go to
     * LoginItemClickListener.
     */
    PopupWindow popupWindow;
    private ListView popupListView;
    String accountName = "";
    String password = "";

    public final void openServerSelect() {
        // Opens the server selection page on top of this one; onResume rereads the server name
        // when this page returns.
        Intent intent = new Intent();
        intent.setClass(this, TradeServerSelectPage.class);
        this.startActivity(intent);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public final void onMessage(int msgId) {
        switch (msgId) {
            case 34821: // 登录成功
                Log.e("--登录成功", "--登录成功");
                // Order info from the dispatcher is passed to TradeClient only when it is not
                // null; a null result leaves the client's order untouched.
                OrderStockInfo info = dataManager.buildStockInfo();
                if (info != null) {
                    tradeData.setOrder(info);
                }
                // The risk notice opens only when riskHintFlag is 0 and it is not yet confirmed. The
                // login page closes in every success case.
                if (AppConfig.riskHintFlag == 0 && !AppConfig.riskConfirmed) {
                    showMessageDialog(TradeRiskPage.class,
                            getString(R.string.trade_fegnxiantitle), AppConfig.getRiskText(), 1);
                } else {
                    startActivity(new Intent(this, TradeMainPage.class));
                }
                // In the risk path, showMessageDialog has already called finish, so here this
                // closes the page for the TradeMainPage path.
                finish();
                break;
            case 34837:
                // Clearing riskConfirmed means the next successful login shows the risk notice
                // again while riskHintFlag is 0.
                AppConfig.riskConfirmed = false;
                DialogHelper.showNotice(this, message);
                // The tip switches to the trade_setnet text, the back button is hidden and login
                // reappears, so the form is ready for another attempt.
                tipView.setText(getString(R.string.trade_setnet));
                backButton.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);

                break;
            case 34838:
                // 34838 and 34839 only put the inherited message text in the tip, with no dialog
                // and no change to the buttons.
                tipView.setText(message);
                break;
            case 34839:
                tipView.setText(message);
                break;
            case 34840:
                // Unlike 34837, the tip shows the message itself and riskConfirmed is left
                // unchanged.
                DialogHelper.showNotice(this, message);
                tipView.setText(message);

                backButton.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
                break;
            case 80:
                // Message 80 opens the kick-out dialog without touching the form.
                DialogHelper.showKickOutDialog(this);
                break;
            default:
                break;
        }
    }


    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public final void showMessageDialog(Class oPageClass, String oTitle,
                               String oContent, int pageId) {
    	// Message 87 is sent through ActivityHelper before the target page starts. The title,
    	// content and page id travel as extras under "title", "context" and "iType", and this
    	// login page then finishes.
    	ActivityHelper.sendMessage(87);
        Intent oIntent = new Intent();
        Bundle oBundle = new Bundle();
        oBundle.putString("title", oTitle);
        oBundle.putString("context", oContent);
        oBundle.putInt("iType", pageId);
        oIntent.putExtras(oBundle);
        oIntent.setClass(this, oPageClass);
        startActivity(oIntent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mianze:
                // The mianze text opens TradeMianZeActivity with the left slide transition.
                startActivity(new Intent(this, TradeMianZeActivity.class));
                slideLeftTransition();
                break;
            case R.id.back_btn:
            case R.id.back_btn_layout:  //返回按钮
                // Both the button and its surrounding layout close the page, and slideRightTransition runs
                // first.
                this.slideRightTransition();
                this.finish();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        hideTitle();
        super.onCreate(savedInstanceState);
        dataManager = MessageDispatcher.getInstance();
        getIntent().getExtras();
        loginMode = 2;
        lastMode = loginMode;

        accountTypes = getResources().getStringArray(R.array.td_zhlx);
        tradeData = TradeClient.getInstance();
        // The layout is set before any findViewById below, which needs it in place to return the
        // views.
        setContentView(R.layout.activity_tradelogin);
        if (loginMode == 5) {
            lastMode = 1;
            loginMode = 1;
        }
        titleView = (TextView) findViewById(R.id.title_view);
        loginNameEdit = (EditText) findViewById(R.id.loginName);
        loginPwdEdit = (EditText) findViewById(R.id.loginPwd);
        loginButton = (Button) findViewById(R.id.btnLogin);
        backButton = (Button) findViewById(R.id.btnBack);
        tipView = (TextView) findViewById(R.id.tvlogintrade);

        serverButton = (Button) findViewById(R.id.loginSpinnerServer);
        selectImage = (ImageView) findViewById(R.id.select_iv);

        siteView = (TextView) findViewById(R.id.tv_site);

        loginTypeView = (TextView) findViewById(R.id.login_type);

        leftButton = (Button) findViewById(R.id.left_btn);
        searchButton = (Button) findViewById(R.id.search_btn);
        backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
        backBtn = (Button) findViewById(R.id.back_btn);

        // The title-bar back, left and search controls start hidden, though the back ones still
        // get this page as their click listener.
        backButtonLayout.setVisibility(View.GONE);
        backBtn.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        mianzeView = (TextView) findViewById(R.id.mianze);

        backBtn.setOnClickListener(this);
        backButtonLayout.setOnClickListener(this);
        mianzeView.setOnClickListener(this);
        String servername = AppConfig.ColumnConfig.current.name;
        // An empty server name is shown as a placeholder prompt instead; onResume repeats this
        // check.
        if (servername.equals("")) {
            servername = "请选择";
        }
        serverButton.setText(servername);
        serverButton.setOnClickListener(new OpenServerSelectListener(this));
        selectImage.setOnClickListener(new OpenServerSelectListener(this));
        autoSaveBox = (CheckBox) findViewById(R.id.cb_autosave);
        // Settings are loaded before saveMode is read. saveMode 0 keeps the saved account and
        // ticks auto-save; any other value blanks the account, so the name field starts empty. The
        // password field is always emptied.
        AppConfig.ColumnConfig.tradeSettings.load();
        if (AppConfig.ColumnConfig.tradeSettings.saveMode == 0) {
            autoSaveBox.setChecked(true);
        } else {
            AppConfig.ColumnConfig.tradeSettings.account = "";
        }

        loginNameEdit.setText(AppConfig.ColumnConfig.tradeSettings.account);
        loginPwdEdit.setText("");
        loginButton.setOnClickListener(new LoginSubmitListener(this));
        backButton.setOnClickListener(new LoginCancelListener(this));
        // Index 8 is both shown and stored in tradeData.accountType, so the label and the client
        // start in agreement.
        loginTypeView.setText(accountTypes[8]);
        tradeData.accountType = 8;
        loginTypeView.setOnClickListener(new LoginTypeClickListener(this));

        // The page id and the opened flag are published, and current points here until this
        // instance's onDestroy.
        AppConfig.currentPageId = 9;
        AppConfig.tradeLoginOpened = true;
        current = this;

        View view = LayoutInflater.from(this).inflate(R.layout.popup_list_spinner_layout, null);

        popupListView = (ListView) view.findViewById(R.id.pop_listView);
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A fully transparent background, with outside-touchable and focusable set, lets taps
        // outside close the popup while the background draws nothing.
        ColorDrawable cd = new ColorDrawable(Color.argb(0, 0, 0, 0));
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setAnimationStyle(R.style.AnimationPop); //动画效果
        popupListView.setOnItemClickListener(new LoginItemClickListener(this));

        accountTypes = getResources().getStringArray(R.array.td_zhlx);
        // opStation is the local IP address and the MAC address joined by an underscore.
        TradeClient.opStation = FormatUtils.getLocalIpAddress() + "_" + FormatUtils.getMacAddress(this);

        // When PrefsManager holds a non-empty session id, the server button shows userToken. The
        // token, session key and session id are copied into the current server config, overriding
        // the name set above.
        if (!"".equals(PrefsManager.sessionId)) {
            serverButton.setText(PrefsManager.userToken);
            AppConfig.ColumnConfig.current.name = PrefsManager.userToken;
            AppConfig.ColumnConfig.current.sessionKey = PrefsManager.sessionKey;
            AppConfig.ColumnConfig.current.sessionId = PrefsManager.sessionId;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handle is cleared only if it still points at this instance, so a newer login page
        // that already replaced it keeps its reference.
        if (current == this) {
            current = null;
        }
    }

    MultiButtonDialog confirmDialog;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the page stays open until a dialog button acts.
        // Button 0 gets LoginConfirmListener and button 1 gets LoginDismissListener.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            getString(R.string.dialog_title_tip);
            getString(R.string.dialog_confirm_exist);
            confirmDialog = new MultiButtonDialog(this);
            confirmDialog.setTitleText(getString(R.string.menu_systemexiting));
            confirmDialog.setContentText(getString(R.string.exitnotice));
            confirmDialog.configureButton(0, null, new LoginConfirmListener(this));
            confirmDialog.configureButton(1, null, new LoginDismissListener(this));
            confirmDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void onResume() {
        super.onResume();
        titleView.setText(getString(R.string.logintitle));
        // Reread on each resume so that a server picked while another page was on top appears
        // here.
        String servername = AppConfig.ColumnConfig.current.name;
        if (servername.equals("")) {
            servername = "请选择";
        }
        serverButton.setText(servername);
    }


    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view takes reach this handler. Both fields lose focus and the soft
        // keyboard is hidden through each field's window token before the superclass handles the
        // event.
        loginNameEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(loginNameEdit.getWindowToken(), 0);

        loginPwdEdit.clearFocus();
        InputMethodManager imm1 = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm1.hideSoftInputFromWindow(loginPwdEdit.getWindowToken(), 0);

        return super.onTouchEvent(event);

    }
}
