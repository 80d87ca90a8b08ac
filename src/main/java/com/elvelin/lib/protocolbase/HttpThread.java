/*
 * Runs one request task on its own thread and posts the result, or null when the task throws, to
 * the main looper, where the listener gets it with the request's ID. The private constructor
 * leaves quickHttpRequest as the way to build one, and it starts the thread at once. mRuning and
 * mStop are volatile because the worker, the main thread and callers all touch them; mRuning turns
 * false only inside the posted runnable.
 */
package com.elvelin.lib.protocolbase;

import android.os.Handler;
import android.os.Looper;

import com.elvelin.lib.utils.LogUtils;

/**
 * 请求线程：在后台执行任务，在主线程把结果交给监听者（任务抛出异常时结果为 null）；
 * stopRuning 之后不再回调
 */
public class HttpThread extends Thread {
	/** 请求任务 */
	public interface IHttpRunnable {
		HttpResultBeanBase onRun(HttpThread t) throws Exception;
	}

	/** 结果监听，在主线程回调 */
	public interface IHttpResultListener {
		void onHttpForResult(int pID, HttpResultBeanBase pResultObj);
	}

	private final int mID;
	private final IHttpRunnable mTask;
	private final IHttpResultListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private volatile boolean mRuning = true;
	private volatile boolean mStop = false;

	private HttpThread(int pID, IHttpRunnable task, IHttpResultListener l) {
		mID = pID;
		mTask = task;
		mListener = l;
	}

	/**
	 * 创建并启动一个请求线程
	 */
	public static HttpThread quickHttpRequest(int pID, IHttpRunnable task, IHttpResultListener l) {
		HttpThread thread = new HttpThread(pID, task, l);
		thread.start();
		return thread;
	}

	@Override
	public void run() {
		HttpResultBeanBase result = null;
		try {
			result = mTask.onRun(this);
		} catch (Exception e) {
			LogUtils.e("请求失败：" + e);
		}
		final HttpResultBeanBase r = result;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mRuning = false;
				// stopRuning still suppresses the callback if it runs before this runnable, even
				// after the task has finished; a null result otherwise reaches the listener.
				if (!mStop) {
					mListener.onHttpForResult(mID, r);
				}
			}
		});
	}

	/**
	 * 该 ID 的请求是否还在进行
	 */
	public boolean isRuning(int pID) {
		return mID == pID && mRuning && !mStop;
	}

	public int getID() {
		return mID;
	}

	/**
	 * 停止：结果不再交给监听者
	 */
	public void stopRuning() {
		mStop = true;
	}

	public boolean isStopRuning() {
		return mStop;
	}
}
