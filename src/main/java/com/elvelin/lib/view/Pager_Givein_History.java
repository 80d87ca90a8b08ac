/*
 * Shows the list of past transfers. The constructor inflates the layout and binds an adapter over
 * an empty list, with an empty view shown while there are no rows. requestFinished and resreshData
 * both cast the response to Givein_history_bean, pass its resource list to the adapter and refresh
 * it. resreshData swaps a null response for an empty list, while requestFinished keeps the current
 * rows.
 */
package com.elvelin.lib.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.elvelin.lib.R;
import com.elvelin.lib.adapter.Givein_history_adapter;
import com.elvelin.lib.protocol.Givein_hostory_Run;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;

import java.util.ArrayList;

public class Pager_Givein_History extends PagerBase {
	private View view;
	private Context context;
	
	private ArrayList<Givein_hostory_Run.Givein_history_bean.Data.Item> items ;
	private ListView listView;
	private Givein_history_adapter adapter;
	private Givein_hostory_Run.Givein_history_bean bean ;
	
	public Pager_Givein_History(Context context) {
		this.context = context;
		view = View.inflate(context, R.layout.lib_pager_givein_history, null);
		findView();
		initView();
	}
	private void findView() {
		listView = (ListView) view.findViewById(R.id.lib_pager_givein_history_listview);
	
	}
	private void initView() {
		// This view is displayed in place of the list whenever the adapter has no rows.
		listView.setEmptyView(view.findViewById(R.id.lib_pager_charge_history_listview_empty));
		items = new ArrayList<Givein_hostory_Run.Givein_history_bean.Data.Item>();
		adapter = new Givein_history_adapter(context, items);
		listView.setAdapter(adapter);
	}
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void requestDate() {
	}
	@Override
	public void requestFinished(int ThreadID,
			HttpResultBeanBase httpResultBeanBase) {
		// ThreadID is not checked, so any response is cast here, and a bean of another type throws
		// ClassCastException.
		bean = (Givein_hostory_Run.Givein_history_bean) httpResultBeanBase ;
		if(bean != null){
			adapter.setData(bean.getData().getResourceInfo());
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	public void getDataErr(String Err) {
	}
int total;
	public void resreshData(HttpResultBeanBase httpResultBeanBase) {
		bean = (Givein_hostory_Run.Givein_history_bean) httpResultBeanBase ;
		// A null response clears the list rather than keeping the old rows.
		if(bean == null ){
			adapter.setData(new ArrayList<Givein_hostory_Run.Givein_history_bean.Data.Item>());
		}else{
			adapter.setData(bean.getData().getResourceInfo());
		}
		adapter.notifyDataSetChanged();
	}

}
