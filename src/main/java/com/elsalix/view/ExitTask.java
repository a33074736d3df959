/*
 * In the background, sends one request carrying the method code, user name, session id and WxCode.
 * It then logs the reply and closes the ServiceClient.
 */
package com.elsalix.view;

import android.os.AsyncTask;
import android.util.Log;

import com.zenretor.dialogs.AppConfig;
import com.elsalix.service.ServiceClient;
import com.elsalix.service.SessionInfo;
import com.elsalix.login.LoginState;

import java.util.HashMap;

public final class ExitTask extends AsyncTask {
    @Override
    protected final Object doInBackground(Object... objArr) {
        HashMap hashMap = new HashMap();
        hashMap.put("mth", "7");
        hashMap.put("username", AppConfig.ColumnConfig.loginPrefs.userName);
        hashMap.put("ssid", SessionInfo.ssid);
        hashMap.put("WxCode", LoginState.wxCode);
        try {
            ServiceClient.getInstance();
            String reply = ServiceClient.request(hashMap);
            Log.d("ExitGZTask", String.valueOf(reply));
        } catch (Exception e) {
        }
        // Close runs after the request whether it succeeded or threw, since the catch above
        // swallows every Exception.
        ServiceClient.getInstance().close();
        return null;
    }
}
