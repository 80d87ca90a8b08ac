/*
 * Lets the user pick a top-up amount and a number, places an order, pays it in an embedded web
 * page, then checks the order's state. The form sets amount, and confirm() validates the input and
 * swaps in a confirmation view. That view's pay button either creates the order (ID_CHARGE) or
 * reopens the page of the existing order. onHttpResult stores the order and shows its page for
 * ID_CHARGE; any other id is treated as a state reply, which either finishes the activity or
 * returns to confirmation. The order field persists across these steps, so repeated pay taps reuse
 * one order instead of creating another.
 */
package com.elvelin.lib.act;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elvelin.lib.R;
import com.elvelin.lib.adapter.MyAdapterBaseAbs;
import com.elvelin.lib.base.HttpLoginMyActBase;
import com.elvelin.lib.bean.DataInstance;
import com.elvelin.lib.protocol.MyBussinessChargeRun;
import com.elvelin.lib.protocol.MyBussinessChargeStateRun;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.utils.RegexUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 手机充值：号码、充值金额，确认后下单，在支付宝网页支付页面付款；离开支付页面时查询订单是否已支付
 */
public class MyBusinessChargeAct extends HttpLoginMyActBase {

	/** 可选的充值金额（元） */
	private static final List<Integer> AMOUNTS = Arrays.asList(30, 50, 100, 200, 300, 500);

	private EditText mobileText;
	private TextView priceText;
	private View confirmView;
	private String mobile;
	/**
	 * Zero means no option has been picked, since every entry of AMOUNTS is positive.
	 */
	private int amount = 0;
	/** 未支付的订单：再次支付时仍用它 */
	private MyBussinessChargeRun.ChargeOrderBean.Data order;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav("手机充值");
		addViewFillInRoot(R.layout.lib_activity_mybusiness_charge);
		mobileText = (EditText) findViewById(R.id.lib_mobileText);
		priceText = (TextView) findViewById(R.id.lib_priceText);
		if (DataInstance.getInstance().isMobileLogin()) {
			mobileText.setText(DataInstance.getInstance().getDisplay_name());
		}
		GridView options = (GridView) findViewById(R.id.lib_charge_option);
		options.setAdapter(new MyAdapterBaseAbs<Integer>(AMOUNTS) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater(R.layout.lib_charge_item);
				}
				((TextView) convertView.findViewById(R.id.lib_charge_item1)).setText(getItem(position) + "元");
				((TextView) convertView.findViewById(R.id.lib_charge_item2)).setText("售价" + price(getItem(position)));
				return convertView;
			}
		});
		options.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes AMOUNTS directly, because the adapter was built over
				// that same list.
				amount = AMOUNTS.get(position);
				priceText.setText(price(amount));
			}
		});
		findViewById(R.id.lib_chargeButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirm();
			}
		});
	}

	/**
	 * Formats whole yuan with two decimals, so 50 becomes "50.00元". The sale price shown is the
	 * face value itself.
	 */
	private static String price(int amount) {
		return String.format("%.2f元", (double) amount);
	}

	private void confirm() {
		String number = mobileText.getText().toString().trim();
		// The amount is checked before the number, so when neither is set only the amount toast
		// appears.
		if (amount == 0) {
			showToast(R.string.lib_payment_selnothing);
		} else if (!RegexUtils.isMobileNO(number)) {
			showToast("请输入正确的手机号码");
		} else {
			mobile = number;
			// The confirmation view is rebuilt on each confirm so that it shows the current number
			// and amount.
			confirmView = getLayoutInflater(R.layout.lib_activity_mybusiness_charge_confirm);
			((TextView) confirmView.findViewById(R.id.lib_mobileText)).setText(mobile);
			((TextView) confirmView.findViewById(R.id.lib_amountText)).setText(amount + "元");
			((TextView) confirmView.findViewById(R.id.lib_moneyText)).setText(price(amount));
			confirmView.findViewById(R.id.lib_payButton).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A null order means none has been placed yet. Once an order exists, the pay
					// button only reopens its page.
					if (order == null) {
						quickHttpRequest(ThreadID.ID_CHARGE, new MyBussinessChargeRun(mobile, amount));
					} else {
						showPayPage();
					}
				}
			});
			showConfirm();
		}
	}

	private void showConfirm() {
		addTextNav(getString(R.string.lib_charge_confirm));
		replaceFillInRoot(confirmView);
	}

	/** 支付宝网页支付：返回时查询订单的支付状态 */
	private void showPayPage() {
		// Loads pay_url from the stored order, so this must only run after order has been set.
		View page = getLayoutInflater(R.layout.lib_browser_context);
		WebView web = (WebView) page.findViewById(R.id.webview);
		web.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
		// to another app.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(order.getPay_url());
		// The listener given to the navigation bar asks the server for the order's state under
		// ID_CHARGE_STATE. That reply decides whether the activity finishes.
		addTextNav(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				quickHttpRequest(ThreadID.ID_CHARGE_STATE, new MyBussinessChargeStateRun(order.getOrder_no()));
			}
		}, null, getString(R.string.lib_alipay_web_pay), 0, -1);
		replaceFillInRoot(page);
	}

	@Override
	protected void onHttpResult(int pID, HttpResultBeanBase pResultObj) {
		// Both request kinds answer with ChargeOrderBean, so every result is cast the same way
		// before branching on the id.
		MyBussinessChargeRun.ChargeOrderBean.Data data = ((MyBussinessChargeRun.ChargeOrderBean) pResultObj).getData();
		if (pID == ThreadID.ID_CHARGE) {
			order = data;
			showPayPage();
		} else if ("paid".equals(data.getState())) {
			showToast("充值成功，当前余额" + data.getBalance() + "元");
			finish();
		} else {
			showToast("订单未支付");
			// Returning to confirmation keeps order, so tapping pay again reopens the same order's
			// page.
			showConfirm();
		}
	}
}
