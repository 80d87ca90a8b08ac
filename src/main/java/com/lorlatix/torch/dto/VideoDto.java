/*
 * Empty class; it declares no fields or methods.
 */
package com.lorlatix.torch.dto;

public class VideoDto {
	
}
