/*
 * Declares one call per server operation. ServImpl maps each call to a form POST named after the
 * method and returns the raw JSON text for callers to parse. Every argument is passed as a string,
 * including ids, counts and times.
 */
package com.vallato.discoverykingdom.server;

/**
 * 公园服务器接口：每个方法返回服务器的 JSON 文本
 * ({"result":1,"data":...} 或 {"result":0,"msg":"..."})。
 */
public interface ServStub {

	String getHomeAd();

	String getHomeNews(String newsid, String limtcount);

	String getPreferentialList(String newsid, String limtcount);

	String getShebeiList();

	String getShebeiTimeList(String deviceid);

	String queuing(String deviceid, String starttime, String endtime);

	String cannelQueuing(String deviceid, String starttime, String endtime);

	String feedback(String content, String phone);

	String getPerform();

	String getPerformTime(String day);

	String getMapItem(String perform_type, String device_id);

}
