/*
 * Holds the numeric error codes used by the tasks in this package and maps a code to a user-facing
 * message.
 */
package com.vallato.discoverykingdom.task;

public class JsonUtil {

	public static final int ERR_NET_ERROR = 100;

	public static final int ERR_NET_TIMEOUT = 101;

	public static final int ERROR_SERVER_PARAMETER = 102;

	/**
	 * Only 100 and 102 have their own messages; 101 and every other code get the generic text.
	 */
	static String getErrMsg(int errCode) {
		String msg;
		switch (errCode) {
		case ERR_NET_ERROR:
			msg = "网络错误";
			break;
		case ERROR_SERVER_PARAMETER:
			msg = "参数错误";
			break;
		default:
			msg = "其他错误";
			break;
		}
		return msg;
	}

}
