package com.elvelin.lib.db;

public interface IDBName {
	String DB_NAME = "asddb";
	/**
	 * 缓存表 Id自增长 , Type(接口标识) ,
	 * RqHashCode(请求参数hashCode),RsHashCode(请求返回值hashCode),Msg(请求返回json串)
	 * ,LastUpdateTime(上次更新时间),LastReadTime(上次读取时间)
	 */
	String TB_CACHE = "cache";
	/**
	 * 购物车 Id自增长 ,
	 *  Id 商品id; 
	 *  Title 商品名称;  
	 *  Price 售价; 
	 *  Original_Price 原价;  
	 *  Icon 图标;  
	 *  Params 规格;  
	 *  Type 类型;   
	 *  Alias;  
	 *  Num 数量;  
	 *  city 城市;  
	 *  heyue 合约;  
	 *  time 加入时间; 
	 */
	String TB_SHOPPINGCART = "shoppingcart";
}
