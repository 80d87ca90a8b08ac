/*
 * A device reply carrying only the inherited Response result flag.
 */
package com.lorlatix.torch.dto.response;

import com.lorlatix.torch.dto.response.base.Response;

public class DeviceResponse extends Response{


	private static final long serialVersionUID = 41655942164600988L;


	
}
