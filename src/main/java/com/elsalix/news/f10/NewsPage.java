/*
 * Activity that shows one F10 news category for a stock code in a NewsView, set up from intent
 * extras. With no f10_news_type extra it requests the list from NewsDataPool, and
 * DefaultNewsCallback fills the view. With that extra, it shows the title, time and content passed
 * in and makes no request. Responses arrive as messages through the handler and are handed to the
 * pool for parsing; showMessage swaps the whole container for a text view.
 */
package com.elsalix.news.f10;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsalix.news.NewsDataListener;
import com.elsalix.news.NewsList;
import com.elsalix.news.NewsView;
import com.zenretor.dialogs.DebugLogger;
import com.lorsaren.dfcf.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsPage extends F10 {
	protected ViewGroup container = null;
	protected LayoutInflater inflater = null;

	protected int newsType = 0;
	protected String title = "";
	protected String name = "";
	protected String code = "";
	protected String reqType = "";
	protected String reqTypeId = "";
	protected View headLayout = null;
	protected NewsView newsView = null;

	/**
	 * Replaces each match with its group 1 plus a fixed quoted placeholder. For example,
	 * {"content": "abc"} becomes {"content":"…"} with the placeholder as the value, and the space
	 * after the colon is dropped. The result is logged; on any exception the text comes back
	 * unchanged.
	 */
	private static String replaceContent(String regex, String text) {
		String s = text;
		try {
			Pattern pat = Pattern.compile(regex);
			Matcher mat = pat.matcher(text);
			StringBuffer sb = new StringBuffer();

			while (mat.find()) {
				String content = "\"这是内容，但不显示。\"";
				mat.appendReplacement(sb, "$1" + content);
			}
			mat.appendTail(sb);
			DebugLogger.logger.debug(sb.toString());

			s = sb.toString();
		} catch (Exception ex) {
			// ignored...
		}

		return s;
	}

	@Override
	protected void onMessage(Message msg) {
		ResponseMessage info = (ResponseMessage) msg.obj;
		// Only NEWS, NOTICE and ABNORMAL_CHANGE responses are parsed; other types are ignored.
		switch (info.type) {
		case NEWS:
		case NOTICE:
		case ABNORMAL_CHANGE:
			// Only the first key found is masked, checked in the order content, body, chi_news,
			// chn_news. The masked copy goes only to the debug log; parseResponse still gets the
			// full data.
			if (info.data != null) {
				String s = info.data.toString();

				if (s.contains("\"content\"")) {
					s = replaceContent("(\"content\"\\:)\\s*\"(.+?)\"", s);
				} else if (s.contains("\"body\"")) {
					s = replaceContent("(\"body\"\\:)\\s*\"(.+?)\"", s);
				} else if (s.contains("\"chi_news\"")) {
					s = replaceContent("(\"chi_news\"\\:)\\s*\"(.+?)\"", s);
				} else if (s.contains("\"chn_news\"")) {
					s = replaceContent("(\"chn_news\"\\:)\\s*\"(.+?)\"", s);
				} else {
					DebugLogger.logger.debug(s);
				}

				this.getNewsLoader()
						.parseResponse(info.data.toString());
			}
			DebugLogger.logger.debug("更新新闻公告内容。");
			break;
		default:
			break;
		}
	}

	@Override
	protected void requestNews(final NewsList itemList, String code) {
		if (!this.code.equals(code)) {
			this.code = code;
		}

		newsLoader.requestStockPage(itemList.getPlainTitle(), this.code, itemList);
	}

	/**
	 * The text view fills the container and removes the NewsView root, which DefaultNewsCallback
	 * adds back on the next page update.
	 */
	protected final void showMessage(String msg) {
		TextView message = new TextView(this);
		message.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		message.setPadding(15, 20, 15, 20);
		message.setText(msg);
		message.setTextSize(20);
		message.setTextColor(0xffffffff);
		message.setGravity(Gravity.CENTER);

		container.removeAllViews();
		container.addView(message);
	}

	@Override
	public String getCategory() {
		return name;
	}

	@Override
	protected NewsDataListener createCallback() {
		return new DefaultNewsCallback(this);
	}

	@Override
	protected void onCreate(Bundle savedState) {
		// super.onCreate must run first, because it creates the handler and the NewsDataPool that
		// getNewsLoader returns below.
		super.onCreate(savedState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_f10_news);

		container = (ViewGroup) this.findViewById(R.id.f10_news);
		headLayout = this.findViewById(R.id.head_layout);
		inflater = LayoutInflater.from(this);

		Intent intent = getIntent();

		// -1 means there was no f10_news_type extra. NewsTitleClickListener passes the tapped
		// row's position here to open a single item.
		this.newsType = intent.getIntExtra("f10_news_type", -1);
		this.title = intent.getStringExtra("f10_news_title");
		this.name = intent.getStringExtra("f10_news_name");
		this.code = intent.getStringExtra("f10_news_code");
		this.reqType = intent.getStringExtra("f10_news_req_type");
		this.reqTypeId = intent.getStringExtra("f10_news_req_typeid");

		Button backBtn = (Button) this.findViewById(R.id.back_btn);
		FrameLayout backLayout = (FrameLayout) this
				.findViewById(R.id.back_btn_layout);
		Button refreshButton = (Button) this.findViewById(R.id.left_btn);
		TextView titleView = (TextView) this.findViewById(R.id.title_view);

		titleView.setText(title);
		backBtn.setOnClickListener(new BackButtonListener(this));
		backLayout.setOnClickListener(new BackLayoutListener(this));
		refreshButton.setOnClickListener(new RefreshButtonListener(this));

		this.getNewsLoader().setType(name);
		this.getNewsLoader().addPage(name, reqType, reqTypeId);
		this.newsView = new NewsView(this, this.newsLoader, 0);
		this.newsView.setListener(new NewsPageLoadMoreListener(this));
		this.container.addView(newsView.getRootView());

		if (newsType != -1) {
			this.newsView.showDetail(intent.getStringExtra("title"), intent
					.getStringExtra("time"), intent.getStringExtra("content"));
			return;
		}

		this.loadNews(code);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. A single-item page just finishes, and a list page finishes only
		// when the NewsView does not handle the back itself.
		boolean consumed = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			consumed = true;

			if (newsType != -1) {
				this.finish();
			} else {
				if (!this.newsView.handleBack()) {
					this.finish();
				}
			}
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;
	}
}
