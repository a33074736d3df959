/*
 * Shows a paged, sortable table of quotes for one block and menu, both taken from the launching
 * intent. requestQuotes asks the shared MessageDispatcher for one page, plain or sorted, starting
 * at row pageIndex * pageSize. The reply comes back through onMessage. Message 885 copies the
 * shared conditionHandler.quotes into the local stocks array, picks the columns from the market
 * type of the first row, fills the table, sets the paging buttons and writes the row range into
 * the title. The paging, sort and refresh handlers change pageIndex, sortField or scrollDirection
 * and clear cachedRows before asking again. Opening a detail page copies stocks back into
 * conditionHandler.quotes, so the detail page reads the rows now shown.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenretor.dialogs.AppConfig;
import com.elsalix.view.StockDetailPage;
import com.elsalix.widget.MultiButtonDialog;
import com.net.push.ConditionHandler;
import com.net.push.MessageDispatcher;
import com.net.push.QuoteConfig;
import com.net.push.model.MarketRegistry;
import com.net.push.model.QuoteStatus;
import com.net.push.model.StockQuote;
import com.zenretor.dialogs.FormatUtils;
import static com.zenretor.dialogs.AppConfig.ColumnConfig;
import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.bacai.SearchActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.dfcf.R;

public class HQGoodsListPage extends TableActivity implements View.OnClickListener {
    private short blockId;
    private short menuId;
    private String title;
    private short bigMarketType;
    /**
     * Rows per request. onCreate raises it to 30 on tablets. In onMessage a 885 reply with more
     * rows than this is ignored.
     */
    private int pageSize = 12;
    /**
     * Zero-based page number. The request offset is pageIndex * pageSize, so page 2 with 12 rows
     * starts at row 24.
     */
    private int pageIndex = 0;
    /**
     * Tells the next 885 reply how to scroll: 0 scrolls to the bottom (after the previous page), 1
     * scrolls to the top (after the next page), and -1 leaves the scroll position alone. Both
     * scroll methods set it back to -1.
     */
    private int scrollDirection = -1;
    /**
     * Cleared on every resume, so the column set is rebuilt from the market type of the first
     * reply. It stays false if that market is not found in MarketRegistry.
     */
    private boolean columnsLoaded = false;

    /**
     * The dispatcher singleton. Its conditionHandler holds quote arrays shared with other pages,
     * so this page copies quotes out of it and back in rather than keeping references.
     */
    MessageDispatcher quoteManager;

    /**
     * Each quote is copied into a new StockQuote in conditionHandler.quotes before getCurrentStock
     * runs and before the detail page starts, so both see the page on screen. With
     * FLAG_ACTIVITY_CLEAR_TOP, an existing StockDetailPage in the task is brought back and the
     * activities above it are closed.
     */
    private void openStockDetail() {
        // 把当前页的行情交给详情页使用
        int len = stocks.length;
        quoteManager.conditionHandler.quotes = new StockQuote[len];
        for (int i = 0; i < len; i++) {
            quoteManager.conditionHandler.quotes[i] = new StockQuote();
            quoteManager.conditionHandler.quotes[i].copyFrom(stocks[i]);
        }
        quoteManager.getCurrentStock();
        Intent intent = new Intent(this, StockDetailPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * A value of -1 means unsorted, and requestQuotes then sends a plain block request. sortOrder
     * is passed as a byte with sorted requests.
     */
    int sortField = -1;
    int sortOrder = 1;
    /**
     * Set while either message 881 or 885 is being handled. A 881 update that arrives while it is
     * set is skipped.
     */
    boolean loading = false;

    public final void requestQuotes(int sortField, int sortOrder) {
        // The plain request passes menuId before blockId, while the sorted request passes blockId
        // first. Example of the range: pageIndex 1 with pageSize 12 asks for 12 rows from row 12.
        if (sortField == -1) {
            MessageDispatcher.instance.requestBlock(menuId, (byte) blockId, pageIndex * pageSize, pageSize);
        } else {
            // The flag on the shared handler is set before the sorted request goes out. The table
            // field is turned into the protocol key by ConditionHandler.toSortKey.
            quoteManager.conditionHandler.sortRequested = true;
            MessageDispatcher.instance.requestSortedBlock((byte) blockId, menuId, (byte) ConditionHandler.toSortKey(sortField), (byte) sortOrder, pageIndex * pageSize, pageSize, true);
        }
    }

    @Override
    public final void onItemSelected(int item) {
        // The table index is zero-based, but currentPosition is stored one-based.
        quoteManager.conditionHandler.currentPosition = item + 1;
        openStockDetail();
    }

    @Override
    public final void onItemClick(int row) {
        super.onItemClick(row);
        openStockDetail();
    }

    @Override
    public final void sortBy(int field, int order) {
        // pageIndex is not reset here, so the new sort is applied to the page currently shown.
        // cachedRows is cleared so rows in the old order are not reused.
        ActivityHelper.updateState(86);
        cachedRows = null;
        sortField = field;
        sortOrder = order;
        this.requestQuotes(field, order);
    }

    @Override
    public final void scrollToTop() {
        verticalScrollView.resetToTop();
        verticalScrollView.scrollTo(0, 10);
        // Reset so that a later reply does not scroll again.
        scrollDirection = -1;
    }

    @Override
    public final void scrollToBottom() {
        verticalScrollView.resetToBottom();
        verticalScrollView.scrollTo(0, 9999);
        scrollDirection = -1;
    }

    @Override
    public final void onPrevPage() {
        super.onPrevPage();
        // Clamped at 0, so pressing previous on the first page just reloads page 0.
        pageIndex--;
        if (pageIndex < 0) {
            pageIndex = 0;
        }
        cachedRows = null;
        this.scrollDirection = 0;
        // The load runs 1000 ms later on loginView. Both paging buttons stay off until a 885 reply
        // turns them back on, which blocks double paging.
        loginView.postDelayed(new HQGoodsListLoadTask(this), 1000);
        this.setNextPageEnabled(false);
        this.setPrevPageEnabled(false);
    }

    @Override
    public final void onNextPage() {
        super.onNextPage();
        // No upper bound is checked here. A short 885 reply turns next off, and message 14200
        // steps pageIndex back.
        pageIndex++;
        cachedRows = null;
        this.scrollDirection = 1;
        loginView.postDelayed(new HQGoodsListLoadTask(this), 1000);
        this.setNextPageEnabled(false);
        this.setPrevPageEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The layout and the button both fall through to finish().
            case R.id.back_btn_layout : 
            case R.id.back_btn: {
                finish();
            }
            break;
            case R.id.left_btn: {
                // Reloads the current page with the current sort without moving the scroll
                // position, and plays refreshAnimation on the button.
                scrollDirection =  -1;
                requestQuotes(sortField, sortOrder);
                leftButton.startAnimation(refreshAnimation);
                break;
            }
            case R.id.search_btn: {
                startActivity(new Intent(this, SearchActivity.class));
                break;
            }
        }
    }

    private TextView titleView;
    private Button leftButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (FormatUtils.isTablet(this)) {
            // Must be set before the first request, which is made in onResume.
            pageSize = 30;
        }

        hideTitle();
        prepareTable();
        super.onCreate(savedInstanceState);
        CrashApplication.getInstance();
        CrashApplication.addActivity(this);

        quoteManager = MessageDispatcher.getInstance();
        // The same mode value is written by HSMarketPage, so each page sets it again when it
        // becomes active.
        quoteManager.requestMode = 34816;

        titleView = (TextView) findViewById(R.id.title_view);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        titleView.setText(title);

        /**
         * 请求的BLOCK ID
         */
        blockId = intent.getShortExtra("blockId", ( short ) -1);
        /**
         * 请求的菜单ID
         */
        menuId = intent.getShortExtra("menuId", ( short ) -1);
        // blockId, menuId and the market type all default to -1 when the intent does not carry
        // them.
        bigMarketType = intent.getShortExtra("iBigMarket", ( short ) -1);

        findViewById(R.id.back_btn_layout).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        leftButton = (Button) findViewById(R.id.left_btn);
        leftButton.setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        // The first headers come from typeOneSet, or from the QuoteConfig defaults when it has no
        // columns. The first 885 reply may replace them and adds per-column sort flags.
        if (ColumnConfig.typeOneSet.columns != null) {
            columnIds = ColumnConfig.typeOneSet.columns;
        } else {
            columnIds = QuoteConfig.typeOneColumns();
        }
        String[] titles = new String[columnIds.length];
        for (int i = 0; i < columnIds.length; i++) {
            titles[i] = ActivityHelper.currentActivity.getString(QuoteConfig.hqColumnTitles[columnIds[i]]);
        }
        setColumns(titles, null, null);
        
        // The notice is shown only when bigMarketType is 2. Only when marketSwitch is not "0" is
        // its text replaced with hq_ys_notice3; otherwise the layout keeps its own text.
        if ("0".equals(AppConfig.marketSwitch)) {
        	if (bigMarketType == 2) {
                noticeLayout.setVisibility(View.VISIBLE);
            } else {
                noticeLayout.setVisibility(View.GONE);
            }
        } else {
        	if (bigMarketType == 2) {
                noticeLayout.setVisibility(View.VISIBLE);
                this.noticeText.setText(getString(R.string.hq_ys_notice3));
            } else {
                noticeLayout.setVisibility(View.GONE);
            }
        }

        loginView.setOnClickListener(new HQGoodsListLoginListener(this));
        disclaimerView.setOnClickListener(new HQGoodsListDisclaimerListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CrashApplication.getInstance();
        CrashApplication.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        footerLayout.setVisibility(View.VISIBLE);
        // Selection, column choice and cache are all reset, and the current page is requested
        // again with the current sort. Returning from the detail page therefore shows fresh rows.
        selectedIndex = -1;
        columnsLoaded = false;
        cachedRows = null;
        scrollDirection = -1;
        requestQuotes(sortField, sortOrder);
    }

    MultiButtonDialog noticeDialog;

    public final void showReloginDialog() {
        // A new dialog is built on each call and kept in noticeDialog. Buttons 0 and 1 get
        // listener objects bound to this page.
        noticeDialog = new MultiButtonDialog(this);
        noticeDialog.setTitleText(getString(R.string.system_notice));
        noticeDialog.setContentText(getString(R.string.reloginnotice));
        noticeDialog.configureButton(0, null, new HQGoodsListBackListener(this));
        noticeDialog.configureButton(1, null, new HQGoodsListDismissListener(this));
        noticeDialog.show();
    }

    /**
     * Private copy of the last accepted page. Only the 885 branch fills it.
     */
    private StockQuote[] stocks;

    @Override
    public final void onMessage(int what) {
        super.onMessage(what);
        switch (what) {
        	// Partial update: the shared quotes go to setTableData with the flag true, without
        	// being copied into stocks.
        	case 881:
                if (!loading) {
                    loading = true;
                    setTableData(MessageDispatcher.getInstance().conditionHandler.quotes, true);
                    loading = false;
                }
                break;
            case 885: {
            	ActivityHelper.updateState(87);
                int s = quoteManager.conditionHandler.quotes.length;
                // Empty or oversized replies are dropped before loading is set. For example, with
                // pageSize 12 a reply of 30 rows leaves the table unchanged.
                if (s == 0 || s > pageSize) {
                    break;
                }
                loading = true;
                stocks = null;
                stocks = new StockQuote[s];
                for (int i = 0; i < s; i++) {
                    StockQuote quote = quoteManager.conditionHandler.quotes[i];
                    stocks[i] = new StockQuote();
                    stocks[i].copyFrom(quote);
                }

                if (!columnsLoaded) {

                    // The market of the first row decides the columns for the whole page.
                    QuoteStatus status = MarketRegistry.getInstance().find(stocks[0].codeInfo.marketCode);
                    if (status != null) {
                        // 按市场类型选择显示的列
                        switch (status.marketType) {
                        	// Each market-type group uses its ColumnConfig set when that set has
                        	// columns, and otherwise falls back to the matching QuoteConfig list.
                        	// Types without a case use the default set.
                        	case 0:
                        	case 5:
                        	case 8:
                        	case 9:
                        	case 11: {
                        		if (ColumnConfig.defaultSet.columns != null) {
                                    columnIds = ColumnConfig.defaultSet.columns;
                                } else {
                                    columnIds = QuoteConfig.defaultColumns();
                                }
                        		break;
                        	}
                            case 1:
                            case 4:
                            case 6:
                            case 7: {
                                if (ColumnConfig.typeOneSet.columns != null) {
                                    columnIds = ColumnConfig.typeOneSet.columns;
                                } else {
                                    columnIds = QuoteConfig.typeOneColumns();
                                }
                                break;
                            }
                            case 2: {
                                if (ColumnConfig.typeTwoSet.columns != null) {
                                    columnIds = ColumnConfig.typeTwoSet.columns;
                                } else {
                                    columnIds = QuoteConfig.typeTwoColumns();
                                }
                                break;
                            }
                            case 3:
                            case 10: {
                                if (ColumnConfig.typeThreeSet.columns != null) {
                                    columnIds = ColumnConfig.typeThreeSet.columns;
                                } else {
                                    columnIds = QuoteConfig.typeThreeColumns();
                                }
                                break;
                            }
                            case 8888: {
                                if (ColumnConfig.type8888Set.columns != null) {
                                    columnIds = ColumnConfig.type8888Set.columns;
                                } else {
                                    columnIds = QuoteConfig.type8888Columns();
                                }
                                break;
                            }
                            default: {
                                if (ColumnConfig.defaultSet.columns != null) {
                                    columnIds = ColumnConfig.defaultSet.columns;
                                } else {
                                    columnIds = QuoteConfig.defaultColumns();
                                }
                                break;
                            }
                        }
                        columnsLoaded = true;

                        if (columnsLoaded) {

                            String[] titles = new String[columnIds.length];
                            boolean[] activies = new boolean[columnIds.length];
                            for (int i = 0; i < columnIds.length; i++) {
                                titles[i] = ActivityHelper.currentActivity.getString(QuoteConfig.hqColumnTitles[columnIds[i]]);
                                // For market type 8888 every column is inactive. For other types a
                                // column is active when isSortableColumn accepts it, and column 0
                                // is always active.
                                if (isSortableColumn(columnIds[i]) && status.marketType != 8888) {
                                	activies[i] = true;
                                } else {
                                	activies[i] = false;
                                	if (i == 0 && status.marketType != 8888) {
                                		activies[i] = true;
                                	}
                                }
                            }
                            setColumns(titles, activies, columnIds);
                        }
                    }
                }

                setTableData(stocks, false);

                // This consumes the direction set by onPrevPage or onNextPage. Both scroll methods
                // reset it to -1.
                if (scrollDirection == 0) {
                	scrollToBottom();
                } else if (1 == scrollDirection) {
                	scrollToTop();
                }

                // Next is enabled only when the page is full. With pageSize 12, a 12-row reply
                // enables it and a 7-row reply disables it.
                if (s < pageSize) {
                    setNextPageEnabled(false);
                } else {
                    setNextPageEnabled(true);
                }
                if (pageIndex > 0) {
                    setPrevPageEnabled(true);
                } else {
                    setPrevPageEnabled(false);
                }

                loading = false;
                // Example: pageIndex 2, pageSize 12 and 7 rows give f = 24 and the title suffix
                // "[25-31]".
                int f = pageIndex * pageSize;
                titleView.setText(title + "[" + (f + 1) + "-" + (f + s) + "]");
                break;
            }
            case 14200: {
            	// Scrolls to the top, disables next and steps pageIndex back by one (not below 0).
            	// The next paging then starts from the last page that returned rows.
            	ActivityHelper.updateState(87);
            	scrollToTop();
                setNextPageEnabled(false);
                if (pageIndex > 0) pageIndex--;
            }
        }
    }

}
