/*
 * Adds stock-screen behaviour on top of ActivityInterface: helpers that colour a quote string by
 * its leading sign, a my-stocks button whose background follows MessageDispatcher, and a list
 * dialog of rgz entries. initViews wires both stock buttons to one shared click listener.
 * onMessage lets the base class handle each id first, then refreshes the button on id 4 or opens
 * the rgz dialog on id 4099 while rgzSelected is set. This class consumes the back key.
 */
package com.lorsaren.bacai;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zenretor.dialogs.ColorScheme;
import com.zenretor.dialogs.FormatUtils;
import com.zenretor.dialogs.LoadingIndicator;
import com.elsalix.widget.MultiButtonDialog;
import com.net.push.MessageDispatcher;
import com.net.push.model.RgzEntry;
import com.lorsaren.dfcf.R;

public class BaseActivity extends ActivityInterface {
    private Button addStockButton;
    protected TextView codeNameView;
    /**
     * Static flag checked on message 4099; the rgz dialog opens only while it is true.
     */
    public static boolean rgzSelected = false;
    View.OnClickListener clickListener = new StockClickListener(this);

    /**
     * 按首字符的涨跌符号设置文字颜色，并去掉该符号
     *
     * @param textView
     * @param value
     * @return
     */
    public static String applySignColor(TextView textView, String value) {
        String result = null;
        // An empty value returns null and leaves the colour unchanged. Otherwise the first
        // character is always removed, so "+1.23" becomes "1.23" in the rise colour and "-0.50"
        // becomes "0.50" in the fall colour.
        if (value.length() == 0) {
            result = null;
        } else {
            switch (value.charAt(0)) {
                case '+':
                    //上涨的颜色
                    textView.setTextColor(ColorScheme.riseColor);
                    break;
                case '-':
                    //下跌的颜色
                    textView.setTextColor(ColorScheme.fallColor);
                    break;
                case ' ':
                default:
                    //默认的颜色
                    textView.setTextColor(-7);
            }

            result = value.substring(1);
        }
        return result;
    }

    /**
     * 按首字符的涨跌符号设置文字颜色，并把符号换成箭头
     *
     * @param textView
     * @param value
     * @return
     */
    protected static String applySignArrow(TextView textView, String value) {
        String result = null;
        // Empty input returns null. "+1.2" gives "▲1.2" and "-0.3" gives "▼0.3". " 0.0" loses its
        // leading space, and a value with any other first character, such as "2.5", is returned
        // unchanged.
        if (value.length() == 0) {
            result = null;
        } else {
            switch (value.charAt(0)) {
                case '+':
                    result = "▲" + value.substring(1);
                    textView.setTextColor(ColorScheme.riseColor);
                    break;
                case '-':
                    result = "▼" + value.substring(1);
                    textView.setTextColor(ColorScheme.fallColor);
                    break;
                case ' ':
                    result = value.substring(1);
                    textView.setTextColor(-7);
                    break;
                default:
                    result = value;
                    textView.setTextColor(-7);
            }
        }
        return result;
    }

    /**
     * 处理消息：更新自选按钮或显示rgz列表
     *
     * @param type
     */
    @Override
    public void onMessage(int type) {
        // The base handler runs first, so id 4 both shows the base alert and updates the button
        // here.
        super.onMessage(type);
        switch (type) {
            case 4:
                this.updateMyStockButton();//自选股属性
                break;
            case 4099:
                if (rgzSelected) {
                    showRgzDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查找定义自选控件属性
     *
     * @param activity
     */
    @Override
    protected void initViews(ActivityInterface activity) {
        // The rgz button and the code name view are looked up only when the add-stock button
        // exists, so any layout with that button must also contain stock_btn_rgz.
        addStockButton = (Button) this.findViewById(R.id.stock_btn_add_mystock);
        if (addStockButton != null) {
            //初始化自选控件
            addStockButton.setOnClickListener(clickListener);
            //初始化rgz按钮
            this.findViewById(R.id.stock_btn_rgz).setOnClickListener(clickListener);
            codeNameView = (TextView) findViewById(R.id.fs_codename);
        }
    }

    /**
     * 根据当前股票是否已在自选中设置按钮背景
     */
    protected final void updateMyStockButton() {
        // Requires initViews to have found the add-stock button. The background switches between
        // the cancel and add drawables.
        if (MessageDispatcher.getInstance().isInMyStocks()) {
            this.addStockButton.setBackgroundResource(R.drawable.mystock_cancel);//取消
        } else {
            this.addStockButton.setBackgroundResource(R.drawable.mystock_add);//加入
        }
    }

    /**
     * 显示rgz列表对话框
     */
    public final void showRgzDialog() {
        // Nothing is shown unless MessageDispatcher has an rgz target.
        if (MessageDispatcher.getInstance().rgzTarget != null) {
            Log.e("赋值kk", FormatUtils.bytesToString(MessageDispatcher.getInstance().quote.stock.stockCode) + "代码");
            byte[] currentCode = MessageDispatcher.getInstance().getCurrentStock().code;
            byte[] targetCode = MessageDispatcher.getInstance().rgzTarget.targetCode;
            RgzEntry[] rgzEntries = MessageDispatcher.getInstance().rgzEntries;
            if (rgzEntries != null && rgzEntries.length > 0) {
                String[] rgzTitle = new String[rgzEntries.length];
                for (int i = 0; i < rgzEntries.length; ++i) {
                    RgzEntry entry = rgzEntries[i];
                    // Each row is the first five characters of the entry code, five spaces, then
                    // the formatted value, so each entry code must convert to at least five
                    // characters.
                    rgzTitle[i] = FormatUtils.bytesToString(entry.entryCode).substring(0, 5) +
                            "     " + FormatUtils.formatValue(entry.getValue());
                }

                this.getString(R.string.dialog_title_rgz);
                MultiButtonDialog dialog = new MultiButtonDialog(this);
                dialog.setTitleText(this.getString(R.string.dialog_title_rgz));
                // Only the list is shown: all three buttons and the content text are hidden, and
                // tapping a row goes to RgzItemClickListener with this dialog.
                dialog.cancelButton.setVisibility(View.GONE);
                dialog.confirmButton.setVisibility(View.GONE);
                dialog.okButton.setVisibility(View.GONE);

                dialog.listView.setVisibility(View.VISIBLE);
                dialog.contentView.setVisibility(View.GONE);

                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.rgz_textview, rgzTitle);
                dialog.listView.setAdapter(adapter);
                dialog.listView.setOnItemClickListener(new RgzItemClickListener(this, dialog));
                dialog.show();
            } else {
                // With no entries, the dialog shows the no-paper text with only the ok button; any
                // loading indicator is hidden first.
                String noPaperText = this.getString(R.string.dialog_nopaper);
                LoadingIndicator.hide();
                MultiButtonDialog dialog = new MultiButtonDialog(this);
                dialog.setTitleText(this.getString(R.string.dialog_title_rgz));
                dialog.setContentText(noPaperText);
                dialog.cancelButton.setVisibility(View.GONE);
                dialog.confirmButton.setVisibility(View.GONE);
                dialog.okButton.setVisibility(View.VISIBLE);
                dialog.configureButton(2, null, new RgzCancelListener(this, dialog));
                dialog.show();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses are consumed here and return true instead of going to the default
        // handling; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
