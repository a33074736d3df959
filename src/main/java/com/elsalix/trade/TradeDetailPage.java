/*
 * Fills a read-only detail screen for one order from the shared TradeClient.entrustMap, the same
 * map that TradeHoldPage's onData assigns. All the work happens once in onCreate: each map field
 * is read as a String, and numeric fields are parsed and truncated. A parse failure leaves the
 * affected view as it was. The back button, its surrounding layout and the hardware back key all
 * finish the page, and no messages are handled.
 */
package com.elsalix.trade;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordevik.trade.TradeClient;
import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.dfcf.R;

import java.util.HashMap;
import java.util.Locale;

/**
 * 交易订单详细信息界面
 *
 */
public class TradeDetailPage extends BaseActivity {
	private TradeClient tradeData = null;

    private TextView stockNameView;              // 股票名称
    private TextView stockStateView;             // 订单状态
    private TextView stockPriceView;             // 订单价格
    private TextView dealAmountView;   	 // 成交数量
    private TextView dealAvgPriceView;             // 成交均价
    private TextView undealAmountView;      	 // 未撤数量
    private TextView orderTypeView;              // 订单类型
    private TextView orderNumberView;            // 订单编号
    private TextView orderTimeView;                 // 订单时间
    private Button backButton;
    private Button buyOrSellButton;
    private Button leftButton;

    private TextView titleView;
    private FrameLayout backButtonLayout;

    /**
     * Order type labels from trade_order_type; the choice at the end of onCreate indexes entries 0
     * to 3, so the array needs at least four entries.
     */
    private String[] orderTypes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        hideTitle();
        super.onCreate(savedInstanceState);
        tradeData = TradeClient.getInstance();

        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(getString(R.string.trade_xiadandetail));

        stockNameView = (TextView) findViewById(R.id.stock_name);
        stockStateView = (TextView) findViewById(R.id.stock_state);
        stockPriceView = (TextView) findViewById(R.id.stock_price);
        dealAmountView = (TextView) findViewById(R.id.stock_amount_deal);
        dealAvgPriceView = (TextView) findViewById(R.id.stock_deal_avgprice);
        undealAmountView = (TextView) findViewById(R.id.stock_amount_undeal);
        orderTypeView = (TextView) findViewById(R.id.stock_type);
        orderNumberView = (TextView) findViewById(R.id.stock_number);
        orderTimeView = (TextView) findViewById(R.id.stock_time);
        backButton = (Button) findViewById(R.id.back_btn);
        backButtonLayout = (FrameLayout)findViewById(R.id.back_btn_layout);
        buyOrSellButton = (Button) findViewById(R.id.buyorsell);
        leftButton = (Button) findViewById(R.id.left_btn);
        leftButton.setVisibility(View.GONE);

        backButton.setOnClickListener(new DetailBackListener(this));
        backButtonLayout.setOnClickListener(new DetailBackListener(this));

        orderTypes = getResources().getStringArray(R.array.trade_order_type);
        // Every field below comes from this one map, so the screen shows whichever order was last
        // stored there.
        final HashMap deal = tradeData.entrustMap;

        String buyOrSell = (String) deal.get("entrust_bs");
        Configuration config = getResources().getConfiguration();
        String undealAmount = "";
        // Both amounts are parsed as doubles and cut to int before subtracting, e.g.
        // entrust_amount "1000.0" and business_amount "300" give "700". A missing or non-numeric
        // value throws, is caught, and leaves the text empty.
        try {
            undealAmount = String
                    .valueOf((int) Double.parseDouble((String) deal
                            .get("entrust_amount"))
                            - (int) Double.parseDouble((String) deal
                            .get("business_amount")));
        } catch (Exception e) {
        }
        // The comparison ignores case, so "b" also counts as B. Any other value gets the maichu
        // label and the green background.
        if ("B".equals(buyOrSell.toUpperCase())) {
            buyOrSellButton.setText(getString(R.string.mairu));
            buyOrSellButton
                    .setBackgroundResource(R.drawable.stocklist_bg_red);
        } else {
            buyOrSellButton.setText(getString(R.string.maichu));
            buyOrSellButton
                    .setBackgroundResource(R.drawable.stocklist_bg_green);
        }
        // The id is the code plus "." plus the market, e.g. code 600000 and market M give
        // "600000.M", followed by a name in parentheses.
        String market = FormatUtils.getMarketOf((String) deal.get("exchange_type"));
        String stockId = (String) deal.get("stock_code") + "." + market;
        // Locale.equals needs an exact match with Locale.TAIWAN, so only that locale shows
        // stock_namebig5. Every other locale, including other Chinese ones, shows stock_namegb.
        if (config.locale.equals(Locale.TAIWAN)) {
            stockNameView.setText(stockId + "("
                    + (String) deal.get("stock_namebig5") + ")");
        } else {
            stockNameView.setText(stockId + "("
                    + (String) deal.get("stock_namegb") + ")");
        }
        stockStateView
                .setText(FormatUtils.getOrderStatusText((String) deal
                        .get("entrust_status")));
        stockPriceView.setText(
                FormatUtils.formatDoubleString((String) deal.get("entrust_price"), 3));
        try {
            // Shown as a whole number by truncation, e.g. "300.0" shows "300"; a parse failure
            // keeps the layout's text.
            dealAmountView.setText(String
                    .valueOf((int) Double.parseDouble((String) deal
                            .get("business_amount"))));
        } catch (Exception e) {
        }
        undealAmountView.setText(undealAmount);
        orderNumberView.setText((CharSequence) deal.get("entrust_no"));

        String time = (String) deal.get("entrust_time");
        // Times shorter than six digits are left-padded with zeros, e.g. "93015" becomes "093015"
        // and then "09:30:15". A value longer than six characters leaves the view empty.
        if (time.length() < 6) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < 6 - time.length(); i++) {
                sb.append("0");
            }
            time = sb.append(time).toString();
        }
        String timeText = "";
        if (time.length() == 6) {
            timeText = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
        }
        orderTimeView.setText(timeText);
        try {
            // An average price is shown only when business_amount is non-zero. The price passes
            // through Double, so "12" displays as "12.0"; a zero amount shows "--".
            if (Double.parseDouble((String) deal.get("business_amount")) != 0) {
                dealAvgPriceView.setText("" + Double.parseDouble((String) deal.get("business_price")));
            } else {
                dealAvgPriceView.setText("--");
            }
        } catch (Exception e) {
        }
        String s = (String) deal.get("entrust_prop");
        // entrust_prop values g, h, e and j pick labels 0 to 3; any other value falls back to
        // label 1, the same as h.
        orderTypeView.setText("g".equals(s) ? orderTypes[0] : "h".equals(s) ? orderTypes[1] : "e".equals(s) ? orderTypes[2] : "j".equals(s) ? orderTypes[3] : orderTypes[1]);
    }

    @Override
    public final void onMessage(int msgId) {
    }
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tradeData = null;
        Log.d("hyf-trade", "TradeDetailPage.onDestroy()");
    }

    @Override
	protected void onResume() {
		super.onResume();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The page is finished, and the event still goes to the superclass, whose result is
        // returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final void initViews(ActivityInterface oActivity) {
        setContentView(R.layout.activity_tradedetail);
    }
}
