package com.lorlatix.torch.dto;

import java.io.Serializable;

/**
 * 通用的Dto对象
 */
public class IDto implements Serializable {

}
