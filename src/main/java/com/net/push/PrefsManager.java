/*
 * Creates and wires the app's connection and preference-backed helper objects, passing this
 * instance to each as its owner. Which helpers exist depends on the constructor. The no-argument
 * form builds session helpers without reading storage, the Context form loads only
 * ConnectionHelper, and the Context-plus-byte form builds and loads the full set, reading several
 * SharedPreferences files inline. Any field a constructor does not assign stays null, so callers
 * must know which form they hold. The static fields are shared by all instances.
 */
package com.net.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenretor.dialogs.ByteCodec;

public final class PrefsManager {
    public IoState ioState = null;
    public TrafficCounter trafficStats = null;
    public GprsStats gprsStats = null;
    public DataStats dataStats = null;
    /**
     * Stays null after the no-argument constructor, which calls no load().
     */
    Context context = null;
    public SendQueue sendQueue = null;
    public PingHelper pingHelper = null;
    public SessionState sessionState = null;
    public WarningState warningState = null;
    public LoginState loginPrefs = null;
    public PushState pushState = null;
    public RetryHelper retryHelper = null;
    public FileManager fileManager = null;
    public ReminderState reminderState = null;
    public Gateway current = null;
    public AlertState alertState = null;
    public PacketWriter packetWriter = null;
    public MessageState messageState = null;
    public KeepAlive keepAlive = null;
    public ConnectionHelper connectionHelper = null;
    public FirstSelSettings firstSelSettings = null;
    public ReaderHelper readerHelper = null;
    public TradeAccount tradeSettings = null;
    public SessionTimer sessionTimer = null;
    public TagManager tagManager = null;
    public LayoutPrefs layoutPrefs = null;
    public UserSettings settings = null;
    public AuthCache authCache = null;
    public SyncSettings syncSettings = null;
    public UpdateInfo updateInfo = null;
    public OrderSettings orderSettings = null;
    /**
     * Five ColumnSet instances that differ only in the name passed at construction.
     */
    public ColumnSet defaultSet = null;
    public ColumnSet typeOneSet = null;
    public ColumnSet typeTwoSet = null;
    public ColumnSet typeThreeSet = null;
    public ColumnSet type8888Set = null;
    public static String sessionId = "";
    public static String sessionKey = "";
    public static String userToken = "";
    public static int[] statusCodes = null;    
    public static int[] levels = null;

    /**
     * Static wrappers that delegate directly to ByteCodec's encode and decode.
     */
    public static String encodeBytes(byte[] uncoded) {
        return ByteCodec.encode(uncoded);
    }    

	public static byte[] decodeString(String coded) {
        return ByteCodec.decode(coded);
    }

    /**
     * Creates the session-level helpers without loading anything; context, connectionHelper,
     * settings, the column sets and the other stored-settings helpers stay null.
     */
    public PrefsManager() {
        ioState = new IoState(this);
        trafficStats = new TrafficCounter(this);
        gprsStats = new GprsStats(this);
        sendQueue = new SendQueue(this);
        dataStats = new DataStats(this);
        pingHelper = new PingHelper(this);
        sessionState = new SessionState(this);
        warningState = new WarningState(this);
        retryHelper = new RetryHelper(this);
        current = new Gateway(this);
        packetWriter = new PacketWriter(this);
        readerHelper = new ReaderHelper(this);
        sessionTimer = new SessionTimer(this);
        keepAlive = new KeepAlive(this);
        fileManager = new FileManager(this);
        loginPrefs = new LoginState(this);
    }

    /**
     * Sets only context and loads ConnectionHelper; every other helper field stays null.
     */
    public PrefsManager(Context context) {
        this.context = context;
        connectionHelper = new ConnectionHelper(this);
        connectionHelper.load();
    }

    public PrefsManager(Context context, byte beginTrade) {
        // context must be assigned before any helper is built, because the inline reads below
        // reach it through each helper's owner field.
        this.context = context;
        firstSelSettings = new FirstSelSettings(this);
        // Reads the selFirsttime counter from the FirstSel file, defaulting to 0.
        firstSelSettings.selFirstTime = firstSelSettings.owner.context.getSharedPreferences("FirstSel", Context.MODE_PRIVATE).getInt("selFirsttime", 0);

        ioState = new IoState(this);
        trafficStats = new TrafficCounter(this);
        trafficStats.load();
        trafficStats.init();
        fileManager = new FileManager(this);
        fileManager.load();
        gprsStats = new GprsStats(this);
        gprsStats.load();
        sendQueue = new SendQueue(this);
        sendQueue.load();
        dataStats = new DataStats(this);
        // Fills DataStats inline from the GPRS129 file; missing keys default to 0.
        DataStats stats = dataStats;
        SharedPreferences sharedPreferences = stats.owner.context.getSharedPreferences("GPRS129", Context.MODE_PRIVATE);
        stats.sendGprsCount = sharedPreferences.getInt("cmnetSendGprsCount ", 0);
        stats.receiveGprsCount = sharedPreferences.getInt("cmnetReceiveGprsCount", 0);
        stats.sendDataCount = sharedPreferences.getInt("cmnetSendDataCount", 0);
        stats.receiveDataCount = sharedPreferences.getInt("cmnetReceiveDataCount", 0);
        stats.disconnectionCount = sharedPreferences.getInt("cmnetDisconnectionCount", 0);
        stats.sendGprsHistory = sharedPreferences.getInt("cmnetSendGprsHistroy", 0);
        stats.receiveGprsHistory = sharedPreferences.getInt("cmnetReceiveGprsHistroy", 0);
        stats.sendDataCountHistory = sharedPreferences.getInt("cmnetSendDataCountHistroy", 0);
        stats.receiveDataCountHistory = sharedPreferences.getInt("cmnetReceiveDataCountHistroy", 0);
        stats.disconnectionCountHistory = sharedPreferences.getInt("cmnetDisconnectionCountHistroy", 0);
        // The five current counters are reset to 0 right after being read, so only the history
        // totals, history start and history online time carry over from storage.
        stats.sendGprsCount = 0;
        stats.receiveGprsCount = 0;
        stats.sendDataCount = 0;
        stats.receiveDataCount = 0;
        stats.disconnectionCount = 0;
        stats.historyStart = sharedPreferences.getLong("iHistorySatrt", 0L);
        stats.historyOnlineTime = sharedPreferences.getLong("iHistoryOnlineTime", 0L);
        pingHelper = new PingHelper(this);
        pingHelper.load();
        sessionState = new SessionState(this);
        sessionState.load();
        warningState = new WarningState(this);
        warningState.load();
        retryHelper = new RetryHelper(this);
        retryHelper.load();
        current = new Gateway(this);
        current.load();
        packetWriter = new PacketWriter(this);
        readerHelper = new ReaderHelper(this);
        sessionTimer = new SessionTimer(this);
        keepAlive = new KeepAlive(this);
        tradeSettings = new TradeAccount(this);
        tradeSettings.load();
        reminderState = new ReminderState(this);
        ReminderState reminder = reminderState;
        // Mode 0 equals Context.MODE_PRIVATE, the mode the other files use.
        SharedPreferences reminderPreferences = reminder.owner.context.getSharedPreferences("Reminder", 0);
        reminder.reminderDay = reminderPreferences.getInt("iReminderDay", 0);
        reminder.noMoreRemindToday = reminderPreferences.getInt("iNoMoreRemindToday", 0);
        messageState = new MessageState(this);
        alertState = new AlertState(this);
        AlertState alerts = alertState;
        // The file name comes from the AlertState's own prefsName field.
        SharedPreferences alertPreferences = alerts.owner.context.getSharedPreferences(alerts.prefsName, Context.MODE_PRIVATE);
        alerts.newMessage = alertPreferences.getInt("iNewMessage", 0);
        alerts.newWarning = alertPreferences.getInt("iNewWarning", 0);
        tagManager = new TagManager(this);
        tagManager.load();
        loginPrefs = new LoginState(this);
        loginPrefs.load();
        connectionHelper = new ConnectionHelper(this);
        connectionHelper.load();
        pushState = new PushState(this);
        pushState.load();
        layoutPrefs = new LayoutPrefs(this);
        layoutPrefs.load();
        settings = new UserSettings(this);
        settings.load();
        // authCache, like packetWriter, readerHelper, sessionTimer, keepAlive, messageState and
        // the column sets, is created here without a load call.
        authCache = new AuthCache(this);
        syncSettings = new SyncSettings(this);
        syncSettings.load();
        updateInfo = new UpdateInfo(this);
        updateInfo.load();
        orderSettings = new OrderSettings(this);
        orderSettings.load();
        defaultSet = new ColumnSet(this, "default");
        typeOneSet = new ColumnSet(this, "typeOne");
        typeTwoSet = new ColumnSet(this, "typeTwo");
        typeThreeSet = new ColumnSet(this, "typeThree");
        type8888Set = new ColumnSet(this, "type8888");
    }
}
