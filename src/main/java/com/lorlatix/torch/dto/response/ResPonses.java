package com.lorlatix.torch.dto.response;

import java.io.Serializable;

/**
 * A torch.api reply whose response is of type T, as LorlatixRequestCallBack parses it.
 */
public class ResPonses<T> implements Serializable {
	private static final long serialVersionUID = 1L;
}
