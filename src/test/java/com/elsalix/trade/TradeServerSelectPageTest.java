/*
 * Checks the trade server picker page: its letter side bar, its search box and the choice of a
 * server. A page is first built while the dispatcher has no display list, and a letter chosen then
 * only updates the letter view. The test then fills the dispatcher with four local servers, each
 * with pinyin and an abbreviation from PinyinUtil, and builds a second page over them. It waits
 * for the page's search adapter to load and then feeds search texts, expecting the result list to
 * replace the main list. Clicking a result finishes the page and stores the chosen server in
 * AppConfig.ColumnConfig.
 */
package com.elsalix.trade;

import static com.elsalix.trade.TradeLoginPageTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elsalix.trade.adapter.PinyinUtil;
import com.elsalix.trade.adapter.TradeServerInfo;
import com.lorsaren.dfcf.R;
import com.net.push.MessageDispatcher;
import com.net.push.packet.ServerAddress;
import com.zenretor.dialogs.AppConfig;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TradeServerSelectPageTest {
	@Test
	public void sideBarPinyinCodeAndAbbreviationSearchAndPick() throws Exception {
		AppConfig.ColumnConfig = null;
		AppConfig.init(RuntimeEnvironment.getApplication());
		// A letter chosen before the list has arrived only shows the letter.
		MessageDispatcher.getInstance().displayList = null;
		TradeServerSelectPage early = Robolectric.buildActivity(TradeServerSelectPage.class).setup().get();
		early.onItemChosen("A");
		assertEquals("A", early.letterView.getText().toString());

		// Rows are name and port, and every server shares the loopback host.
		String[][] servers = {{"安信证券", "18301"}, {"国信证券", "18302"}, {"中信证券", "18303"}, {"招商证券-2", "18304"}};
		ServerAddress[] trade = new ServerAddress[servers.length];
		ArrayList display = new ArrayList();
		for (int i = 0; i < servers.length; i++) {
			trade[i] = new ServerAddress(servers[i][0], "127.0.0.1", servers[i][1]);
			display.add(new TradeServerInfo(trade[i].name, trade[i].host, trade[i].port, PinyinUtil.toPinyin(trade[i].name),
					PinyinUtil.toAbbreviation(trade[i].name), new char[0][]));
		}
		// Both lists are set before the page is built, and the page reads them when it is created.
		MessageDispatcher.getInstance().serverList = trade;
		MessageDispatcher.getInstance().displayList = display;

		final TradeServerSelectPage page = Robolectric.buildActivity(TradeServerSelectPage.class).setup().get();
		assertEquals(4, page.listView.getAdapter().getCount());
		// The search data loads asynchronously, and searching before it is ready would find
		// nothing.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return page.searchAdapter.isDataLoaded();
			}
		});

		// Worked case: 中信证券 at index 2 is the first entry whose pinyin starts with Z, ahead of
		// 招商证券-2, so the list selects position 2.
		page.onItemChosen("Z");
		assertEquals("Z", page.letterView.getText().toString());
		assertEquals(View.VISIBLE, page.letterView.getVisibility());
		assertEquals(2, page.listView.getSelectedItemPosition());

		final EditText search = (EditText) page.findViewById(R.id.etSearchText);
		final ListView results = (ListView) page.findViewById(R.id.lvShowSearch);
		// Cases cover a pinyin abbreviation, a digit, a hyphen and Chinese text. Each must put the
		// expected server first and show the results in place of the main list.
		String[][] cases = {{"zx", "中信证券"}, {"gx", "国信证券"}, {"2", "招商证券-2"}, {"-", "招商证券-2"}, {"安信", "安信证券"}};
		for (final String[] c : cases) {
			search.setText(c[0]);
			await(new Callable<Boolean>() {
				public Boolean call() {
					return results.getAdapter().getCount() > 0
							&& c[1].equals(((TradeServerInfo) results.getAdapter().getItem(0)).name);
				}
			});
			assertEquals(View.VISIBLE, results.getVisibility());
			assertEquals(View.GONE, page.listView.getVisibility());
		}

		// A space between words stays, and the text is written back once.
		search.setText("安信 证券");
		assertEquals("安信 证券", search.getText().toString());

		search.setText("zx");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return results.getAdapter().getCount() == 1;
			}
		});
		// The click finishes the page and stores the picked server's name and port as
		// ColumnConfig.current.
		results.performItemClick(null, 0, 0);
		assertTrue(page.isFinishing());
		assertEquals("中信证券", AppConfig.ColumnConfig.current.name);
		assertEquals("18303", AppConfig.ColumnConfig.current.port);
	}
}
