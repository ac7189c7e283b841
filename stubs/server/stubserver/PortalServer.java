// Stands in for the app's backend server (the portal at www.recipes-portal.example and the other
// hosts the app names): the JVM's http proxy points here, and every answer is computed from
// in-memory state seeded at start.
package stubserver;

import static stubserver.Json.obj;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class PortalServer {

	static final String HOST = "http://www.recipes-portal.example";
	static final int PAGE = 15;
	public static int version = 2;
	static final String[] NOMINATES = { "1", "2", "3", "4" };

	// Indexed by like_type: 1 dish, 2 shop, 3 ingredient, 4 news, 5 chef.
	static final String[] KIND = { "", "名菜", "名店", "食材", "资讯", "名厨" };
	static final String[] NAME = { "", "food_name", "shop_name", "ngredients_name", "news_title", "nick_name" };
	static final String[] VIEWS = { "", "food_point", "shop_click", "ngredients_point", "point", "click" };
	static final String[] LIKES = { "", "food_like", "shop_like", "ngredients_like", "news_like", "chefinfo_like" };
	static final String[] COMMENTS = { "", "food_comment", "shop_comment", null, "comment_num", null };
	static final String[] PIC = { "", "img", "shop_pic", "img", "newpicname", "picgd" };
	static final String[] TEXT = { "", "jianjie", "shop_lead", "introduc", "new_lead", "jianjie" };
	static final String[] SOURCE = { "", "laiyuan", "shop_source", "laiyuan", "source", "source" };
	static final String[] LINK = { "", "laiyuanlink", "shop_source_link", "laiyuanlink", "sourcelink", "link" };
	static final String[] TIME = { "", "add_time", "dateline", "add_time", "addtime", "addtime" };
	/** Folder under /Public/Nuploads/ and the field naming the picture there, by like_type. */
	static final String[][] PICS = { {}, { "food", "img", "food", "cimg" }, { "shop", "shop_pic" }, { "ngredients", "img" },
			{ "NewsImage", "newpicname" }, { "gd", "picgd", "chef", "pic" } };
	/** Comment type (0 news, 1 dish, 2 shop) to like_type. */
	static final int[] COMMENT_KIND = { 4, 1, 2 };

	static class Item {
		int kind, id, views;
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		List<Object> steps = new ArrayList<Object>();
	}

	static class User {
		int id, sex = -1, duty = -1, cuisine = -1;
		String email, password, code, nick = "", pic = "", birthday = "", unit = "", link = "", address = "",
				province = "", city = "";
		boolean active, disabled;

		String shown() {
			return nick.isEmpty() ? email : nick;
		}
	}

	static class Fav {
		int uid, kind, id, time;
	}

	static class Comment {
		int id, uid, type, tid, time;
		String text;
	}

	static class Reply {
		int id, cid, uid, to, time;
		String text;
	}

	static class Req {
		String method, path, sid, client;
		Map<String, String> p = new HashMap<String, String>();
		byte[] file;
		String fileName, fileType;
		User user;

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		int num(String k, int def) {
			try {
				return Integer.parseInt(get(k).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	static class Resp {
		int code = 200;
		String type;
		byte[] body;
		String cookie;

		Resp(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}

	private final SecureRandom random = new SecureRandom();
	@SuppressWarnings("unchecked")
	final List<Item>[] items = new List[6];
	final List<User> users = new ArrayList<User>();
	final List<Fav> favs = new ArrayList<Fav>();
	final List<Comment> comments = new ArrayList<Comment>();
	final List<Reply> replies = new ArrayList<Reply>();
	final Map<String, Integer> logins = new HashMap<String, Integer>();
	final Map<String, Long> feedback = new HashMap<String, Long>();
	final List<String> opinions = new ArrayList<String>();
	final Map<String, byte[]> pics = new HashMap<String, byte[]>();
	final Map<String, String> picTypes = new HashMap<String, String>();
	/** The seeded items' pictures, as folder/name. */
	final List<String> itemPics = new ArrayList<String>();
	private int nextComment = 1, nextReply = 1, nextPic = 1;
	private volatile String lastMail;
	private HttpServer server;
	private ExecutorService pool;

	public static PortalServer start(int port) {
		PortalServer s = new PortalServer();
		for (int k = 1; k <= 5; k++) s.items[k] = new ArrayList<Item>();
		Seed.fill(s);
		try {
			s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		s.pool = Executors.newCachedThreadPool();
		s.server.setExecutor(s.pool);
		s.server.createContext("/", s::handle);
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public String lastMail() {
		return lastMail;
	}

	public static void main(String[] args) {
		PortalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println(s.port());
	}

	// ---- seeding ----

	Item add(int kind, int id, int views, Object... kv) {
		Item it = new Item();
		it.kind = kind;
		it.id = id;
		it.views = views;
		it.f.putAll(obj(kv));
		items[kind].add(it);
		for (int i = 0; i < PICS[kind].length; i += 2) itemPics.add(PICS[kind][i] + "/" + it.f.get(PICS[kind][i + 1]));
		return it;
	}

	User user(String email, String password, boolean active) {
		User u = new User();
		u.id = users.size() + 1;
		u.email = email;
		u.password = password;
		u.active = active;
		if (!active) u.code = token();
		users.add(u);
		return u;
	}

	void fav(int uid, int kind, int id, int time) {
		Fav f = new Fav();
		f.uid = uid;
		f.kind = kind;
		f.id = id;
		f.time = time;
		favs.add(0, f);
	}

	Comment comment(int uid, int type, int tid, String text, int time) {
		Comment c = new Comment();
		c.id = nextComment++;
		c.uid = uid;
		c.type = type;
		c.tid = tid;
		c.text = text;
		c.time = time;
		comments.add(0, c);
		return c;
	}

	Reply reply(int cid, int uid, int to, String text, int time) {
		Reply r = new Reply();
		r.id = nextReply++;
		r.cid = cid;
		r.uid = uid;
		r.to = to;
		r.text = text;
		r.time = time;
		replies.add(r);
		return r;
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		Resp res;
		try {
			URI uri = ex.getRequestURI();
			Req r = new Req();
			r.method = ex.getRequestMethod();
			r.path = uri.getPath().replaceAll("/{2,}", "/");
			if (r.path.length() > 1 && r.path.endsWith("/")) r.path = r.path.substring(0, r.path.length() - 1);
			r.client = ex.getRemoteAddress().getAddress().getHostAddress();
			form(uri.getRawQuery(), r.p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/form-data")) {
				multipart(body, ct, r);
			} else {
				form(new String(body, StandardCharsets.UTF_8), r.p);
			}
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			Matcher m = cookie == null ? null : Pattern.compile("psid=(\\w+)").matcher(cookie);
			if (m != null && m.find()) r.sid = m.group(1);
			synchronized (this) {
				Integer uid = r.sid == null ? null : logins.get(r.sid);
				r.user = uid == null ? null : users.get(uid - 1);
				res = route(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = text(500, "0");
		}
		ex.getResponseHeaders().set("Content-Type", res.type);
		if (res.cookie != null) ex.getResponseHeaders().add("Set-Cookie", "psid=" + res.cookie + "; Path=/");
		ex.sendResponseHeaders(res.code, res.body.length == 0 ? -1 : res.body.length);
		ex.getResponseBody().write(res.body);
		ex.close();
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			String k = e < 0 ? kv : kv.substring(0, e), v = e < 0 ? "" : kv.substring(e + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void multipart(byte[] body, String ct, Req r) {
		String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
		String s = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + boundary;
		int pos = s.indexOf(delim);
		while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
			int next = s.indexOf(delim, pos + delim.length());
			if (next < 0) break;
			String part = s.substring(pos + delim.length() + 2, next - 2);
			int he = part.indexOf("\r\n\r\n");
			String head = part.substring(0, he);
			byte[] data = part.substring(he + 4).getBytes(StandardCharsets.ISO_8859_1);
			String name = attr(head, "name"), file = attr(head, "filename");
			if (file != null && "pic".equals(name)) {
				r.file = data;
				r.fileName = file;
				Matcher m = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
				r.fileType = m.find() ? m.group(1).trim() : "image/jpeg";
			} else if (name != null && file == null) {
				r.p.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("(?<![a-z])" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static Resp text(int code, String s) {
		return new Resp(code, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	private static Resp text(String s) {
		return text(200, s);
	}

	private static Resp json(Object o) {
		return new Resp(200, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
	}

	private static Resp html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>";
		return new Resp(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private Resp route(Req r) {
		String path = r.path;
		if (path.startsWith("/Public/Nuploads/headpic/")) return headpic(path.substring(25));
		if (path.startsWith("/Public/Nuploads/")) return itemPic(path.substring(17));
		switch (path) {
		case "/m/news/news/type": return list(r, 4, "news", "new");
		case "/m/food/index": return list(r, 1, "foods", "food");
		case "/m/chef/index": return list(r, 5, "chefinfos", "chefinfo");
		case "/m/shop/index": return list(r, 2, "shops", "shop");
		case "/m/ngredients/index": return list(r, 3, "ingredients", "ingredient");
		case "/m/news/view": return detail(r, 4, "new");
		case "/m/food/view": return detail(r, 1, "food");
		case "/m/chef/view": return detail(r, 5, "chefinfo");
		case "/m/Shop/view": return detail(r, 2, "shop");
		case "/m/ngredients/view": return detail(r, 3, "ingredients");
		case "/m/food/view1": {
			Item it = find(1, r.num("id", 0));
			return it == null ? text(404, "0") : json(obj("photos", it.steps));
		}
		case "/m/news/edit_news": return nominates();
		case "/m/usr/dologin": return login(r);
		case "/m/usr/logout":
			if (r.sid != null) logins.remove(r.sid);
			return text("1");
		case "/m/usr/getLoginUser": return r.user == null ? text("0") : json(obj("userinfo", userInfo(r.user)));
		case "/m/usr/regmail": {
			String email = r.get("email").trim();
			return text(email.isEmpty() ? "3" : byEmail(email) != null ? "2" : "1");
		}
		case "/m/usr/adduser": return addUser(r);
		case "/m/usr/activate": return activate(r);
		case "/m/usr/findpwd": return findPwd(r);
		case "/m/usr/check_pwd":
			return text(r.user == null ? "0" : r.user.password.equals(r.get("usr_password")) ? "1" : "2");
		case "/m/usr/repwd":
			if (r.user == null || r.get("usr_password").isEmpty()) return text("2");
			r.user.password = r.get("usr_password");
			return text("1");
		case "/m/usr/alterinfo": return alterInfo(r);
		case "/m/usr/beforeupdate": return beforeUpdate();
		case "/m/usr/uploadpic": return upload(r);
		case "/m/usr/favoriteslist": return favourites(r);
		case "/m/usr/dellike": {
			Fav f = r.user == null ? null : findFav(r.user.id, r.num("type", 0), r.num("id", 0));
			return text(f != null && favs.remove(f) ? "1" : "0");
		}
		case "/m/common/addlike": return addLike(r);
		// Only version follows the static field; version_name stays "1.1" and the update notes
		// stay fixed, whatever version is set to.
		case "/m/common/getVersion":
			return json(obj("version", obj("id", 1, "version", version, "version_name", "1.1", "info",
					"修复了已知问题,提升了列表加载速度。")));
		case "/m/common/download": return download();
		case "/m/comments/addcontent": return addContent(r);
		case "/m/comments/comment": return itemComments(r);
		case "/m/comments/publishst": return published(r);
		case "/m/comments/replyst": return replied(r);
		case "/m/comments/dels": return delete(r);
		case "/m/public/subfeed": return subfeed(r);
		default: return text(404, "0");
		}
	}

	// ---- content ----

	Item find(int kind, int id) {
		for (Item it : items[kind]) {
			if (it.id == id) return it;
		}
		return null;
	}

	private <T> List<T> page(List<T> all, Req r) {
		int p = Math.max(1, r.num("p", 1));
		int from = Math.min(all.size(), (p - 1) * PAGE);
		return all.subList(from, Math.min(all.size(), from + PAGE));
	}

	private int likes(int kind, int id) {
		int n = 0;
		for (Fav f : favs) {
			if (f.kind == kind && f.id == id) n++;
		}
		return n;
	}

	private int commentCount(int kind, int id) {
		int n = 0;
		for (Comment c : comments) {
			if (COMMENT_KIND[c.type] == kind && c.tid == id) n++;
		}
		return n;
	}

	private Map<String, Object> view(Item it, User u, boolean detail) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", it.id);
		m.putAll(it.f);
		m.put(VIEWS[it.kind], it.views);
		m.put(LIKES[it.kind], likes(it.kind, it.id));
		m.put("likestatus", u != null && findFav(u.id, it.kind, it.id) != null ? 1 : 0);
		if (COMMENTS[it.kind] != null) {
			int n = commentCount(it.kind, it.id);
			// the shop list gives its count as a string, the shop detail as a number
			m.put(COMMENTS[it.kind], it.kind == 2 && !detail ? (Object) String.valueOf(n) : (Object) n);
		}
		if (detail) {
			List<Item> all = items[it.kind];
			int i = all.indexOf(it);
			m.put("prev", i > 0 ? String.valueOf(all.get(i - 1).id) : null);
			m.put("next", i < all.size() - 1 ? String.valueOf(all.get(i + 1).id) : null);
		}
		return m;
	}

	private Resp list(Req r, int kind, String arrayKey, String key) {
		String search = r.get("search").trim();
		List<Item> found = new ArrayList<Item>();
		for (Item it : items[kind]) {
			if (((String) it.f.get(NAME[kind])).contains(search)) found.add(it);
		}
		List<Object> out = new ArrayList<Object>();
		for (Item it : page(found, r)) out.add(obj(key, view(it, r.user, false)));
		return json(obj(arrayKey, out));
	}

	private Resp detail(Req r, int kind, String key) {
		Item it = find(kind, r.num("id", 0));
		if (it == null) return text(404, "0");
		it.views++;
		return json(obj(key, view(it, r.user, true)));
	}

	private Resp nominates() {
		List<Object> out = new ArrayList<Object>();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		for (String id : NOMINATES) {
			Item it = find(4, Integer.parseInt(id));
			if (it == null || out.size() == 4) continue;
			out.add(obj("id", it.id, "edit_name", it.f.get("news_title"), "editpic", it.f.get("newpicname"), "creat_time",
					day.format(new Date((Integer) it.f.get("addtime") * 1000L))));
		}
		return json(obj("editnews", out));
	}

	// ---- accounts ----

	private String token() {
		return String.format("%016x", random.nextLong());
	}

	private User byEmail(String email) {
		for (User u : users) {
			if (u.email.equalsIgnoreCase(email)) return u;
		}
		return null;
	}

	/**
	 * Sends no mail: the message replaces the one lastMail returns and is printed to standard
	 * output, where a real server would deliver it to the address.
	 */
	private void mail(String to, String subject, String body) {
		lastMail = "To: " + to + "\nSubject: " + subject + "\n\n" + body;
		System.out.println("---- mail ----\n" + lastMail + "\n--------------");
	}

	private Resp login(Req r) {
		User u = byEmail(r.get("name").trim());
		if (u == null || u.disabled) return text("1");
		if (!u.password.equals(r.get("password"))) return text("2");
		if (!u.active) return text("3");
		Resp res = text("4");
		res.cookie = token();
		logins.put(res.cookie, u.id);
		return res;
	}

	private Map<String, Object> userInfo(User u) {
		int collect = 0, said = 0;
		for (Fav f : favs) {
			if (f.uid == u.id) collect++;
		}
		for (Comment c : comments) {
			if (c.uid == u.id) said++;
		}
		for (Reply x : replies) {
			if (x.uid == u.id) said++;
		}
		String[] texts = { u.nick, u.pic, u.birthday, u.unit, u.link, u.address, u.province, u.city };
		int filled = (u.sex >= 0 ? 1 : 0) + (u.duty >= 0 ? 1 : 0) + (u.cuisine >= 0 ? 1 : 0);
		for (String t : texts) {
			if (!t.isEmpty()) filled++;
		}
		return obj("id", u.id, "usr_name", u.email, "usr_email", u.email, "usr_pic", u.pic, "usr_collect", collect,
				"usr_comment", said, "nick_name", u.nick, "sex", u.sex < 0 ? null : u.sex, "birthday", u.birthday, "finish",
				String.valueOf(filled * 100 / (texts.length + 3)), "cuisine", u.cuisine < 0 ? null : u.cuisine, "duty",
				u.duty < 0 ? null : u.duty, "unit", u.unit, "usr_address_province",
				u.province.isEmpty() ? "" : (Object) Integer.valueOf(u.province), "usr_address_city",
				u.city.isEmpty() ? "" : (Object) Integer.valueOf(u.city), "link", u.link, "usr_address", u.address);
	}

	private Resp addUser(Req r) {
		String email = r.get("usr_email").trim(), pwd = r.get("usr_password");
		if (byEmail(email) != null) return text("4");
		if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) return text("2");
		if (pwd.isEmpty()) return text("3");
		User u = user(email, pwd, false);
		mail(email, "账号激活", "请打开以下链接激活账号:\n" + HOST + "/m/usr/activate?code=" + u.code);
		return text("1");
	}

	private Resp activate(Req r) {
		String code = r.get("code");
		for (User u : users) {
			if (u.code != null && u.code.equals(code)) {
				u.code = null;
				u.active = true;
				return html("账号已激活", "<p>" + u.email + " 已激活,请返回应用登录。</p>");
			}
		}
		return html("激活失败", "<p>激活链接无效或已使用。</p>");
	}

	private Resp findPwd(Req r) {
		String form = "<form method=\"post\" action=\"/m/usr/findpwd\"><p>请输入注册邮箱:</p>"
				+ "<input type=\"email\" name=\"email\"/> <input type=\"submit\" value=\"找回密码\"/></form>";
		if (!"POST".equals(r.method)) return html("找回密码", form);
		User u = byEmail(r.get("email").trim());
		if (u == null) return html("找回密码", "<p>该邮箱未注册。</p>" + form);
		u.password = token().substring(0, 8);
		mail(u.email, "找回密码", "您的新密码是: " + u.password);
		return html("找回密码", "<p>新密码已发送到 " + u.email + ",请查收邮件。</p>");
	}

	private Resp alterInfo(Req r) {
		User u = r.user;
		if (u == null) return text("0");
		u.nick = r.get("nick_name");
		u.sex = r.num("sex", -1);
		u.birthday = r.get("year").isEmpty() ? "" : r.get("year") + "." + r.get("month") + "." + r.get("date");
		u.duty = r.num("duty", -1);
		u.cuisine = r.num("cuisine", -1);
		u.province = r.num("u_province", -1) < 0 ? "" : String.valueOf(r.num("u_province", -1));
		u.city = r.num("u_city", -1) < 0 ? "" : String.valueOf(r.num("u_city", -1));
		u.address = r.get("address");
		u.unit = r.get("unit");
		u.link = r.get("link");
		return text("1");
	}

	private Resp beforeUpdate() {
		List<Object> provinces = new ArrayList<Object>(), duties = new ArrayList<Object>(), cuisines = new ArrayList<Object>();
		for (int i = 0; i < Seed.PROVINCES.length; i++) {
			String[] p = Seed.PROVINCES[i];
			List<Object> cities = new ArrayList<Object>();
			for (int j = 1; j < p.length; j++) cities.add(obj("city_id", (i + 1) * 100 + j, "city_name", p[j]));
			provinces.add(obj("id", i + 1, "province_name", p[0], "citys", cities.isEmpty() ? null : cities));
		}
		for (int i = 0; i < Seed.DUTIES.length; i++) duties.add(obj("id", i + 1, "chefduty", Seed.DUTIES[i]));
		for (int i = 0; i < Seed.CUISINES.length; i++) cuisines.add(obj("id", i + 1, "foodtype_name", Seed.CUISINES[i]));
		return json(obj("province", provinces, "duty", duties, "cuisine", cuisines));
	}

	private Resp upload(Req r) {
		if (r.user == null || r.file == null) return text("0");
		String ext = r.fileName.lastIndexOf('.') > 0 ? r.fileName.substring(r.fileName.lastIndexOf('.')) : ".jpg";
		String name = "u" + r.user.id + "_" + (nextPic++) + ext;
		String type = URLConnection.guessContentTypeFromName(name);
		pics.put(name, r.file);
		picTypes.put(name, type != null ? type : r.fileType);
		r.user.pic = name;
		return text("1");
	}

	private Resp headpic(String name) {
		if (!pics.containsKey(name) && name.startsWith("s_")) name = name.substring(2);
		byte[] b = pics.get(name);
		return b == null ? text(404, "0") : new Resp(200, picTypes.get(name), b);
	}

	/** A seeded picture (s_ before the name: its thumbnail), made when asked: one solid colour each. */
	private Resp itemPic(String path) {
		String full = path.replaceFirst("/s_", "/");
		int n = itemPics.indexOf(full), w = full.equals(path) ? 240 : 120;
		if (n < 0) return text(404, "0");
		BufferedImage img = new BufferedImage(w, w * 2 / 3, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor(n * 0.618f % 1, 0.5f + n % 3 * 0.2f, 0.9f));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "jpg", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new Resp(200, "image/jpeg", out.toByteArray());
	}

	/**
	 * Serves a zip that holds only version.txt with the current version number, labelled as an
	 * Android package, where a real server would serve an installable app package.
	 */
	private Resp download() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(("version " + version).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new Resp(200, "application/vnd.android.package-archive", out.toByteArray());
	}

	// ---- favourites ----

	private Fav findFav(int uid, int kind, int id) {
		for (Fav f : favs) {
			if (f.uid == uid && f.kind == kind && f.id == id) return f;
		}
		return null;
	}

	private Resp addLike(Req r) {
		if (r.user == null) return text("3");
		int kind = r.num("like_type", 0), id = r.num("id", 0);
		if (kind < 1 || kind > 5 || find(kind, id) == null) return text("0");
		if (findFav(r.user.id, kind, id) != null) return text("2");
		fav(r.user.id, kind, id, (int) (System.currentTimeMillis() / 1000));
		return text("1");
	}

	private Resp favourites(Req r) {
		if (r.user == null) return text("0");
		List<Fav> mine = new ArrayList<Fav>();
		for (Fav f : favs) {
			if (f.uid == r.user.id) mine.add(f);
		}
		List<Object> out = new ArrayList<Object>();
		for (Fav f : page(mine, r)) {
			Item it = find(f.kind, f.id);
			int k = f.kind;
			out.add(obj("favorite", obj("like_id", f.id, "like_time", f.time, "addtime", it.f.get(TIME[k]), "like_type", k,
					"type", KIND[k], "name", it.f.get(NAME[k]), "source", it.f.get(SOURCE[k]), "link", it.f.get(LINK[k]),
					"point", it.views, "picname", it.f.get(PIC[k]), "contents", it.f.get(TEXT[k]), "clike", likes(k, f.id),
					"comment", commentCount(k, f.id))));
		}
		return json(obj("favorites", out));
	}

	// ---- comments ----

	private User userById(int id) {
		return id >= 1 && id <= users.size() ? users.get(id - 1) : null;
	}

	private Comment findComment(int id) {
		for (Comment c : comments) {
			if (c.id == id) return c;
		}
		return null;
	}

	private List<Reply> repliesOf(Comment c) {
		List<Reply> out = new ArrayList<Reply>();
		for (Reply x : replies) {
			if (x.cid == c.id) out.add(x);
		}
		return out;
	}

	private Resp addContent(Req r) {
		String text = r.get("reply").trim();
		if (r.user == null || text.isEmpty()) return text("2");
		int aid = r.num("aid", 0), cid = r.num("cid", -1), now = (int) (System.currentTimeMillis() / 1000);
		if (r.num("t", 0) == 1 && cid >= 0 && cid <= 2 && find(COMMENT_KIND[cid], aid) != null) {
			comment(r.user.id, cid, aid, text, now);
		} else if (r.num("t", 0) == 2 && findComment(cid) != null && userById(aid) != null) {
			reply(cid, r.user.id, aid, text, now);
		} else {
			return text("2");
		}
		return text("1");
	}

	/** The fields of a comment common to the item list and the replies list. */
	private Map<String, Object> commentRow(Comment c) {
		User u = userById(c.uid);
		List<Reply> rs = repliesOf(c);
		List<Object> out = new ArrayList<Object>();
		for (Reply x : rs) {
			out.add(obj("reply", x.text, "ruid", x.uid, "addtime", x.time, "usr_name", userById(x.uid).shown(), "aname",
					userById(x.to).shown()));
		}
		Item it = find(COMMENT_KIND[c.type], c.tid);
		return obj("id", c.id, "tid", c.tid, "uid", c.uid, "type", c.type, "comment", c.text, "addtime", c.time,
				"lasttime", rs.isEmpty() ? c.time : rs.get(rs.size() - 1).time, "supportint", 0, "nsupportint", 0,
				"replynum", rs.size(), "status", 1, "user", u.shown(), "pic", u.pic, "typename", KIND[COMMENT_KIND[c.type]],
				"title", it == null ? "" : it.f.get(NAME[it.kind]), "replys", rs.isEmpty() ? null : out);
	}

	private Resp itemComments(Req r) {
		List<Comment> found = new ArrayList<Comment>();
		for (Comment c : comments) {
			if (c.tid == r.num("id", 0) && c.type == r.num("type", -1)) found.add(c);
		}
		List<Object> out = new ArrayList<Object>();
		for (Comment c : page(found, r)) out.add(obj("comment", commentRow(c)));
		return json(obj("comments", out));
	}

	private Resp published(Req r) {
		// my comments (aid -1) and my replies (aid: the user replied to), newest first
		List<Object[]> rows = new ArrayList<Object[]>();
		int uid = r.user == null ? -1 : r.user.id;
		for (Comment c : comments) {
			if (c.uid == uid) rows.add(new Object[] { c.time, c.id, -1, "", c, c.text });
		}
		for (Reply x : replies) {
			if (x.uid == uid) rows.add(new Object[] { x.time, x.id, x.to, userById(x.to).shown(), findComment(x.cid), x.text });
		}
		rows.sort((a, b) -> (Integer) b[0] - (Integer) a[0]);
		List<Object> out = new ArrayList<Object>();
		for (Object[] row : page(rows, r)) {
			Comment c = (Comment) row[4];
			Item it = find(COMMENT_KIND[c.type], c.tid);
			out.add(obj("comment", obj("id", row[1], "aid", row[2], "auser", row[3], "tid", c.tid, "type", c.type, "addtime",
					row[0], "comment", row[5], "user", r.user.shown(), "typename", KIND[COMMENT_KIND[c.type]], "title",
					it == null ? "" : it.f.get(NAME[it.kind]))));
		}
		return json(obj("comments", out));
	}

	private Resp replied(Req r) {
		List<Comment> found = new ArrayList<Comment>();
		for (Comment c : comments) {
			if (r.user != null && c.uid == r.user.id && !repliesOf(c).isEmpty()) found.add(c);
		}
		List<Object> out = new ArrayList<Object>();
		for (Comment c : page(found, r)) out.add(obj("comment", commentRow(c)));
		return json(obj("comments", out));
	}

	private Resp delete(Req r) {
		int id = r.num("id", 0), t = r.num("t", 0);
		if (r.user == null) return text("0");
		if (t == 1) {
			Comment c = findComment(id);
			if (c == null || c.uid != r.user.id) return text("0");
			comments.remove(c);
			replies.removeIf(x -> x.cid == c.id);
			return text("1");
		}
		for (Iterator<Reply> i = replies.iterator(); t == 2 && i.hasNext();) {
			Reply x = i.next();
			if (x.id == id && x.uid == r.user.id) {
				i.remove();
				return text("1");
			}
		}
		return text("0");
	}

	// ---- feedback ----

	private Resp subfeed(Req r) {
		String text = r.get("opinion").trim();
		if (text.isEmpty()) return text("2");
		long now = System.currentTimeMillis();
		String[] keys = { r.sid == null ? null : "s:" + r.sid, "c:" + r.client };
		for (String k : keys) {
			Long last = k == null ? null : feedback.get(k);
			if (last != null && now - last < 5 * 60 * 1000) return text("3");
		}
		for (String k : keys) {
			if (k != null) feedback.put(k, now);
		}
		opinions.add(text);
		return text("1");
	}
}
