/*
 * Queries and lists the trading account's deal history between two dates. onCreate fills the date
 * fields with the range from seven days ago to today, as yyyy-MM-dd text. Tapping a field opens a
 * date picker seeded from that text. The search button converts both dates to yyyyMMdd, refuses
 * ranges that span or start 365 or more days back, and calls TradeClient.queryTradeHistory.
 * Results come back through onMessage, which either binds TradeClient.historyList to the list or
 * shows the empty view. The page casts getParent() to TradeMainPage for logout, tips and the
 * subtitle, so it must run inside that parent.
 */
package com.elsalix.trade;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenretor.dialogs.AppConfig;
import com.common.DateUtils;
import com.zenretor.dialogs.DialogHelper;
import com.net.push.MessageDispatcher;
import com.tordevik.trade.TradeClient;
import com.elsalix.trade.adapter.DealHistoryAdapter;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.dfcf.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TradeDealHistoryPage extends BaseActivity implements
		View.OnClickListener {
	private Button searchButton;
	private String startDate;
	private String endDate;
	private TextView startTimeText;
	private TextView endTimeText;
	private ListView listView;
	private TextView emptyView;
	private DealHistoryAdapter adapter;
	private TradeClient accountManager = null;
	public ArrayList records;
	/**
	 * This format is used only to parse the date text when seeding the picker.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	com.elsalix.widget.time.DatePickerPanel timePicker;
	MessageDispatcher dataManager;

	/**
	 * The picker starts at the date in the given text view if that text is valid yyyy-MM-dd, and
	 * otherwise at today. DealHistoryDateListener gets the same view, so the chosen date goes back
	 * to the field that was tapped.
	 */
	private void showDatePicker(TextView view) {
		View timeView = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		com.elsalix.widget.time.ScreenInfo timePickerHelper = new com.elsalix.widget.time.ScreenInfo(
				this);
		timePicker = new com.elsalix.widget.time.DatePickerPanel(timeView);
		timePicker.screenHeight = timePickerHelper.getHeight();
		String dateText = view.getText().toString();
		Calendar calendar = Calendar.getInstance();
		if (com.elsalix.widget.time.DateChecker.isValid(dateText, "yyyy-MM-dd")) {
			try {
				// If parsing still fails, the error is printed and the calendar keeps today's
				// date.
				calendar.setTime(this.dateFormat.parse(dateText));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so March gives 2, and it is passed to setDate unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		timePicker.setDate(year, month, day);
		new AlertDialog.Builder(this).setTitle("选择时间").setView(timeView)
				.setPositiveButton("确定", new DealHistoryDateListener(this, view))
				.setNegativeButton("取消", new DealHistoryCancelListener(this))
				.show();
	}

	/**
	 * 34872 binds the fresh history. The adapter is created on the first result, and later results
	 * update that same adapter.
	 */
	public final void onMessage(int paramInt) {
		switch (paramInt) {
		case 34872:
			records = this.accountManager.historyList;
			this.emptyView.setVisibility(View.GONE);
			if (this.adapter == null) {
				this.adapter = new DealHistoryAdapter(records, this);
				this.listView.setAdapter(this.adapter);
			} else {
				this.adapter.updateItems(this.records);
				this.adapter.notifyDataSetChanged();
			}
			break;

		// The server notice is shown on the parent activity when there is one, and on this page
		// otherwise.
		case 34837:
			if (getParent() != null) {
				DialogHelper.showServerNotice(
						getParent(), message);
			} else {
				DialogHelper.showServerNotice(this, message);
			}
			break;
		case 34848:
			DialogHelper
					.showTradeReconnectDialog(this);
			break;
		// 14211 shows the empty view and binds a new adapter with null records, so any earlier
		// rows are removed.
		case 14211:
			this.emptyView.setVisibility(View.VISIBLE);
			this.records = null;
			this.adapter = new DealHistoryAdapter(records, this);
			this.listView.setAdapter(this.adapter);
			break;
		case 34849:
			((TradeMainPage) getParent()).logout();
			break;
		}
	}

	/**
	 * Both handled codes go through the TradeMainPage parent: 34849 logs out and 34841 shows the
	 * string payload as a tip.
	 */
	public final void onData(int paramInt, Object paramObject) {
		String str;
		switch (paramInt) {
		default:
			break;
		case 34849:
			((TradeMainPage) getParent()).logout();
			break;
		case 34841:
			str = (String) paramObject;
			((TradeMainPage) getParent()).showTip(str);
		}

	}

	/**
	 * The layout is set here; onCreate looks up its views only after super.onCreate, so they come
	 * from this layout.
	 */
	protected final void initViews(ActivityInterface paramActivityInterface) {
		setContentView(R.layout.activity_tradedealhistory);
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.starttime:
			showDatePicker(this.startTimeText);
			break;
		case R.id.endtime:
			showDatePicker(this.endTimeText);
			break;
		case R.id.search:
			this.records = null;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = Calendar.getInstance().getTime();
			SimpleDateFormat nowFormat = new SimpleDateFormat("yyyyMMdd");
			String now = nowFormat.format(date);
			this.startDate = startTimeText.getText().toString();
			String[] strings = this.startDate.split("-");
			new java.sql.Date(Integer.parseInt(strings[0]),
					Integer.parseInt(strings[1]), Integer.parseInt(strings[2]));
			try {
				// The yyyy-MM-dd text becomes yyyyMMdd. If parsing fails, the field keeps its
				// original form.
				this.startDate = nowFormat.format(format
						.parse(this.startDate));
			} catch (ParseException localParseException) {
				localParseException.printStackTrace();
			}
			this.endDate = this.endTimeText.getText().toString();
			try {
				this.endDate = nowFormat.format(format.parse(this.endDate));
			} catch (ParseException localParseException) {
				localParseException.printStackTrace();
			}

			// If daysBetween throws, both values stay 0 and the check below lets the query
			// through.
			int spanDays = 0;
			int daysAgo = 0;
			try {
				spanDays = DateUtils.daysBetween(
						this.startDate, this.endDate);
				// daysAgo measures how far back the start lies from today. A start 400 days ago is
				// refused even when the span to the end date is only 7 days.
				daysAgo = DateUtils.daysBetween(
						this.startDate, now);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The query range is limited to less than one year
			if ((spanDays >= 365) || (daysAgo >= 365)) {
				Toast.makeText(this,
						getString(R.string.trade_dealhistory_notice), Toast.LENGTH_SHORT).show();
				return;
			}
			// The reply arrives later in onMessage, which fills the list.
			this.accountManager.queryTradeHistory(this.startDate, this.endDate);
			break;
		default:
			break;
		}
	}

	public void onCreate(Bundle paramBundle) {
		hideTitle();
		super.onCreate(paramBundle);
		this.dataManager = MessageDispatcher.getInstance();
		this.accountManager = TradeClient.getInstance();
		this.listView = ((ListView) findViewById(R.id.listview));
		this.listView.setOnItemClickListener(new DealHistoryItemClickListener(this));
		this.startTimeText = ((TextView) findViewById(R.id.starttime));
		this.endTimeText = ((TextView) findViewById(R.id.endtime));
		this.searchButton = ((Button) findViewById(R.id.search));
		this.startTimeText.setOnClickListener(this);
		this.endTimeText.setOnClickListener(this);
		this.searchButton.setOnClickListener(this);
		Calendar calendar1 = Calendar.getInstance();
		// The default range covers the last seven days through today.
		calendar1.add(Calendar.DAY_OF_MONTH, -7);
		Date date1 = calendar1.getTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		this.startTimeText.setText(format.format(date1));
		Calendar calendar2 = Calendar.getInstance();
		this.endTimeText.setText(format.format(calendar2.getTime()));
		this.emptyView = ((TextView) findViewById(R.id.no_data));
	}

	/**
	 * Each resume writes this page's subtitle on the parent as the fund account, the account name
	 * in parentheses, and a ▼ mark. It also sets the shared current page id to 29.
	 */
	protected void onResume() {
		super.onResume();
		((TradeMainPage) getParent()).subTitleView
				.setText(TradeClient.fundAccount + "("
						+ ((TradeMainPage) getParent()).getFundAccountName()
						+ ")▼");
		AppConfig.currentPageId = 29;
	}
}
