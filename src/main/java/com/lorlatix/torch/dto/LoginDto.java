package com.lorlatix.torch.dto;

import java.io.Serializable;

/**
 * The response part of a user-name/password login reply (LoginResponse).
 */
public class LoginDto implements Serializable {
	private static final long serialVersionUID = 1L;
}
