// Stand-in for the park's server, which can't be had here: a small working replacement, JDK only.
// It answers the app's calls (server.ServStub: POST or GET <base>/<method name> with form or query
// parameters) from the data in park-data.txt beside this file, and keeps places left, bookings and
// feedback in memory. Slots are the hours of the day it starts (local time).
// Start: java stubs/server/ParkServer.java [port]   (default 8730)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * main loads the non-blank, non-# lines of park-data.txt into data, split on | and keyed by their
 * first field. It then gives each device one slot per hour, from the slots row's second field up
 * to but not including its third. Hours listed in the device's eighth field start with zero places
 * left. handle merges the query and body parameters into one map and passes them, with the path as
 * method name, to answer, which builds JSON text with array, obj and fail. A null answer is sent
 * as 404, and a RuntimeException as a result-0 error. queuing moves one place from a slot's left
 * count to its queued count, and cancelQueuing moves it back.
 */
public class ParkServer {

	static final ZoneId ZONE = ZoneId.systemDefault();
	static final LocalDate DAY0 = LocalDate.now(ZONE); // 启动当天
	static final Map<String, List<String[]>> data = new HashMap<>(); // 记录类型 -> 各行的字段
	static final Map<String, List<long[]>> slots = new HashMap<>(); // device_id -> {开始, 结束, 剩余名额, 已排队数}
	static final List<String> feedback = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8730;
		Path file = Paths.get(System.getProperty("jdk.launcher.sourcefile", "stubs/server/ParkServer.java"))
				.resolveSibling("park-data.txt");
		for (String line : Files.readAllLines(file, UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				String[] f = line.split("\\|", -1);
				data.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
			}
		}
		String[] hours = rows("slots").get(0);
		for (String[] d : rows("device")) {
			List<String> full = Arrays.asList(d[7].split(","));
			List<long[]> list = new ArrayList<>();
			for (int h = Integer.parseInt(hours[1]); h < Integer.parseInt(hours[2]); h++) {
				list.add(new long[] { at(h), at(h + 1), full.contains("" + h) ? 0 : Long.parseLong(d[6]), 0 });
			}
			slots.put(d[1], list);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ParkServer::handle); // 单线程处理，状态无需加锁
		server.start();
		System.out.println("ParkServer: http://127.0.0.1:" + port + "/ , slots of " + DAY0 + ", data " + file);
	}

	static void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestURI().getPath().substring(1);
		Map<String, String> p = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
		for (String kv : ((query == null ? "" : query) + "&" + body).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
		}
		String answer;
		try {
			answer = answer(method, p);
		} catch (RuntimeException e) { // 缺少或不合格式的参数
			answer = fail("参数错误");
		}
		System.out.println(method + " " + p + " -> " + (answer == null ? "404"
				: answer.length() > 160 ? answer.substring(0, 160) + "..." : answer));
		byte[] bytes = (answer == null ? "no such method" : answer).getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "application/json; charset=utf-8");
		ex.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	static String answer(String method, Map<String, String> p) {
		switch (method) {
		case "getHomeAd":
			return array(rows("ad"), a -> obj("title", a[1], "img_url", a[2], "web_url", a[3]));
		case "getHomeNews":
			return news(n -> true, p);
		case "getPreferentialList":
			return news(n -> n[2].equals("3"), p);
		case "getShebeiList":
			return array(rows("device"), d -> obj("device_id", d[1], "device_name", d[2], "device_url", d[3],
					"device_type", d[4], "device_info", d[5]));
		case "getShebeiTimeList":
			if (!slots.containsKey(p.get("deviceid"))) {
				return fail("没有该设备");
			}
			return array(slots.get(p.get("deviceid")), s -> obj("start_time", "" + s[0], "end_time", "" + s[1],
					"last_num", "" + s[2]));
		case "queuing":
			return queuing(p);
		case "cannelQueuing":
			long[] s = slot(p);
			if (s == null || s[3] == 0) {
				return fail("没有该时间段的排队记录");
			}
			s[2]++;
			s[3]--;
			return "{\"result\":1}";
		case "feedback":
			feedback.add(p.get("content") + " / " + p.get("phone"));
			System.out.println("FEEDBACK #" + feedback.size() + " from " + p.get("phone") + ": " + p.get("content"));
			return "{\"result\":1}";
		case "getPerform":
			return array(rows("show"), w -> obj("show_id", w[1], "show_title", w[2], "show_type", w[3],
					"show_pic_url", w[5], "show_url", w[6]));
		case "getPerformTime":
			LocalDate day = Instant.ofEpochSecond(Long.parseLong(p.get("day"))).atZone(ZONE).toLocalDate();
			String offset = "" + ChronoUnit.DAYS.between(DAY0, day);
			return array(filter(rows("show"), w -> Arrays.asList(w[8].split(",")).contains(offset)),
					w -> obj("show_id", w[1], "show_title", w[2], "show_type", w[3], "show_place", w[4],
							"show_time", w[7].replace(",", "</br>"), "show_pic_url", w[5], "show_url", w[6]));
		case "getMapItem":
			return mapItem(p.get("perform_type"), p.get("device_id"));
		default:
			return null;
		}
	}

	// newsid 为 "0" 时从最新的开始，否则取比该编号旧的条目，最多 limtcount 条
	static String news(Predicate<String[]> kind, Map<String, String> p) {
		int after = p.get("newsid").equals("0") ? Integer.MAX_VALUE : Integer.parseInt(p.get("newsid"));
		List<String[]> list = filter(rows("news"), n -> kind.test(n) && Integer.parseInt(n[1]) < after);
		list.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
		list = list.subList(0, Math.min(list.size(), Integer.parseInt(p.get("limtcount"))));
		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
		return array(list, n -> obj("news_id", n[1], "news_flag", n[2], "news_title", n[4], "news_info", n[5],
				"news_pic_url", n[6], "news_url", n[7],
				"news_public_time", "" + LocalDateTime.parse(n[3], f).atZone(ZONE).toEpochSecond()));
	}

	static String queuing(Map<String, String> p) {
		String[] d = device(p.get("deviceid"));
		long[] s = slot(p);
		String refused = d == null ? "没有该设备" : d[4].equals("0") ? "设备已关闭，无法排队"
				: s == null ? "没有该时间段" : s[2] <= 0 ? "此时间段名额已满，无法排队"
				: s[1] * 1000 < System.currentTimeMillis() ? "该时间段已过，无法排队" : null;
		if (refused != null) {
			return "{\"result\":1,\"data\":" + obj("content", refused, "queue_type", "0") + "}";
		}
		s[2]--;
		s[3]++;
		String when = hm(s[0]) + "-" + hm(s[1]);
		return "{\"result\":1,\"data\":" + obj("content", "排队成功，请于" + when + "到" + d[2] + "入场", "queue_type", "1") + "}";
	}

	// 地图上的项目：图片和能否排队；关闭的设备回答“设备已关闭”
	static String mapItem(String type, String id) {
		List<String[]> pic = filter(rows("pic"), r -> r[1].equals(type) && r[2].equals(id));
		if (pic.isEmpty()) {
			return fail("没有该项目的信息");
		}
		String[] d = device(id);
		if (type.equals("device") && d != null && d[4].equals("0")) {
			return fail("设备已关闭");
		}
		List<String> urls = pic.get(0)[3].isEmpty() ? Collections.emptyList() : Arrays.asList(pic.get(0)[3].split(","));
		return "{\"result\":1,\"data\":{\"pic_url\":[" + urls.stream().map(ParkServer::q).collect(Collectors.joining(","))
				+ "],\"queue_type\":" + q(type.equals("device") && d != null ? "1" : "0") + "}}";
	}

	static String[] device(String id) {
		List<String[]> d = filter(rows("device"), r -> r[1].equals(id));
		return d.isEmpty() ? null : d.get(0);
	}

	static long[] slot(Map<String, String> p) {
		for (long[] s : slots.getOrDefault(p.get("deviceid"), Collections.emptyList())) {
			if (("" + s[0]).equals(p.get("starttime")) && ("" + s[1]).equals(p.get("endtime"))) {
				return s;
			}
		}
		return null;
	}

	static List<String[]> rows(String kind) {
		return data.getOrDefault(kind, Collections.emptyList());
	}

	static <T> List<T> filter(List<T> list, Predicate<T> keep) {
		return list.stream().filter(keep).collect(Collectors.toList());
	}

	static long at(int hour) { // 启动当天该整点的秒数
		return DAY0.atStartOfDay(ZONE).plusHours(hour).toEpochSecond();
	}

	static String hm(long seconds) {
		return DateTimeFormatter.ofPattern("HH:mm").format(Instant.ofEpochSecond(seconds).atZone(ZONE));
	}

	static <T> String array(List<T> list, Function<T, String> item) {
		return "{\"result\":1,\"data\":[" + list.stream().map(item).collect(Collectors.joining(",")) + "]}";
	}

	static String fail(String msg) {
		return "{\"result\":0,\"msg\":" + q(msg) + "}";
	}

	static String obj(String... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			b.append(i == 0 ? "" : ",").append(q(kv[i])).append(':').append(q(kv[i + 1]));
		}
		return b.append('}').toString();
	}

	static String q(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

}
