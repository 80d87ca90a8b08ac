/*
 * Pairs the inherited Response result flag with a LoginDto payload held under the field response,
 * so one login reply yields both.
 */
package com.lorlatix.torch.dto.response;

import com.lorlatix.torch.dto.LoginDto;
import com.lorlatix.torch.dto.response.base.Response;

public class LoginResponse extends Response{
	
	private static final long serialVersionUID = -7702788861394680523L;
	private LoginDto response;
	public LoginDto getResponse() {
		return response;
	}
	public void setResponse(LoginDto response) {
		this.response = response;
	}
	
	
}
