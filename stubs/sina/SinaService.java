/*
 * Stand-in for the Sina Weibo service (a sign-in service), which can't be had here: authorize()
 * grants a token that holds for a day (its expiry is written into it, so the service keeps no
 * state for it); post() takes a status while the token it is given holds, else answers with the
 * service's error. What was taken is kept in posts.
 */
package sina;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SinaService {
	private static final long LIFETIME = 24 * 3600 * 1000l;

	/** 服务收到的微博: 内容, 图片路径, 经度, 纬度 */
	public static final List<String[]> posts = new ArrayList<String[]>();

	public static String authorize() {
		return UUID.randomUUID().toString().replace("-", "") + "." + (System.currentTimeMillis() + LIFETIME);
	}

	/** 令牌的过期时间(毫秒), 不是本服务发的令牌为0 */
	public static long expiresAt(String token) {
		if (token == null || token.indexOf('.') < 0) {
			return 0;
		}
		try {
			return Long.parseLong(token.substring(token.lastIndexOf('.') + 1));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** @return null when taken, else the service's error */
	public static String post(String token, String text, String picPath, String longitude, String latitude) {
		if (expiresAt(token) <= System.currentTimeMillis()) {
			return "授权已过期，请重新绑定新浪微博！";
		}
		if (picPath != null && !new File(picPath).isFile()) {
			return "图片不存在！";
		}
		posts.add(new String[] { text, picPath, longitude, latitude });
		return null;
	}
}
