/*
 * Builds and shows the app's message, notice and connection dialogs, plus a toast near the top of
 * the screen. The MultiButtonDialog variants hide the cancel and confirm buttons, show only OK,
 * and store the new dialog in currentDialog. The package's dismiss listeners close whatever
 * currentDialog holds when clicked, so each new dialog replaces the one they act on. The
 * AlertDialog variants wire their buttons to listeners that exit the app, reconnect or stop a
 * service. reconnectShowing stops the reconnect prompt from stacking, and appContext must be set
 * before the kick-out prompt's button runs.
 */
package com.zenretor.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.elsalix.widget.MultiButtonDialog;
import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.dfcf.R;

public final class DialogHelper {
	/**
	 * Set when the reconnect prompt opens and cleared only by the exit, reconnect and
	 * trade-reconnect listeners; while it is set, showReconnectDialog shows nothing.
	 */
	public static boolean reconnectShowing = false;
	/**
	 * Holds the most recent MultiButtonDialog built here; it is replaced on every call except a
	 * skipped showNotice.
	 */
	public static MultiButtonDialog currentDialog = null;
	public static String lastMessage = "";
	/**
	 * StopServiceClickListener stops the service through this context, so it stays null until
	 * setContext runs.
	 */
	static Context appContext = null; 
	public static void setContext(Context context) {
		appContext = context;
	}
	
	public static void showToast(Context application, String msg) {
	
		Toast toast = Toast.makeText(application, msg , Toast.LENGTH_SHORT);
		// Moves the toast to the top edge, 200 pixels down, instead of the default position.
		toast.setGravity(Gravity.TOP, 0, 200);
		toast.show();

	}

	public static void showDialog(Context context, String title,
			String message) {
		currentDialog = new MultiButtonDialog(context);
		currentDialog.setTitleText(title);
		currentDialog.setContentText(message);
		currentDialog.cancelButton.setVisibility(View.GONE);
		currentDialog.confirmButton.setVisibility(View.GONE);
		currentDialog.okButton.setVisibility(View.VISIBLE);
		currentDialog.configureButton(2, null,
				new DismissViewClickListener());
		currentDialog.show();
	}

 
	public static void showKickOutDialog(Context context) {
		 
		ActivityHelper.sendCommand(87);
		new AlertDialog.Builder(context).setTitle(R.string.local_service_started)
				.setMessage(R.string.dialog_msg_kick_out).setPositiveButton(R.string.dialog_yes,
						new StopServiceClickListener()).show();

	 
	}
	
	public static void showNotice(Context context, String message) {
		// A new notice is built only when none exists, the last one is no longer showing, or the
		// text differs from lastMessage; for example, the same message sent twice while the first
		// is still open yields one dialog.
		if (currentDialog == null || !currentDialog.isShowing() || !message.equals(lastMessage)) {
			lastMessage = message;
			currentDialog = new MultiButtonDialog(context);
			currentDialog.setTitleText(context.getString(R.string.trade_tishi));
			currentDialog.setContentText(message);
			currentDialog.cancelButton.setVisibility(View.GONE);
			currentDialog.confirmButton.setVisibility(View.GONE);
			currentDialog.okButton.setVisibility(View.VISIBLE);
			currentDialog.setOkListener(new DialogDismissAction());
			currentDialog.show();
		}
		
			
	}
	
	public static void showConfirmDialog(Context context, String message, String title) {
		currentDialog = new MultiButtonDialog(context);
		currentDialog.setTitleText(title);
		currentDialog.setContentText(message);
		currentDialog.cancelButton.setVisibility(View.GONE);
		currentDialog.confirmButton.setVisibility(View.GONE);
		currentDialog.okButton.setVisibility(View.VISIBLE);
		currentDialog.configureButton(2, null,
				new DismissClickListener());
		currentDialog.enableCall();
		currentDialog.show();
	}

	public static void showReconnectDialog(Context context) {
		 
		ActivityHelper.sendCommand(87);
		// While the flag is set, repeated calls open no further prompt.
		if (!reconnectShowing) {
			new AlertDialog.Builder(context).setTitle(R.string.local_service_started)
					.setMessage(R.string.dialog_msg_click_to_reconnect).setOnCancelListener(
							new CancelListener()).setNegativeButton("退出",
							new ExitClickListener()).setPositiveButton(R.string.dialog_reconnect,
							new ReconnectClickListener()).setCancelable(false).show();

			reconnectShowing = true;
		}
	}

	public static void showServerNotice(Context context, String data) {
		currentDialog = new MultiButtonDialog(context);
		currentDialog.setTitleText(context.getString(R.string.trade_server_notice));
		currentDialog.setContentText(data);
		currentDialog.cancelButton.setVisibility(View.GONE);
		currentDialog.confirmButton.setVisibility(View.GONE);
		currentDialog.okButton.setVisibility(View.VISIBLE);
		currentDialog.configureButton(2, null,
				new DismissAndStopClickListener());
		currentDialog.show();
	}

	/**
	 * There is no reconnectShowing guard here, so each call opens another prompt.
	 */
	public static void showTradeReconnectDialog(Context context) {
		new AlertDialog.Builder(context).setTitle(
				R.string.local_service_started).setMessage(R.string.dialog_msg_click_to_reconnect_trade).setNegativeButton(
				"退出交易", new ExitTradeClickListener()).setPositiveButton(R.string.dialog_reconnect,
				new ReconnectTradeClickListener()).setCancelable(false).show();
	}

	public static void showConnectError(Context context) {
		String msg;
		// Uses the connect-error text when AppConfig.connected is false and the
		// interrupted-connection text when it is true.
		if (!AppConfig.connected) {
			msg = context.getString(R.string.dialog_msg_connect_error);
		} else {
			msg = context.getString(R.string.dialog_msg_connect_inturrupt);
		}
		new AlertDialog.Builder(context).setTitle(R.string.local_service_started).setMessage(
				msg).setNegativeButton("退出", new ExitServiceClickListener()).show();

	}

}
