/*
 * Shows one month's bill. The constructor inflates the layout, looks up the value fields and
 * writes a heading from the given date string; requestFinished later fills the fields from a
 * MyBussinessBillResultBean.
 */
package com.elvelin.lib.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elvelin.lib.R;
import com.elvelin.lib.protocol.MyBussinessBillRun;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;

public class Pager_Business_bill extends PagerBase {

	private View view;
	private TextView bill_head;
	private TextView bill_month;
	private TextView bill_combo;
	private TextView bill_call;
	private TextView bill_data;
	private TextView bill_sms;
	private TextView bill_pay;
	private String date;

	public Pager_Business_bill(Context context, String date) {
		this.date = date;
		view = View.inflate(context, R.layout.lib_pager_bill_history, null);
		initView();
	}

	@Override
	public View getView() {
		return view;
	}

	private void initView() {
		bill_head = (TextView) view
				.findViewById(R.id.lib_business_bill_head);
		bill_month = (TextView) view
				.findViewById(R.id.lib_business_bill_month_value);
		bill_combo = (TextView) view
				.findViewById(R.id.lib_business_bill_combo_value);
		bill_call = (TextView) view
				.findViewById(R.id.lib_business_bill_call_value);
		bill_data = (TextView) view
				.findViewById(R.id.lib_business_bill_data_value);
		bill_sms = (TextView) view
				.findViewById(R.id.lib_business_bill_sms_value);
		bill_pay = (TextView) view
				.findViewById(R.id.lib_business_bill_pay_value);
		
		// Takes the second dash-separated field as the month, so a date shaped like year-05-day
		// shows 05; a date with no dash throws ArrayIndexOutOfBoundsException.
		bill_head.setText("你"+date.split("-")[1]+"月的账单如下：");
	}

	@Override
	public void requestDate() {

	}

	@Override
	public void requestFinished(int threadID, HttpResultBeanBase beanBase) {
		// The cast assumes the result is a MyBussinessBillResultBean; any other subtype throws
		// ClassCastException.
		MyBussinessBillRun.MyBussinessBillResultBean bean = (MyBussinessBillRun.MyBussinessBillResultBean) beanBase;
		bill_pay.setText(bean.getData().getTotal()+"元");
		// Each item is routed to one field by its name. Unmatched names are ignored, a repeated
		// name overwrites the earlier value, and fields with no matching item keep their layout
		// text.
		for(MyBussinessBillRun.MyBussinessBillResultBean.item i : bean.getData().getItems()){
			if(i.getName().equals("base")){
				bill_month.setText(i.getMoney()+"元");
			}else if(i.getName().equals("meal")){
				bill_combo.setText(i.getMoney()+"元");
			}else if(i.getName().equals("sms")){
				bill_sms.setText(i.getMoney()+"元");
			}else if(i.getName().equals("data")){
				bill_data.setText(i.getMoney()+"元");
			}else if(i.getName().equals("call")){
				bill_call.setText(i.getMoney()+"元");
			}
		}
	}

	@Override
	public void getDataErr(String msg) {

	}
}
