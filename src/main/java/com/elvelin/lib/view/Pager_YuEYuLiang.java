/*
 * Shows the user's monthly usage for calls, data and SMS. Each reply with a 200 code stores the
 * overview data, and refreshOverview turns it into three percent indicators plus total and
 * remaining texts. Replies with other codes are ignored, as is the request ID, so the last good
 * overview stays on screen.
 */
package com.elvelin.lib.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelin.lib.R;
import com.elvelin.lib.protocol.MyBussinessOverviewRun;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;

public class Pager_YuEYuLiang extends PagerBase{
	
	private View view;
	ViewGroup useStatusPanel;

	TextView callTotalText;
	TextView callRemainText;
	TextView dataTotalText;
	TextView dataRemainText;
	TextView smsTotalText;
	TextView smsRemainText;

	PercentIndicatorView callPercent;
	PercentIndicatorView dataPercent;
	PercentIndicatorView smsPercent;
	
	MyBussinessOverviewRun.MyBussinessOverviewResultBean.Data overview;//用户总览
	
	@SuppressWarnings({ "UnusedDeclaration"})
	ImageView myOrder;
	@SuppressWarnings({ "UnusedDeclaration"})
	ImageView myHistory;
	@SuppressWarnings({ "UnusedDeclaration"})
	ImageView myBusiness;
	
	private View tipView;
	
	public Pager_YuEYuLiang(Context context) {
		view = View.inflate(context, R.layout.lib_activity_my_business, null);
		initView();
	}

	@Override
	public View getView() {
		return view;
	}

	private void initView() {
		useStatusPanel =(ViewGroup)view. findViewById(R.id.lib_useStatusPannel);
		
		callTotalText = (TextView) view.findViewById(R.id.lib_callTotal);
		callRemainText = (TextView) view.findViewById(R.id.lib_callRemain);
		dataTotalText = (TextView) view.findViewById(R.id.lib_dataTotal);
		dataRemainText = (TextView) view.findViewById(R.id.lib_dataRemain);
		smsTotalText = (TextView) view.findViewById(R.id.lib_smsTotal);
		smsRemainText = (TextView) view.findViewById(R.id.lib_smsRemain);

		callPercent = (PercentIndicatorView) view.findViewById(R.id.lib_callPercent);
		dataPercent = (PercentIndicatorView) view.findViewById(R.id.lib_dataPercent);
		smsPercent = (PercentIndicatorView) view.findViewById(R.id.lib_smsPercent);
		tipView =  view.findViewById(R.id.lib_business_ll_tip);
		
	
	}

	@Override
	public void requestDate() {
		
		
	}

	@Override
	public void requestFinished(int threadID, HttpResultBeanBase httpResultBeanBase) {
		if (httpResultBeanBase.isCODE_200()) {
			MyBussinessOverviewRun.MyBussinessOverviewResultBean result = (MyBussinessOverviewRun.MyBussinessOverviewResultBean) httpResultBeanBase;
			overview = result.getData();
			refreshOverview();
		}
	}

	@Override
	public void getDataErr(String message) {
		
		
	}
	
	/**
	 * Does nothing until a successful reply has set overview.
	 */
	protected void refreshOverview() {
			if(overview!=null)
			{
				//刷新三个进度表
				int nCallPercent = 0;
				// A total of zero leaves the percent at 0 instead of dividing by zero.
				if(overview.getTalktime_total()>0)
				{
					// Integer division truncates, e.g. 30 of 200 minutes gives 3000 / 200 = 15,
					// and 1 of 3 gives 33.
					nCallPercent = overview.getTalktime_used() *100/ overview.getTalktime_total();
				}
				callPercent.setPercent(nCallPercent);
				
				int nDataPercent = 0;
				if(overview.getFlow_total()>0)
				{
					// Flow amounts are computed in double and truncated, e.g. 512.5 of 1024 MB
					// gives 50.
					nDataPercent = (int)(overview.getFlow_used() *100.0/ overview.getFlow_total());
				}
				dataPercent.setPercent(nDataPercent);
				
				int nSmsPercent = 0;
				if(overview.getSms_total()>0)
				{
					nSmsPercent = overview.getSms_used() *100/ overview.getSms_total();
				}
				smsPercent.setPercent(nSmsPercent);
				
				///////////刷新总量与剩余量的文字////////////////
				callTotalText.setText(String.format("共%d分钟", overview.getTalktime_total()));
				// Remaining is total minus used, passed on as formatted text.
				setRemainText(callRemainText,
						String.format("%d", overview.getTalktime_total()-overview.getTalktime_used()),
						"分钟");
				// %.0f rounds the megabytes to a whole number for display.
				dataTotalText.setText(String.format("共%.0fMB", overview.getFlow_total()));
				setRemainText(dataRemainText, 
						String.format("%.0f", overview.getFlow_total()-overview.getFlow_used()),
						"MB");
				smsTotalText.setText(String.format("共%d条", overview.getSms_total()));
				setRemainText(smsRemainText, 
						String.format("%d", overview.getSms_total()-overview.getSms_used()),
						"条");
			}
	}
	
	/**
	 * Wraps the value in an orange font tag between the 剩余 prefix and the unit, then renders it
	 * with Html.fromHtml.
	 */
	@SuppressWarnings("deprecation")
	private void setRemainText(TextView tv,String value,String end)
	{
		String s= ("剩余<font color=\"#f39700\">" + value +"</font>" + end);
		tv.setText(Html.fromHtml(s));
	}
	
}
