/*
 * Turns news packets from a push connection into pages of NewsItem and drives the news title
 * screen through them. handlePacket reads a packet body, readPage parses its JSON into a NewsPage
 * and refills the shared currentItems list, and the items are then kept as the default list or
 * appended to a per-type cache. openItem, loadNextPage, openPage and goBack move between pages and
 * ask the dispatcher for more data. pageMode is static and shared, choosing both the message sent
 * after a news packet and which NewsMessagePage list receives the items.
 */
package com.net.push;

import android.util.SparseArray;

import com.elsalix.news.NewsMessagePage;
import com.net.data.news.NewsStore;
import com.net.json.JsonDocument;
import com.net.push.model.NewsItem;
import com.net.push.model.NewsPage;
import com.net.push.packet.Packet;
import com.zenretor.dialogs.FormatUtils;
import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.bacai.market.JQuoteNewsTitle;
import com.lorsaren.dfcf.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public final class NewsListManager {
	
	public MessageDispatcher dispatcher;
	public NewsPage currentPage; //当前页面
	/**
	 * The top element is the page on screen; goBack pops it and shows the one below.
	 */
	public Vector pageStack; //翻页时的页面栈


	/**
	 * When 2, readPage hands items to NewsMessagePage.newsItems and handlePacket sends message
	 * 1911; any other value uses detailItems and message 2184.
	 */
	public static int pageMode = 0;

	private ArrayList defaultItems;
	public final int pageSize = 20;
	public int itemCount;
	
	public int savedIndex;
	public int pageId;
	public int infoIndex;//某条消息的id号
	public static long lastSwitchTime;
	public static long lastRequestTime;
	private String currentKey;

	private String currentContent;
	
	/**
	 * Maps a packet's header id to an ArrayList of NewsItem that grows with each cached packet
	 * rather than being replaced.
	 */
	private SparseArray pagesByType; //按分类缓存的页面内容
	
	private int itemIndex=0;
	
	private boolean[] selectedFlags = null;
	
	public NewsListManager(MessageDispatcher dispatcher) {
		pageStack = new Vector();
		savedIndex = -1;
		pageId = 0;
		infoIndex = 0;
		currentKey = "";
		this.pendingCount = 0;
		this.defaultTitle = "";
		this.loaded = false;
		this.lastError = "";
		pageMap = new HashMap<>();
		isLoading = false;
		skipNextUpdate = false; //跳过更新一次

		this.dispatcher = dispatcher;
		defaultItems = new ArrayList();
		pagesByType = new SparseArray();
	}
	
	/**
	 * Null or empty becomes 0; non-numeric text throws NumberFormatException, which handlePacket's
	 * catch turns into message 87.
	 */
	private static int parseIntOrZero(String value) {
		if (value == null || value.equals("")) {
			value = "0";
		}

		return Integer.parseInt(value);
	}

	/**
	 * Appends instead of replacing, so two packets of 20 items for the same type leave 40 cached;
	 * while skipNextUpdate is set, one call stores nothing and only clears the flag.
	 */
	private void cachePage(int typeId, ArrayList items) {
		if(items!= null) {
			if(!skipNextUpdate) {
				ArrayList cached;
				if((cached = (ArrayList) pagesByType.get(typeId)) == null) {
					cached = new ArrayList();
				}

				Iterator iterator = items.iterator();

				while(iterator.hasNext()) {
					NewsItem item = (NewsItem)iterator.next();
					cached.add(item);
				}

				pagesByType .put(typeId, cached); //存入得到返回数据
				notifyWaiters();
			} else
				skipNextUpdate = false;
		}
	}
	
	public boolean isLoading;
	private String defaultTitle;
	private ArrayList currentItems;
	private int pendingCount;
	public HashMap pageMap;
	private static Object lock = new Object(); //新闻锁
	/**
	 * Wakes every thread waiting on the shared static lock once new items have been cached.
	 */
	public static void notifyWaiters() {
		synchronized(lock) {
			lock.notifyAll();
		}
	}
	private boolean loaded;
	private String lastError;
	private boolean skipNextUpdate;

	public final void goBack() {
		if (JQuoteNewsTitle.instance.itemList != null) {
			JQuoteNewsTitle.instance.itemList.clear();
		}

		// With more than one page stacked, the top is removed and the new top, at index size-2 of
		// the old size, is shown again.
		if(pageStack != null && pageStack.size() > 1) {
			JQuoteNewsTitle.instance.itemList.clear();

			int size = pageStack.size();
			pageStack.removeElementAt(size-1);

			currentPage = (NewsPage) pageStack.elementAt(size - 2);
			itemCount = currentPage.items.size(); //重置itemCount
			JQuoteNewsTitle.instance.showPage(currentPage, pageStack);
			ActivityHelper.sendMessage(87);

		}else {
			// At the root page the dispatcher goes back to the mode saved in savedIndex, and the
			// title screen is closed and its static instance dropped.
			dispatcher.requestMode = savedIndex;
			currentPage = null;
			ActivityHelper.sendMessage(87);
			JQuoteNewsTitle.instance.finish();
			JQuoteNewsTitle.instance = null;

		}
	}

	/**
	 * The first item's dataType decides whether the page is a list; position -1 stands for the
	 * first item with defaultTitle as key, and position equal to itemCount triggers loadNextPage.
	 */
	public final void openItem(int position) {
		boolean notDetail = true;
		if(currentPage.items != null&&((NewsItem)currentPage.items.get(0)).dataType <= 1) {
			itemCount = currentPage.items.size();
			if(position > itemCount) {
				itemIndex = 0;
				ActivityHelper.sendMessage(87);

			} else if (position == itemCount) {
				loadNextPage();


			} else {
				if(((NewsItem)currentPage.items.get(0)).dataType == 1 &&((NewsItem)currentPage.items.get(0)).childDataType  == 1) {
					currentContent = ((NewsItem)currentPage.items.get(position == -1 ? 0 : position)).content;
				}

				int index = position;
				if(position == -1) {
					index = 0;
				}

				int count;
				// childDataType 2 opens the detail screen and asks for up to 10000000 entries with
				// notDetail false; other types ask for one page of 20.
				if(((NewsItem)currentPage.items.get(index)).childDataType == 2) {
					pageId = currentPage.infoIndex;
					infoIndex = ((NewsItem)currentPage.items.get(index)).infoIndex;
					lastRequestTime = System.currentTimeMillis();
					JQuoteNewsTitle.openDetail();
					count = 10000000;
				} else if(((NewsItem)currentPage.items.get(index)).childDataType > 1) {
					count = pageSize;
				} else {
					if(((NewsItem)currentPage.items.get(index)).childDataType == 1 &&((NewsItem)currentPage.items.get(index)).dataType == 1) {
						JQuoteNewsTitle.instance.itemList.clear();
						for(int i = 0; i < 200; ++i) {
							JQuoteNewsTitle.instance.itemStates.set(i, false);
						}
					}

					if(position == -1) {
						currentKey = defaultTitle;
					} else {
						currentKey = ((NewsItem)currentPage.items.get(index)).content;
					}

					count = pageSize;
				}

				if(((NewsItem)currentPage.items.get(index)).childDataType == 2) {
					notDetail = false;
				}

				// For position -1 no request goes out, only local state changes.
				if(position != -1) {
					dispatcher.requestNews(notDetail, ((NewsItem)currentPage.items.get(position)).infoIndex, 0, count);
				}
			}
		}
	}

	/**
	 * The parameter itemIndex shadows the field of that name; the page is shown when found, or
	 * even when null if itemIndex is 0.
	 */
	public final boolean openPage(int pageIndex, int itemIndex) {
		NewsPage page = NewsStore.getPage(pageIndex, itemIndex);
		if(itemIndex == 0 || page != null) {
			ActivityHelper.sendMessage(23);
			currentPage = null; //清空原有的页面
			currentPage = page;
			if(currentPage != null) {
				String[] titles = new String[currentPage.items.size()];
				boolean[] flags = new boolean[currentPage.items.size()];

				for(int i = 0; i < currentPage.items.size(); ++i) {
					titles[i] = ((NewsItem)currentPage.items.get(i)).content;
					flags[i] = NewsStore.isRead(currentPage.infoIndex, ((NewsItem)currentPage.items.get(i)).infoIndex);
				}

				// When page is null, selectedFlags keeps the flags of the previously opened page.
				selectedFlags = flags;
			}

			if(JQuoteNewsTitle.instance != null) {
				JQuoteNewsTitle.instance.setReadFlags(selectedFlags);
			}
			if(JQuoteNewsTitle.instance != null) {
				JQuoteNewsTitle.instance.showPage(currentPage, pageStack);
			}

			return true;
		} else {
			return false;
		}
	}

	public final boolean handlePacket(DataInputStream stream, Packet packet) {
		int length = packet.length;
		// The larger of length and extendedLength is the total packet size passed to readBody.
		if(packet.extendedLength > length) {
			length = packet.extendedLength;
		}

		try {
			// The body of type 1000 is read and decoded only so the stream moves past it; the text
			// is discarded.
			if(packet.header.type == 1000) {
				byte[] data = readBody(stream, length);
				FormatUtils.decodeUtf16(data);
			} else if(packet.header.id == 10000 && packet.header.type == 10000) {
				// 忽略该类型的包
			} else if(packet.header.type == MessageDispatcher.T_NEWS) {
				byte[] data = readBody(stream, length);
				String text = FormatUtils.decodeUtf16(data);
				JsonDocument document = new JsonDocument(text);
				int count = document.getCount();
				document.moveFirst();
				int typeId = packet.header.id;
				NewsPage page = this.readPage(count, document);
				// Only the first item is inspected, so its updateTime and dataType decide for the
				// whole packet.
				if(count != 0) {
					// 更新时间为1970-01-01的数据存为默认列表
					if("1970-01-01 00:00:00".equals(((NewsItem)page.items.get(0)).updateTime)) {
						// Only the first epoch-dated packet fills defaultItems; later ones are
						// ignored while the list is non-empty.
						if (defaultItems == null) {
							defaultItems = new ArrayList();
						}

						if(defaultItems.isEmpty()){
							Iterator iterator = this.currentItems.iterator();

							while(iterator.hasNext()) {
								NewsItem item = (NewsItem)iterator.next();
								defaultItems.add(item);
							}
						}
					} else {
						// cachePage copies the items, so the entries survive when readPage clears
						// currentItems for the next packet.
						cachePage(typeId, this.currentItems);
					}

					System.out.println(this.currentItems+ "-------------------------");
					// List pages (dataType 0 or 1) are stored and announced with the type id and
					// code 22; other pages send the first item's text with code 38.
					if(((NewsItem)page.items.get(0)).dataType <= 1) {
						NewsStore.putPage(page);
						ActivityHelper.sendTextMessage(typeId + "", 22);
					} else {
						ActivityHelper.sendTextMessage(FormatUtils.stripBracketPrefix(((NewsItem)page.items.get(0)).content), 38);
					}
				}

				if(pageMode == 2) {
					ActivityHelper.sendMessage(1911);
				} else {
					ActivityHelper.sendMessage(2184);
				}

				return true;
			} else if(packet.header.type != 1002) {
				if(packet.header.type == MessageDispatcher.T_NEWS_ERROR) {
					byte[] data = readBody(stream, length);
					String text = FormatUtils.decodeUtf16(data);
					JsonDocument document = new JsonDocument(text);
					StringBuffer buffer = new StringBuffer();
					String errorMessage = document.getValue("ErrMsg");
					text = buffer.append("\n").append("错误信息:").append(errorMessage).toString();
					ActivityHelper.sendMessage(87);
					ActivityHelper.showMessage(text);
					return true;
				}
			}

			// Every path, including unknown types and exceptions, returns true.
			return true;
		} catch (Exception e) {
			ActivityHelper.sendMessage(87);
			e.printStackTrace();
			return true;
		}
	}
	
	/**
	 * length includes the header, so only length minus HEADER_SIZE is read; for HEADER_SIZE plus
	 * 5000 it reads 4096 then 904 bytes.
	 */
	private static byte[] readBody(DataInputStream stream, int length) throws IOException {
		if (length < Packet.HEADER_SIZE) {
			throw new IOException("Invalid packet length: " + length);
		}
		int remaining = length - Packet.HEADER_SIZE;
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(remaining, 4096));
		byte[] buffer = new byte[4096];
		while (remaining > 0) {
			int n = stream.read(buffer, 0, Math.min(buffer.length, remaining));
			// At end of stream the loop stops and returns the shorter body, leaving the parse to
			// fail.
			if (n < 0) {
				break;
			}
			out.write(buffer, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Pages whose first item has dataType above 1 have no next page; the call does nothing and
	 * reports success.
	 */
	public final boolean loadNextPage() {
		if(((NewsItem)this.currentPage.items.get(0)).dataType > 1) {
			return true;
		} else {
			byte flag;
			flag = 0;
			// The next request starts one page past the current start: beginPos 40 asks for items
			// 60 onward, 20 at a time.
			int beginPos = this.currentPage.beginPos + this.pageSize;
			// Past 200 loaded items a toast is shown and false returned instead of a request.
			if(this.itemCount > 200) { //最多只从服务器取多200条新闻
				ActivityHelper.showToast(R.string.news_nomsg);
				return false;
			} else {
				this.dispatcher.requestNews(flag != 0, this.currentPage.infoIndex,beginPos, this.pageSize);
				return true;
			}
		}
	}

	private static String[] pageKeys = new String[]{"InfoIndex", "BeginPos", "TotalCount"};
	private static String[] itemKeys = new String[]{"InfoIndex", "DataType", "InfoType", "ChildDataType", "Content", "UpdateTime", "MinContent"};

	/**
	 * Missing numeric fields become 0; page.items stays null when count is 0.
	 */
	private NewsPage readPage(int count, JsonDocument document) {
		NewsPage page = new NewsPage();
		page.infoIndex = parseIntOrZero(document.getValue(pageKeys[0]));
		page.beginPos = parseIntOrZero(document.getValue(pageKeys[1]));
		String value = document.getValue(pageKeys[2]);
		page.totalCount = parseIntOrZero(value);
		value.equals("0");

		if (count != 0) {
			page.items = new ArrayList();
		}

		// currentItems is cleared on every call, so it only holds the latest packet's items and
		// callers must copy them before the next packet.
		if (this.currentItems == null) {
			this.currentItems = new ArrayList();
		} else {
			this.currentItems.clear();
		}

		for (int i = 0; i < count; ++i) {
			NewsItem item = new NewsItem();
			item.infoIndex = parseIntOrZero(document.getItemValue(itemKeys[0], i));
			item.dataType = parseIntOrZero(document.getItemValue(itemKeys[1], i));
			item.infoType = parseIntOrZero(document.getItemValue(itemKeys[2], i));
			item.childDataType = parseIntOrZero(document.getItemValue(itemKeys[3], i));
			item.content = document.getItemValue(itemKeys[4], i);
			item.updateTime = document.getItemValue(itemKeys[5], i);
			value = FormatUtils.cleanString(FormatUtils.stripBracketPrefix(document.getItemValue(itemKeys[6], i)));
			// minContent keeps at most 45 characters after cleaning, so a 60-character summary
			// loses its last 15.
			if (value.length() > 45) {
				value = value.substring(0, 45);
			}

			item.minContent = value;

			page.items.add(item);
			this.currentItems.add(item);
		}

		// The list is handed over by reference, so the next readPage clears what NewsMessagePage
		// holds too.
		if(pageMode == 2) {
			NewsMessagePage.newsItems = currentItems;
		} else {
			NewsMessagePage.detailItems = currentItems;
		}


		return page;
	}
}
