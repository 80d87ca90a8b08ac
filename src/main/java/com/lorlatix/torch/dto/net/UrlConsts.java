/*
 * Fixed request addresses: the torch.api server entries share one host and choose the operation
 * through the method query parameter of a user, child, wifi, theme or agency action. ChildsPostion
 * points at a separate positioning host, QUERY_DEVICE is a procedure name rather than an address,
 * and GET_MSG and GET_SQUARECOLUMN are relative paths with no host.
 */
package com.lorlatix.torch.dto.net;

public class UrlConsts {
	// 登录
	public static final String LOGIN = "http://203.0.113.10:8080/torch.api/html/user.action?method=login";
	public static final String GETCODE = "http://203.0.113.10:8080/torch.api/html/user.action?method=sendCode";
	public static final String AddChild = "http://203.0.113.10:8080/torch.api/html/child.action?method=addChild";
	public static final String Childs = "http://203.0.113.10:8080/torch.api/html/child.action?method=childList";
	public static final String ChildDetails = "http://203.0.113.10:8080/torch.api/html/child.action?method=childDetails";
	public static final String DeleteChild = "http://203.0.113.10:8080/torch.api/html/child.action?method=deleteChild";
	public static final String SendWIFI = "http://203.0.113.10:8080/torch.api/html/wifi.action?method=addWifi";
	public static final String QueryWIFI = "http://203.0.113.10:8080/torch.api/html/wifi.action?method=findWifi";
	public static final String DeleteWIFI = "http://203.0.113.10:8080/torch.api/html/wifi.action?method=deleteWifi";
	public static final String UpdateWIFI = "http://203.0.113.10:8080/torch.api/html/wifi.action?method=updateWifi";
	public static final String VideoSend = "http://203.0.113.10:8080/torch.api/html/theme.action?method=uploadVideo";
	public static final String UpdateChild = "http://203.0.113.10:8080/torch.api/html/child.action?method=updateChild";
	public static final String HomePage = "http://203.0.113.10:8080/torch.api/html/agency.action?method=homePage";
	
	// 定位接口
	public static final String QUERY_DEVICE = "Proc_GetCar";
	/**
	 * queryDevice posts here with Cmd and Data body fields, unlike the action addresses, which
	 * carry their method in the query string.
	 */
	public static final String ChildsPostion = "http://203.0.113.20/JsonP.asp";
	
	public static final String GET_MSG = "msg/get";
	public static final String GET_SQUARECOLUMN = "squareColumn";
	 
}
