/*
 * Sets up the news tests against a local quote stub. start copies the stub's data file into a
 * temporary file, adds twenty news lines and serves that copy from a new QuoteServer. loginAsGuest
 * then points AppConfig at that server's port and opens a fresh MessageDispatcher, so it must come
 * after start. waitFor polls a condition while letting the Robolectric main looper run.
 */
package com.elsalix.news;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.net.push.MessageDispatcher;
import com.zenretor.dialogs.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.quote.QuoteServer;

/** Test set-up of the news tests: the quote stub with 20 more items of one category, and a guest signed in to it. */
public final class NewsStub {
	private NewsStub() {
	}

	/** The stub's data plus items firstId+1..firstId+20 of the category, at 09:11..09:30 (seconds written as given). */
	public static QuoteServer start(int category, int firstId, String seconds, String title) throws Exception {
		File data = File.createTempFile("quote", ".txt");
		data.deleteOnExit();
		StringBuilder more = new StringBuilder(new String(Files.readAllBytes(Paths.get("stubs/data/quote.txt")), "UTF-8"));
		// Each line carries the category, the id, a time, an empty field, the title plus i, and
		// the title plus 正文 plus i. With firstId 1100, ids run 1101..1120 at minutes 09:11..09:30,
		// and the seconds text is appended as given.
		for (int i = 1; i <= 20; i++) {
			more.append("\nnews|").append(category).append('|').append(firstId + i).append("|2026-12-14 09:").append(10 + i)
					.append(seconds).append("||").append(title).append(i).append('|').append(title).append("正文").append(i);
		}
		try (FileOutputStream out = new FileOutputStream(data)) {
			out.write(more.append('\n').toString().getBytes("UTF-8"));
		}
		return new QuoteServer(0, data.getPath());
	}

	public static MessageDispatcher loginAsGuest(QuoteServer server) throws Exception {
		AppConfig.serverIps = new String[] {"127.0.0.1"};
		AppConfig.serverNames = new String[] {"本机"};
		AppConfig.quoteServerPort = String.valueOf(server.getPort());
		// Clearing the singleton makes getInstance build a new dispatcher rather than return one
		// left over from an earlier test.
		MessageDispatcher.instance = null;
		final MessageDispatcher dispatcher = MessageDispatcher.getInstance();
		dispatcher.initLogin("guest", "guest");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dispatcher.connection.isOpen();
			}
		});
		return dispatcher;
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		// Each pass runs 50 ms of main-looper work and then sleeps 20 ms of real time for other
		// threads; after 8 seconds it fails with an AssertionError.
		while (!done.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}
}
