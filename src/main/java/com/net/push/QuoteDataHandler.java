/*
 * Decodes server packets for one selected stock, picked by header command in handlePacket: pushed
 * quotes update the current stock in place, a full snapshot replaces it, a minute reply loads tick
 * records clipped to the trading range, and tick pushes extend that series. Every path copies from
 * the dispatcher's currentStock, and quote updates write back into its currentStock and newQuote.
 * Pushed quotes are dropped until a snapshot, a minute reply or subscribeStock sets pushEnabled.
 * initStock sets minuteCount, the cap on stored ticks, so it should run before tick pushes arrive.
 */
package com.net.push;

import android.util.Log;

import com.zenretor.dialogs.DateHolder;
import com.zenretor.dialogs.FormatUtils;
import com.net.push.model.Board;
import com.net.push.model.FinanceData;
import com.net.push.model.MarketRegistry;
import com.net.push.packet.Packet;
import com.net.push.model.PriceBuffer;
import com.net.push.model.PriceHeader;
import com.net.push.model.QuoteStatus;
import com.net.push.model.StockCode;
import com.net.push.model.StockQuote;
import com.net.push.model.TickPush;
import com.net.push.model.TickRecord;
import com.net.push.model.TrendRange;
import com.net.push.model.TrendSettings;
import com.net.push.util.SessionHelper;
import com.net.push.util.TimeHelper;
import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.dfcf.R;

import java.io.DataInputStream;
import java.util.Date;
import java.util.Vector;

public final class QuoteDataHandler {
    public MessageDispatcher dispatcher;
    private PriceBuffer priceBuffer;
    public int pageIndex;
    public QuoteStatus stockInfo;
    public TickRecord[] tickPoints;
    public StockQuote currentStock;
    public FinanceData financeData;
    private TrendRange rangeInfo;
    public int minuteStart;
    public int minuteEnd;
    private StockQuote tempStock;
    private int dayMinutes;
    public boolean pushEnabled;
    public int minuteCount;
    private int scrollOffset;
    public int phase;
    public int tradeDayStart;
    /**
     * Time of the last tick kept by loadMinuteData, or of the first raw tick when the range filter
     * keeps none.
     */
    int lastValue;

    public QuoteDataHandler(MessageDispatcher dispatcher) {
        this.priceBuffer = null;
        this.rangeInfo = null;
        this.pushEnabled = false;
        // Stays 1440 until initStock replaces it with the market's total session minutes.
        this.minuteCount = 1440;
        this.scrollOffset = 0;
        this.phase = 0;
        this.tradeDayStart = 0;
        this.dispatcher = dispatcher;
    }

    /**
     * Rebuilds tickPoints from a minute reply: reads a price header and fixed-size tick records,
     * works out the trading range for the stock's market and keeps only ticks inside it; returns
     * false only when no whole record is present.
     */
    private boolean loadMinuteData(DataInputStream inputStream, Packet packet) {
        if (this.tempStock == null) this.tempStock = new StockQuote();
        this.tempStock.copyFrom(this.dispatcher.currentStock);
        TimeHelper.setMarket(this.tempStock.exchangeType);
        int settleMarket;
        PriceHeader priceHeader;
        int recordCount;
        int j;

        StockQuote stock = this.tempStock;
        QuoteStatus marketStatus = MarketRegistry.getInstance().getStatus(stock.code.market);
        switch (marketStatus.quoteType) {
            case 0:
                settleMarket = 1;
                break;
            default:
                settleMarket = 0;
                break;
        }
        priceHeader = new PriceHeader();
        priceHeader.read(inputStream);
        // header (15) and price block (31) precede the 20-byte tick records
        recordCount = (packet.length - Packet.HEADER_SIZE - 31) / 20;
        // Integer division drops any partial record; e.g. a length of 246 gives (246 - 15 - 31) /
        // 20 = 10 records, while any length under 66 gives 0 and ends here with a toast.
        if (recordCount <= 0) {
            ActivityHelper.showToast(R.string.price_no_data);
            return false;
        }
        if (this.tempStock != null) {
            StockQuote quote = this.tempStock;
            j = this.tempStock.code.market;
            if (quote != null) {
                QuoteStatus quoteStatus = MarketRegistry.getInstance().getStatus(quote.code.market);
                QuoteStatus statusCopy = new QuoteStatus();
                statusCopy.copyFrom(quoteStatus);
                // The range is recomputed only when the market is negative or equals the status's
                // marketId; otherwise rangeInfo keeps what an earlier call left.
                if (j < 0 || j == statusCopy.marketId) {
                    short trendType = quote.trendType;
                    int boardIndex = quote.boardIndex;
                    this.rangeInfo = TimeHelper.getTrendRange(TrendSettings.current, statusCopy, trendType);
                    // For trend type 1 the board's session at the range's sessionIndex replaces
                    // the market's and the range is worked out again; the change goes into
                    // statusCopy, not the registry's status object.
                    if (trendType == 1) {
                        int sessionIndex = this.rangeInfo.sessionIndex;
                        Board targetBoard = this.dispatcher.findBoardById(boardIndex);
                        if (targetBoard != null) {
                            statusCopy.setSession(targetBoard.getSession(sessionIndex));
                            this.rangeInfo = TimeHelper.getTrendRange(TrendSettings.current, statusCopy, trendType);
                        }
                    }
                    DateHolder dateHolder = new DateHolder();
                    TimeHelper.fillDate(this.rangeInfo.tradeDate, dateHolder);
                    this.tradeDayStart = dateHolder.getValue();
                    this.stockInfo = null;
                    this.stockInfo = new QuoteStatus();
                    this.stockInfo.copyFrom(statusCopy);
                }
            }
        }
        DateHolder dateHolder = new DateHolder();
        if (this.rangeInfo != null) TimeHelper.fillDate(this.rangeInfo.tradeDate, dateHolder);
        int i2 = dateHolder.getValue();

        this.tickPoints = new TickRecord[recordCount];
        for (j = 0; j < recordCount; ++j) {
            this.tickPoints[j] = new TickRecord();
            this.tickPoints[j].read(inputStream);
        }
        // Set before filtering so that lastValue still has a time if no tick survives.
        this.lastValue = this.tickPoints[0].time;
        TickRecord[] points = this.tickPoints;
        Vector vector = new Vector();
        long rangeStart;
        // keep only the ticks inside the trading range
        if (points != null) {
            i2 = points.length;
            DateHolder tickDate = new DateHolder();
            rangeStart = this.rangeInfo.startTime;
            long rangeEnd = this.rangeInfo.endTime;
            int k;
            for (int index = 0; index < i2; ++index) {
                tickDate.setValue(points[index].time);
                long tickTime = TimeHelper.toTime(tickDate);
                // Both ends are inclusive: a tick exactly at startTime or endTime is kept.
                if (tickTime >= rangeStart && tickTime <= rangeEnd) {
                    TickRecord tick = new TickRecord();
                    tick.copyFrom(points[index]);
                    vector.add(tick);
                }
            }
            recordCount = vector.size();
            TickRecord[] filtered;
            // With no survivors tickPoints becomes null rather than empty; loadTickPush turns null
            // into an empty array.
            if (recordCount > 0) {
                filtered = new TickRecord[recordCount];
            } else
                filtered = null;
            for (k = 0; k < recordCount; ++k) {
                filtered[k] = new TickRecord();
                filtered[k].copyFrom((TickRecord) vector.elementAt(k));
            }
            points = filtered;
        }
        this.tickPoints = points;
        recordCount = this.tickPoints == null ? 0 : this.tickPoints.length;
        if (recordCount > 0) {
            this.lastValue = this.tickPoints[recordCount - 1].time;
        }
        if (settleMarket == 1) {
            if (priceHeader.settlePrice == 0.0f) {
                float price = priceHeader.closePrice;
            }
        } else {
            if (priceHeader.closePrice == 0.0f) {
                float price = priceHeader.settlePrice;
            }
        }
        return true;
    }

    /**
     * Applies tick pushes to tickPoints one by one and returns true only if at least one push was
     * present; e.g. a length of 91 gives (91 - 15) / 38 = 2 pushes, each followed by a post of
     * 4098.
     */
    private boolean loadTickPush(DataInputStream inputStream, Packet packet) {
        boolean flag = false;
        if (this.tempStock == null) {
            this.tempStock = new StockQuote();
        }
        this.tempStock.copyFrom(this.dispatcher.currentStock);
        byte market = this.tempStock.exchangeType;
        TickPush tickPush = new TickPush();
        // 15-byte header followed by 38-byte tick pushes
        int pushCount = (packet.length - Packet.HEADER_SIZE) / 38;
        if (pushCount > 0) {
            int pushIndex = 0;
            while (pushIndex < pushCount) {
                TimeHelper.setMarket(market);
                tickPush.read(inputStream);
                int pointCount;
                if (this.tickPoints != null) {
                    pointCount = this.tickPoints.length;
                } else {
                    this.tickPoints = new TickRecord[0];
                    pointCount = 0;
                }
                // at most a day's minutes (minuteCount) are kept; then the oldest is shifted out
                if (pointCount >= this.minuteCount) {
                    // Values are copied between the existing records, so the length stays fixed;
                    // e.g. with minuteCount 241 and 241 points, point 0 is dropped and the push
                    // lands in slot 240.
                    for (int i = 0; i < pointCount - 1; i++) {
                        this.tickPoints[i].copyFrom(this.tickPoints[i + 1]);
                    }
                    this.tickPoints[pointCount - 1].copyFrom(tickPush.tick);
                } else if (pointCount < this.minuteCount) {
                    TickRecord[] pts = new TickRecord[1];
                    pts[0] = new TickRecord();
                    pts[0].copyFrom(tickPush.tick);
                    this.tickPoints = DealDetailData.concat(this.tickPoints, pts);
                }
                ActivityHelper.post(4098);
                pushIndex++;
            }
            flag = true;
        }
        return flag;
    }

    /**
     * Copies the dispatcher's stock and, when its market has a status, takes the first minute from
     * the first session, the last minute from session sessionCount - 1 and the total minutes from
     * all sessions.
     */
    public final void initStock() {
        this.currentStock = new StockQuote();
        if (this.dispatcher.currentStock != null) {
            this.currentStock.copyFrom(this.dispatcher.currentStock);
        }
        this.stockInfo = MarketRegistry.getInstance().getStatus(this.currentStock.code.market);
        if (this.stockInfo != null) {
            byte sessionCount = this.stockInfo.sessionCount;
            this.minuteStart = this.stockInfo.sessions[0].start;
            this.minuteEnd = this.stockInfo.sessions[sessionCount - 1].end;
            this.dayMinutes = SessionHelper.getTotalMinutes(this.stockInfo);
            // The total becomes both the tick cap and QuoteConfig.trendPoints; with no status both
            // keep their earlier values.
            this.minuteCount = this.dayMinutes;
            QuoteConfig.trendPoints = this.minuteCount;
            this.pageIndex = 0;
            this.scrollOffset = 0;
            // Created here because the snapshot branch copies into newQuote without a null check.
            if (this.dispatcher.newQuote == null) {
                this.dispatcher.newQuote = new StockQuote();
            }
        }
    }

    /**
     * Reads one packet by header command and closes the stream on every path, so callers must not
     * read it afterwards. Returns false only for a push while pushing is off or a tick push
     * without a usable current stock; unknown commands and exceptions return true.
     */
    public final boolean handlePacket(DataInputStream inputStream, Packet packet) {
        boolean done = false;
        try {
            // quote push
            if (packet.header.command == MessageDispatcher.T_PUSH) {
                if (!this.pushEnabled)
                    return done;
                System.out.println("行情数据推送~~");
                if (this.currentStock == null)
                    this.currentStock = new StockQuote();
                this.currentStock.copyFrom(this.dispatcher.currentStock);
                int remaining = packet.length - Packet.HEADER_SIZE;
                if (remaining > 0) {
                    // Reading stops when the bytes run out or a quote reports a non-positive
                    // length, which would otherwise never end the loop; e.g. 100 bytes of 40-byte
                    // quotes leave 60, 20, then -20, so three are read.
                    while (!done) {
                        StockQuote quote = new StockQuote();
                        quote.read(inputStream);
                        remaining -= quote.length;
                        if (remaining <= 0 || quote.length <= 0)
                            done = true;
                        // A matching quote is applied to the local copy, the dispatcher's stock
                        // and newQuote alike, each time followed by a post of 89.
                        if (quote.code.matches(this.currentStock.code)) {
                            this.currentStock.update(quote);
                            MessageDispatcher.getInstance().currentStock.update(quote);
                            MessageDispatcher.getInstance().newQuote.update(quote);
                            ActivityHelper.post(89);
                        }
                    }
                }
                Log.e("quotelog", "商品推送：" + new Date().toLocaleString());
                return true;
            }
            // full quote snapshot
            if (packet.header.command == MessageDispatcher.T_QUOTE) {
                this.pushEnabled = true;
                int remaining = packet.length - Packet.HEADER_SIZE;
                Vector quotes = new Vector();
                int j = 0;
                // All quotes are read before any is matched, and each match overwrites the last,
                // so the final matching quote wins.
                while (j == 0 && remaining > 0) {
                    StockQuote quote = new StockQuote();
                    quote.read(inputStream);
                    quotes.addElement(quote);
                    remaining -= quote.length;
                    if (remaining <= 0 || quote.length <= 0)
                        j = 1;
                }
                int k = quotes.size();
                for (int m = 0; m < k; m++) {
                    StockQuote matched = (StockQuote) quotes.elementAt(m);
                    if (matched.code.matches(this.dispatcher.currentStock.code)) {
                        this.dispatcher.newQuote.copyFrom(matched);
                        // The dispatcher gets a new object rather than an update, so holders of
                        // the old reference keep its earlier values.
                        this.dispatcher.currentStock = new StockQuote();
                        this.dispatcher.currentStock.copyFrom(matched);
                        this.currentStock = new StockQuote();
                        this.currentStock.copyFrom(matched);
                    }
                }
                ActivityHelper.post(6);
                quotes.removeAllElements();
                return true;
            }
            if (packet.header.command == MessageDispatcher.T_MINUTE) {
                System.out.println("获取分笔数据");
                // The result is ignored, so push is enabled and both notifications go out even
                // when the reply held no records.
                loadMinuteData(inputStream, packet);
                this.pushEnabled = true;
                this.dispatcher.groupPage.postMessage(87);
                ActivityHelper.post(4098);
                return true;
            }
            if (packet.header.command == MessageDispatcher.T_TICK_PUSH) {
                System.out.println("获取分笔推送");
                if (!FormatUtils.isUsable(this.currentStock)) {
                    return done;
                }
                loadTickPush(inputStream, packet);
            }
            return true;
        } catch (Exception e) {
            ActivityHelper.post(87);
            e.printStackTrace();
            return true;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void subscribeStock() {
        if (this.currentStock == null) {
            StockQuote selected = MessageDispatcher.getInstance().currentStock;
            this.currentStock = new StockQuote();
            this.currentStock.copyFrom(selected);
        }
        StockCode code = new StockCode();
        code.copyFrom(this.currentStock.code);
        StockCode[] codes = {code};
        // Set before the query goes out so that pushes answering it are not dropped by
        // handlePacket.
        this.pushEnabled = true;
        boolean notSpecial = FormatUtils.isNotSpecialCode(this.currentStock.codeType);
        this.dispatcher.sendStockQuery(codes, 1, notSpecial);
    }
}
