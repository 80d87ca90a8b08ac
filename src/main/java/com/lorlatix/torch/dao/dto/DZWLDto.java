package com.lorlatix.torch.dao.dto;

/**
 * One row of the dzwl table: a watch's electronic fence.
 */
public class DZWLDto {
}
