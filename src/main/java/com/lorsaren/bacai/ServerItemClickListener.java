/*
 * Stores the chosen server's host and port in AppConfig as the quote server, swaps the server list
 * for the progress view, then has marketData connect starting from that position.
 */
package com.lorsaren.bacai;

import android.view.View;
import android.widget.AdapterView;

import com.zenretor.dialogs.AppConfig;

/**
 * 选择行情服务器：从所选服务器起连接并登录
 */
final class ServerItemClickListener implements AdapterView.OnItemClickListener {
	final JMain main;

	ServerItemClickListener(JMain main) {
		this.main = main;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		AppConfig.quoteServerIp = main.marketData.selectedServers[position].host;
		AppConfig.quoteServerPort = main.marketData.selectedServers[position].port;
		main.serverSelectTable.setVisibility(View.GONE);
		main.loggingTable.setVisibility(View.VISIBLE);
		main.marketData.connectTo(position);
	}
}
