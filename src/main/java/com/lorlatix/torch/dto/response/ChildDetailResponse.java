/*
 * Wraps a ChildDetailDto under the field response, on top of the ResponseJSON base, so one
 * child-detail reply deserializes into this object.
 */
package com.lorlatix.torch.dto.response;

import com.lorlatix.torch.dto.ChildDetailDto;
import com.lorlatix.torch.dto.response.base.ResponseJSON;

public class ChildDetailResponse extends ResponseJSON{
	private static final long serialVersionUID = 2255167177229040562L;
	private ChildDetailDto response;

	public ChildDetailDto getResponse() {
		return response;
	}

	public void setResponse(ChildDetailDto response) {
		this.response = response;
	}
}
