/*
 * Defines what each page supplies: its root view, a request entry point, and callbacks for results
 * and errors.
 */
package com.elvelin.lib.view;

import android.view.View;

import com.elvelin.lib.protocolbase.HttpResultBeanBase;

public abstract class PagerBase {
	abstract public View getView();

	abstract public void requestDate();

	abstract public void requestFinished(int threadID, HttpResultBeanBase beanBase);

	abstract public void getDataErr(String msg);

}
