package com.lorlatix.torch.dto.response.base;

import java.io.Serializable;

/**
 * Base of the torch.api replies {"type":...,"response":...}.
 */
public class ResponseJSON implements Serializable {
	private static final long serialVersionUID = 1L;
}
