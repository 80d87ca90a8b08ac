/*
 * Activity base that runs HTTP requests through HttpThread and switches the screen between
 * content, a network-error view and a data-error view. onCreate registers a connectivity receiver
 * and checks the network. quickHttpRequest starts at most one running thread per request ID and
 * tracks it in httpThreadList. onHttpForResult untracks the thread and then either shows content
 * and hands the result to the subclass's onHttpResult, or shows the data-error view or a toast.
 * Threads are stopped on the back key, finish and onDestroy, and after setNetNotOpen the receiver
 * calls onRefresh once the network returns.
 */
package com.elvelin.lib.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.elvelin.lib.R;
import com.elvelin.lib.netbase.MyNetUtil;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.protocolbase.HttpThread;
import com.elvelin.lib.utils.ParamsCheckUtils;

import java.util.List;
import java.util.Stack;

/**
 * 增强型Act，加入net监听及检测、线程管理机制、onhttpresult回调
 * 有网络状态变化
 * 
 *
 */

public abstract class HttpMyActBase extends MyActBase implements HttpThread.IHttpResultListener{
	private static final String ACTION_CONNECTIVITY_CHANGE = ConnectivityManager.CONNECTIVITY_ACTION;
	private static final int SETTING_ID = -1717986919;
	/**
	 * Static, so all instances share it; once true it stays true.
	 */
	private static boolean bShowMobile = false;
	/**
	 * Set by setNetNotOpen and cleared by the receiver after it has called onRefresh once on
	 * reconnect.
	 */
	private boolean mIsRefreshWhenNetChange = false;
	private View dataError;
	private View NetError;
	private boolean bCheckNet = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.init();
		if (isMobile()) {
			bShowMobile = true;
		}
	}
	
	protected void onCreate(Bundle savedInstanceState, boolean bCheckNet) {
		super.onCreate(savedInstanceState);
		this.bCheckNet = bCheckNet;
		this.init();
	}
	
	/**
	 * Both error views must already be in the activity's view hierarchy, since listeners are
	 * attached to them without a null check. With bCheckNet on and a connection present,
	 * visibility is left as the layout sets it.
	 */
	private final void init() {
		//增加网络监听广播
		registerReceiver(updateNet, new IntentFilter(ACTION_CONNECTIVITY_CHANGE));
		dataError = findViewById(R.id.lib_my_form_base_data_error);
		NetError = findViewById(R.id.lib_my_form_base_net_error);
		dataError.findViewById(R.id.lib_error_net_btn).setOnClickListener(clickListener);
		NetError.findViewById(R.id.lib_error_netsetting_btn).setOnClickListener(clickListener);

		/** 设置网络 */
		if (bCheckNet) {
			if (!MyNetUtil.IsCanConnectNet(HttpMyActBase.this)) {
				setNetNotOpen();
			}
		} else {
			setSuccessed();
		}
	}
	
	protected final void setSuccessed() {
		dataError.setVisibility(View.GONE);
		NetError.setVisibility(View.GONE);
		mRootViewGroup.setVisibility(View.VISIBLE);
	}
	
	protected final void setNetNotOpen() {
		dataError.setVisibility(View.GONE);
		NetError.setVisibility(View.VISIBLE);
		mRootViewGroup.setVisibility(View.GONE);
		hideLoading();
		// Arms the receiver so the next CONNECTED broadcast restores content and calls onRefresh.
		mIsRefreshWhenNetChange = true;
	}
	
	protected final void set404() {
		dataError.setVisibility(View.VISIBLE);
		NetError.setVisibility(View.GONE);
		mRootViewGroup.setVisibility(View.GONE);
		hideLoading();
	}

	private boolean isMobile(){
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// a device without a mobile radio (a Wi-Fi tablet) has no such network
		NetworkInfo mobileInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileInfo == null) {
			return false;
		}
		NetworkInfo.State mobile = mobileInfo.getState();
		// CONNECTING counts as well, so a mobile link still coming up sets bShowMobile.
		return mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING;
	}
	
	/**
	 * Empty by default; subclasses override it to reissue their requests after the retry button is
	 * pressed or the network returns.
	 */
	protected void onRefresh() {}

	/** 回调 */
	private final View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int dwID = v.getId();
			if (dwID == R.id.lib_error_net_btn) {
				onRefresh();
			} else if (dwID == R.id.lib_error_netsetting_btn) {
				/** 系统网络设置 */
				MyNetUtil.SetSetting(HttpMyActBase.this, SETTING_ID);
			}
		}
	};
	
	/**
	 * Http请求的线程列表
	 */
	private final List<HttpThread> httpThreadList = new Stack<HttpThread>();

	@Override
	protected void onDestroy() {
		// The receiver registered in init is unregistered here, before super, and pending threads
		// are stopped.
		unregisterReceiver(updateNet);
		clearAndStopHttpThread();
		super.onDestroy();
	}

	@Override
	public void finish() {
		clearAndStopHttpThread();
		super.finish();
	}
	
	/** 监听返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			/** 停止请求 */
			clearAndStopHttpThread();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 判断线程是否在运行
	 */
	protected final boolean isRequest(int pID) {
		boolean bRuning = false;
		HttpThread thread = getThreadByID(pID);
		if (null != thread) {
			// Only the first thread with this ID is checked, because getThreadByID stops at the
			// first match.
			bRuning = thread.isRuning(pID);
		}
		return bRuning;
	}
	/**
	 * 快速创建请求
	 */
	protected final HttpThread quickHttpRequest(final int pID, HttpThread.IHttpRunnable pTask) {
		return quickHttpRequest(pID, pTask, false);
	}

	/**
	 * 快速创建请求
	 */
	protected final HttpThread quickHttpRequestWithOutLoading(final int pID, HttpThread.IHttpRunnable pTask) {
		// The flag is set back at once, so later requests show the loading view again.
		isShowLoading = false;
		HttpThread httpThread = quickHttpRequest(pID, pTask, false);
		isShowLoading = true;
		return httpThread;
	}

	/**
	 * 快速创建请求,并且可以选择非200时是否显示404页面
	 * @param pID
	 * @param pTask
	 * @param b404Err
	 * @return
	 */
	protected final HttpThread quickHttpRequest(final int pID, HttpThread.IHttpRunnable pTask, boolean b404Err) {
		HttpThread httpThread = null;
		// Returns null and starts nothing when there is no connection or a thread with this ID is
		// still running; a second call with ID 5 while the first is in flight yields null. The ID
		// is registered for the error page only when a thread actually starts.
		if (MyNetUtil.IsCanConnectNet(this)) {
			HttpThread thread = getThreadByID(pID);
			
			/** 如果没有该线程或该线程未在执行 */
			if (null == thread || !thread.isRuning(pID)) {
				/** 非200时显示404页面 */
				if (b404Err) {
					httpErrIDList.AddErrID(pID);
				}

				/** 显示Loading */
				if (isShowLoading) {
					showLoading();
				}
				httpThread = HttpThread.quickHttpRequest(pID, pTask, this);
				httpThreadList.add(httpThread);
			}
		}
		
		return httpThread;
	}

	/**
	 * 移走HttpThread
	 */
	protected final void removeHttpThread(int pID) {
		/** 在请求队列中找到该线程 */
		HttpThread thread = getThreadByID(pID);
		/** 找到了，移除 */
		if (null != thread) {
			// Drops the thread from tracking without stopping it.
			httpThreadList.remove(thread);
		}
	}
	
	/**
	 * 移走并停止HttpThread
	 */
	protected final void removeAndStopHttpThread(int pID) {
		/** 在请求队列中找到该线程 */
		HttpThread thread = getThreadByID(pID);
		/** 找到了，停止并移除 */
		if (null != thread) {
			thread.stopRuning();
			httpThreadList.remove(thread);
		}
	}

	/**
	 * 移走并停止全部HttpThread
	 */
	protected final void clearAndStopHttpThread() {
		for (HttpThread thread : httpThreadList) {
			thread.stopRuning();
		}
		// Cleared after the loop and not inside it, since removing during the for-each iteration
		// would throw.
		httpThreadList.clear();
	}

	/**
	 * 根据ID找到一条HttpThread，没找到为Null
	 */
	private final HttpThread getThreadByID(int pID) {
		HttpThread found = null;
		for(HttpThread thread : httpThreadList) {
			if (thread.getID() == pID) {
				found = thread;
				break;
			}
		}
		return found;
	}

	@Override
	public void onHttpForResult(int pID, HttpResultBeanBase pResultObj) {
		// Runs for every result: the loading view is hidden and the thread untracked before the
		// branch.
		hideLoading();
		removeHttpThread(pID);
		/** 设置内容 */
		if (null != pResultObj && pResultObj.isCODE_200()) {
			/** 有匹配的ID，移走 */
			if (httpErrIDList.isContainsErrID(pID)) {
				httpErrIDList.removeErrID(pID);
			}
			/** 设置可见 */
			setSuccessed();
			onHttpResult(pID, pResultObj);
		} else {
			/** 存在匹配的ID */
			if (httpErrIDList.isContainsErrID(pID)) {
				/** 404 */
				set404();
				/** 移走ID */
				httpErrIDList.removeErrID(pID);
			} else {
				// Toast text priority: a subclass message for this ID, then the default string
				// when no result arrived, then the server's message.
				if (!ParamsCheckUtils.isNull(getErrorToastMessage(pID))) {
					showToast(getErrorToastMessage(pID));
				} else if (null == pResultObj) {
					showToast(R.string.lib_error_default);
				} else {
					showToast(pResultObj.getMessage());
				}
			}
		}
	}

	/**
	 * Subclasses override this to give toast text for a request ID in place of the default
	 * choices.
	 */
	protected String getErrorToastMessage(int nErrorID){
		return null;
	}
	
	/** onHttpResult */
	protected abstract void onHttpResult(int pID, HttpResultBeanBase pResultObj);
	
	/**
	 * Http404错误信息
	 *
	 */
	private class Http404IDErr {
		//Http404ID列表
		private List<Integer> err404 = new Stack<Integer>();
		
		/**
		 * 添加请求ID
		 */
		public void AddErrID(int pID) {
			// There is no duplicate check, so an ID added twice needs two results to clear,
			// because removeErrID removes one occurrence.
			err404.add(pID);
		}
		
		/**
		 * 移除请求ID,无论是否包含
		 */
		public void removeErrID(int pID) {
			for(int i = 0; i < err404.size(); i++) {
				// pID is an int, so the Integer is unboxed and compared by value; remove(i) uses
				// the int index overload, not the object one.
				if (err404.get(i) == pID) {
					err404.remove(i);
					break;
				}
			}
		}
		
		/**
		 * 是否有该请求ID
		 * @return
		 */
		public final boolean isContainsErrID(int pID) {
			boolean bContains = false;
			for (int i = 0; i < err404.size(); i++) {
				/** 有，跳出 */
				if (err404.get(i) == pID) {
					bContains = true;
					break;
				}
			}
			return bContains;
		}
	}
	
	private Http404IDErr httpErrIDList = new Http404IDErr();
	/** 监听NET变化 */
	private final BroadcastReceiver updateNet = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo info = cManager.getActiveNetworkInfo();
				// With no active network, getActiveNetworkInfo returns null and the exception is
				// caught, so a disconnect broadcast changes nothing; only CONNECTED acts.
				switch (info.getState()) {
				case CONNECTED:
					/** 之前选择了刷新 */
					if (mIsRefreshWhenNetChange) {
						setSuccessed();
						/** 再次请求 */
						onRefresh();
						mIsRefreshWhenNetChange = false;
					}
					
					// Rechecked only while false, so the flag can turn true here but never back to
					// false.
					if (!bShowMobile) {
						if (isMobile()) {
							bShowMobile = true;
						} else {
							bShowMobile = false;
						}
					}
					
					break;
				default:
					break;
				}
			} catch (Exception e) {

			}
		}
	};
	/**
	 * Read by quickHttpRequest; quickHttpRequestWithOutLoading turns it off for one call.
	 */
	private boolean isShowLoading = true;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

}
