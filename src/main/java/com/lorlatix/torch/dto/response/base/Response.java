/*
 * Base reply holding an integer result flag that is compared against SUCCESS (1) and FAIL (0).
 * Subclasses add their payload beside it.
 */
package com.lorlatix.torch.dto.response.base;

import java.io.Serializable;

public class Response implements Serializable {
	private static final long serialVersionUID = -2396454091646232312L;
	// 返回成功
	public static final int SUCCESS = 1;
	// 返回失败
	public static final int FAIL = 0;
	// 初始化为失败
	private int m_isResultOk;

	public int getM_isResultOk() {
		return m_isResultOk;
	}

	public void setM_isResultOk(int m_isResultOk) {
		this.m_isResultOk = m_isResultOk;
	}

}
