/*
 * Draws either an intraday price line or a candlestick chart of the current stock over a volume
 * strip, picked by request.type. request() and requestKLine(count) write the type into the shared
 * Request and have a QuoteLoader send it through MessageDispatcher. refresh() has the loader copy
 * whatever the dispatcher currently holds into this view through setTrend or setKLine, then
 * invalidates, so onDraw always paints from the arrays held here. Until refresh has copied
 * something in, those arrays are empty and onDraw shows the no-data text.
 */
package com.lorsaren.bacai.market;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorsaren.bacai.GlobalSettings;
import com.lorsaren.dfcf.R;
import com.zenretor.dialogs.ColorScheme;

/**
 * Time-sharing (分时) and K-line chart. request() asks for the trend of the current stock,
 * requestKLine(count) for day bars; refresh() redraws from the data the dispatcher holds.
 */
public class JViewQuote extends View {
	/**
	 * The QuoteLoader keeps this same object by reference, so the type, period and count written
	 * here before send() are exactly what reload() sends. In QuoteLoader and in onDraw, 33792
	 * selects the trend chart and 35072 the K-line.
	 */
	public static final class Request {
		public int type = 33792;
		public int period = 0;
		public int count;
	}

	public Request request = new Request();
	public QuoteLoader loader;

	private float[] trendPrices = new float[0];
	private float[] trendVolumes = new float[0];
	/**
	 * Number of points the trend x-axis is divided into: with w 480 and 241 points, neighbouring
	 * points are 480 / 240 = 2 px apart, so a short series stays left-aligned instead of
	 * stretching across the width.
	 */
	private int trendTotal = 241;
	/**
	 * Price the trend scale is centred on; 0 or less makes drawTrend centre on the first price
	 * instead.
	 */
	private float basePrice;
	private float[] kOpen = new float[0];
	private float[] kHigh = new float[0];
	private float[] kLow = new float[0];
	private float[] kClose = new float[0];
	private float[] kVolume = new float[0];
	/**
	 * Taken from GlobalSettings.chartWidth; 0 or less leaves the measured width as the parent gave
	 * it.
	 */
	private int preferredWidth;
	/**
	 * One Paint serves every line, box and label, so each drawing step sets style, colour and
	 * width before it draws rather than relying on what the previous step left.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public JViewQuote(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSize();
	}

	/**
	 * Only stores the width; call relayout() afterwards so onMeasure runs again with it.
	 */
	public void initSize() {
		this.preferredWidth = GlobalSettings.chartWidth;
	}

	public void relayout() {
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		// Only a non-exact width is narrowed: an AT_MOST spec of 720 with preferredWidth 480 gives
		// 480, while an EXACTLY spec keeps the parent's size. The height stays as super measured
		// it.
		if (this.preferredWidth > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY)
			width = Math.min(this.preferredWidth, MeasureSpec.getSize(widthMeasureSpec));
		setMeasuredDimension(width, getMeasuredHeight());
	}

	public void request() {
		this.request.type = 33792;
		send();
	}

	public void requestKLine(int count) {
		this.request.type = 35072;
		this.request.count = count;
		send();
	}

	/**
	 * The first call creates the loader, whose constructor sends at once; later calls resend
	 * through that same loader, so the view never holds more than one.
	 */
	private void send() {
		if (this.loader == null)
			this.loader = new QuoteLoader(this.request, this);
		else
			this.loader.reload();
	}

	/**
	 * Before any request there is no loader, and this only redraws the arrays already held.
	 */
	public void refresh() {
		if (this.loader != null)
			this.loader.load();
		invalidate();
	}

	public void update() {
		refresh();
	}

	/**
	 * Keeps the arrays as given, without copying. drawTrend indexes volumes with the same i as
	 * prices, so volumes must be at least as long; QuoteLoader builds both with the same length.
	 */
	final void setTrend(float[] prices, float[] volumes, int total, float base) {
		this.trendPrices = prices;
		this.trendVolumes = volumes;
		this.trendTotal = total;
		this.basePrice = base;
	}

	final void setKLine(float[] open, float[] high, float[] low, float[] close, float[] volume) {
		this.kOpen = open;
		this.kHigh = high;
		this.kLow = low;
		this.kClose = close;
		this.kVolume = volume;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Prices use the top 72% of the height and volumes the band from 78% to the bottom: with h
		// 400, prices span 0 to 288 and volumes 312 to 399, with a gap between them.
		float priceBottom = h * 0.72f;
		float volumeTop = h * 0.78f;
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(1);
		this.paint.setColor(0xFF444444);
		canvas.drawRect(0, 0, w - 1, priceBottom, this.paint);
		canvas.drawRect(0, volumeTop, w - 1, h - 1, this.paint);
		// Three grid lines cut the price area into quarters, at 72, 144 and 216 when h is 400.
		for (int i = 1; i < 4; i++)
			canvas.drawLine(0, priceBottom * i / 4, w, priceBottom * i / 4, this.paint);
		// Ten density-independent pixels, converted to device pixels.
		this.paint.setTextSize(getResources().getDisplayMetrics().density * 10);
		// Any type other than 35072 draws the trend.
		if (this.request.type == 35072)
			drawKLine(canvas, w, priceBottom, volumeTop, h);
		else
			drawTrend(canvas, w, priceBottom, volumeTop, h);
	}

	private void drawNoData(Canvas canvas, int w, float priceBottom) {
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setColor(Color.GRAY);
		String text = getResources().getString(R.string.kline_no_data);
		// Centred horizontally by the measured text width, at half the height of the price area.
		canvas.drawText(text, (w - this.paint.measureText(text)) / 2, priceBottom / 2, this.paint);
	}

	private void drawTrend(Canvas canvas, int w, float priceBottom, float volumeTop, int h) {
		int n = this.trendPrices.length;
		if (n == 0) {
			drawNoData(canvas, w, priceBottom);
			return;
		}
		float base = this.basePrice > 0 ? this.basePrice : this.trendPrices[0];
		float range = 0;
		float maxVolume = 0;
		for (int i = 0; i < n; i++) {
			// The range is the largest distance of any price from the base, so the scale is
			// symmetric and the base always falls on the middle grid line.
			range = Math.max(range, Math.abs(this.trendPrices[i] - base));
			maxVolume = Math.max(maxVolume, this.trendVolumes[i]);
		}
		// A flat series would divide by zero below, so the range falls back to 1% of the base, or
		// to 1 when the base is 0 or less.
		if (range == 0)
			range = base > 0 ? base * 0.01f : 1;
		// Math.max keeps a total of 1 or less from dividing by zero.
		float step = (float) w / Math.max(this.trendTotal - 1, 1);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(2);
		float sum = 0;
		float lastX = 0, lastY = 0, lastAvgY = 0;
		for (int i = 0; i < n; i++) {
			float x = i * step;
			// The base maps to priceBottom / 2 and base ± range to 2 px inside the edges: with
			// priceBottom 288, base 10 and range 0.2, a price of 10.2 gives 144 − 1 × 142 = 2.
			float y = priceBottom / 2 - (this.trendPrices[i] - base) / range * (priceBottom / 2 - 2);
			sum += this.trendPrices[i];
			// sum / (i + 1) is the mean of every price up to this point, drawn as the second line
			// on the same scale.
			float avgY = priceBottom / 2 - (sum / (i + 1) - base) / range * (priceBottom / 2 - 2);
			// Each segment joins the previous point to this one, so the first point only records
			// where the lines start.
			if (i > 0) {
				this.paint.setColor(Color.WHITE);
				canvas.drawLine(lastX, lastY, x, y, this.paint);
				this.paint.setColor(Color.YELLOW);
				canvas.drawLine(lastX, lastAvgY, x, avgY, this.paint);
			}
			// Bars are scaled to the largest volume; when every volume is 0 no bars are drawn.
			if (maxVolume > 0) {
				// A bar takes the fall colour only when the price dropped from the previous point;
				// the first point and unchanged prices take the rise colour.
				this.paint.setColor(i > 0 && this.trendPrices[i] < this.trendPrices[i - 1] ? ColorScheme.fallColor : ColorScheme.riseColor);
				canvas.drawLine(x, h - 1, x, h - 1 - this.trendVolumes[i] / maxVolume * (h - 1 - volumeTop), this.paint);
			}
			lastX = x;
			lastY = y;
			lastAvgY = avgY;
		}
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setStrokeWidth(1);
		this.paint.setColor(ColorScheme.riseColor);
		// The three labels show base + range at the top, the base in the middle and base − range
		// at the bottom, matching the symmetric scale.
		canvas.drawText(String.format("%.2f", base + range), 2, this.paint.getTextSize(), this.paint);
		this.paint.setColor(Color.WHITE);
		canvas.drawText(String.format("%.2f", base), 2, priceBottom / 2 - 2, this.paint);
		this.paint.setColor(ColorScheme.fallColor);
		canvas.drawText(String.format("%.2f", base - range), 2, priceBottom - 2, this.paint);
	}

	private void drawKLine(Canvas canvas, int w, float priceBottom, float volumeTop, int h) {
		int n = this.kClose.length;
		if (n == 0) {
			drawNoData(canvas, w, priceBottom);
			return;
		}
		// Starting from the first bar's high and low rather than 0 makes the scale span only the
		// prices actually present.
		float max = this.kHigh[0], min = this.kLow[0], maxVolume = 0;
		for (int i = 0; i < n; i++) {
			max = Math.max(max, this.kHigh[i]);
			min = Math.min(min, this.kLow[i]);
			maxVolume = Math.max(maxVolume, this.kVolume[i]);
		}
		// When every high and low is equal, a range of 1 avoids dividing by zero.
		float range = max - min > 0 ? max - min : 1;
		// Each bar gets an equal slot: with w 600 and 60 bars the slot is 10, the body 7 and bar i
		// is centred at 10i + 5.
		float slot = (float) w / n;
		float body = Math.max(slot * 0.7f, 1);
		for (int i = 0; i < n; i++) {
			float center = slot * i + slot / 2;
			boolean rise = this.kClose[i] >= this.kOpen[i];
			this.paint.setColor(rise ? ColorScheme.riseColor : ColorScheme.fallColor);
			// max maps to y 2 and min to priceBottom − 2, so higher prices are drawn higher.
			float yHigh = 2 + (max - this.kHigh[i]) / range * (priceBottom - 4);
			float yLow = 2 + (max - this.kLow[i]) / range * (priceBottom - 4);
			float yOpen = 2 + (max - this.kOpen[i]) / range * (priceBottom - 4);
			float yClose = 2 + (max - this.kClose[i]) / range * (priceBottom - 4);
			this.paint.setStyle(Paint.Style.STROKE);
			canvas.drawLine(center, yHigh, center, yLow, this.paint);
			// Rising bars (close ≥ open) are outlined and falling ones filled; the volume bar
			// below keeps the same style and colour.
			this.paint.setStyle(rise ? Paint.Style.STROKE : Paint.Style.FILL);
			// The bottom edge is at least one pixel below the top, so a bar whose open equals its
			// close still shows a body line.
			canvas.drawRect(center - body / 2, Math.min(yOpen, yClose), center + body / 2, Math.max(Math.max(yOpen, yClose), Math.min(yOpen, yClose) + 1), this.paint);
			if (maxVolume > 0)
				canvas.drawRect(center - body / 2, h - 1 - this.kVolume[i] / maxVolume * (h - 1 - volumeTop), center + body / 2, h - 1, this.paint);
		}
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setColor(Color.WHITE);
		// The labels give the highest high at the top and the lowest low at the bottom.
		canvas.drawText(String.format("%.2f", max), 2, this.paint.getTextSize(), this.paint);
		canvas.drawText(String.format("%.2f", min), 2, priceBottom - 2, this.paint);
	}
}
