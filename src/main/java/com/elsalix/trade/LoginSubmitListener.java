/*
 * Starts a trade login from the login page's fields. Input is checked in order: empty name or
 * password, then empty server fields, then spaces in name or password, each showing its own toast
 * and stopping there. Only input that passes all three reaches the trade client session and, when
 * the network is not ready, a connect call; the page then swaps the login button for the back
 * button.
 */
package com.elsalix.trade;

import android.view.View;

import com.zenretor.dialogs.AppConfig;
import com.tordevik.trade.TradeClient;
import com.lorsaren.bacai.ActivityHelper;
import com.lorsaren.dfcf.R;

final class LoginSubmitListener implements View.OnClickListener {
  final TradeLoginPage page;

  LoginSubmitListener(TradeLoginPage page) {
    this.page = page;
  }

  @Override
  public final void onClick(View view) {

    String loginName = page.loginNameEdit.getText().toString();
    String loginPwd = page.loginPwdEdit.getText().toString();
    // With a non-empty server list, accountName and password are overwritten from the current
    // column config's ip and port; otherwise the page's existing values are kept.
    if (page.dataManager.serverList != null && page.dataManager.serverList.length > 0) {
      page.accountName = AppConfig.ColumnConfig.current.ip;
      page.password = AppConfig.ColumnConfig.current.port;
    }
    boolean b = page.autoSaveBox.isChecked();
    // Params order: name, password, auto-save flag (0 when the box is checked, 1 when not), a
    // fixed 0, accountName, password.
    String[] params = new String[] { loginName, loginPwd, String.valueOf(b ? 0 : 1),
                                     String.valueOf(0), page.accountName, page.password };
    String message = page.getString(R.string.trade_noticenull);
    if (params[0].equals("") || params[1].equals("")) {
      ActivityHelper.showToast(message);
    } else if (params[4].equals("") || params[5].equals("")) {
      ActivityHelper.showToast(page.getString(R.string.trade_yanzhengip));
    } else {
      message = page.getString(R.string.trade_wronginput);
      if (loginName.contains(" ") || loginPwd.contains(" ")) {
        ActivityHelper.showStyledToast(message, 34840);
      } else {
        TradeClient.getInstance().connected = true;
        TradeClient.getInstance().initSession(params);
        if (!page.dataManager.networkReady)
          page.dataManager.network.connect();
        message = page.getString(R.string.trade_yanzheng);
        page.tipView.setText(message);
        page.backButton.setVisibility(View.VISIBLE);
        page.loginButton.setVisibility(View.GONE);
      }
    }
  }


}
