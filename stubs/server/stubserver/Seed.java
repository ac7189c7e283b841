// Stands in for the app's backend server: fills its in-memory state (content, users, comments,
// favourites, profile choices) when it starts.
package stubserver;

/**
 * Fills a PortalServer with fixed sample data, using the current time in seconds as a base so each
 * generated timestamp falls further in the past as its index grows. Items are added by kind number
 * (chefs 5, news 4, dishes 1, shops 2, ingredients 3), each with an id, a number and key/value
 * pairs. Chefs go in first because each dish copies fields from a chef fetched with find. Users
 * follow, then favourites, comments and replies that refer to those users' ids. Province picks use
 * i % 4, so the last province, which has no cities, is never chosen and p.length - 1 stays above
 * zero.
 */
final class Seed {

	/** Provinces, each followed by its cities; the last has none. Ids: province n, city n*100+j. */
	static final String[][] PROVINCES = { { "北京", "东城区", "西城区", "朝阳区" }, { "广东", "广州", "深圳", "佛山" },
			{ "四川", "成都", "绵阳" }, { "上海", "黄浦区", "徐汇区" }, { "台湾" } };
	static final String[] DUTIES = { "行政总厨", "厨师长", "主厨", "厨师", "学徒" };
	static final String[] CUISINES = { "川菜", "粤菜", "鲁菜", "苏菜", "浙菜", "闽菜", "湘菜", "徽菜" };

	static final String[] NEWS = { "春季时令蔬菜上市", "家常菜的十个小窍门", "全国厨艺大赛开幕", "夏日清凉饮品推荐", "如何挑选新鲜海鲜",
			"传统年夜饭习俗", "低油烹饪渐成风尚", "川菜麻辣的秘密", "早餐吃什么更健康", "厨房刀工入门", "粤式早茶文化", "秋季进补食谱",
			"烘焙新手常见问题", "地方小吃地图", "食品安全小常识", "米饭煮得香的方法", "冬季火锅底料选择", "名厨谈调味", "蒸菜的营养优势",
			"餐桌礼仪知多少" };
	static final String[] DISHES = { "红烧肉", "宫保鸡丁", "麻婆豆腐", "鱼香肉丝", "糖醋排骨", "清蒸鲈鱼", "回锅肉", "水煮牛肉",
			"西红柿炒鸡蛋", "酸菜鱼", "白切鸡", "东坡肉", "干煸四季豆", "可乐鸡翅", "地三鲜", "京酱肉丝", "蒜蓉西兰花", "土豆炖牛腩",
			"啤酒鸭", "剁椒鱼头" };
	static final String[] CHEFS = { "张大厨", "李师傅", "王文斌", "赵一鸣", "刘海涛", "陈国强", "杨振华", "黄建平", "周立新",
			"吴志刚", "徐春生", "孙明亮", "马晓东", "朱永福", "胡德胜", "郭长青", "何宝林", "林志远" };
	static final String[] SHOPS = { "老成都川菜馆", "粤香茶餐厅", "京味烤鸭店", "江南小厨", "湘里人家", "海港渔村", "西北面馆",
			"东北饺子馆", "云南米线坊", "徽州人家", "潮汕牛肉火锅", "闽南海鲜楼", "山东煎饼铺", "苏帮菜馆", "新疆烤肉店", "重庆火锅城",
			"杭帮菜馆", "客家土菜馆" };
	/** Name, kind, alias. */
	static final String[][] INGREDIENTS = { { "西红柿", "蔬菜", "番茄" }, { "土豆", "蔬菜", "马铃薯" }, { "黄瓜", "蔬菜", "青瓜" },
			{ "茄子", "蔬菜", "矮瓜" }, { "白菜", "蔬菜", "黄芽菜" }, { "胡萝卜", "蔬菜", "红萝卜" }, { "豆腐", "豆制品", "水豆腐" },
			{ "鸡蛋", "蛋类", "鸡子" }, { "牛肉", "肉类", "黄牛肉" }, { "猪肉", "肉类", "豚肉" }, { "鲈鱼", "水产", "花鲈" },
			{ "虾仁", "水产", "虾肉" }, { "香菇", "菌菇", "冬菇" }, { "青椒", "蔬菜", "菜椒" }, { "大蒜", "调料", "蒜头" },
			{ "生姜", "调料", "姜" }, { "大米", "粮食", "稻米" }, { "苹果", "水果", "平安果" } };
	static final String[] EDITORS = { "小编阿明", "小编晓雯", "小编大鹏" };
	static final String[] TASTES = { "咸鲜", "麻辣", "酸甜", "香辣", "清淡" };
	static final String[] METHODS = { "炒", "烧", "蒸", "炖", "煮" };
	static final String[] SEASONS = { "3-5", "6-8", "9-11", "1-12" };
	static final String[] SAYINGS = { "写得很实用,收藏了", "周末试着做了一次,味道不错", "请问火候怎么掌握?", "图片看着就有食欲",
			"这家店环境很好,推荐", "学到了新做法", "家里人都说好吃", "下次再来" };

	static void fill(PortalServer s) {
		int base = (int) (System.currentTimeMillis() / 1000);
		for (int i = 1; i <= CHEFS.length; i++) {
			String n = CHEFS[i - 1], cuisine = CUISINES[i % CUISINES.length], jianjie = n + "从厨" + (10 + i) + "年,擅长" + cuisine + "。";
			String[] p = PROVINCES[i % 4];
			s.add(5, i, 30 + i * 5, "nick_name", n, "picgd", "gd" + i + ".jpg", "pic", "chef" + i + ".jpg", "duty",
					DUTIES[i % DUTIES.length], "source", "美食名厨录", "link", "http://www.recipes-portal.example/wap/mchefview.html?id=" + i,
					"cuisine", cuisine, "jianjie", jianjie, "addtime", base - i * 90000, "birthday", 1960 + i, "u_province",
					p[0], "u_city", p[1 + i % (p.length - 1)], "height", (165 + i) + "cm", "weight", (60 + i) + "kg", "blood",
					i % 4, "hobbys", "书法、钓鱼", "guandian", "好食材是好菜的一半。", "lable", cuisine, "content",
					"<p>" + jianjie + "</p><p>代表菜:" + DISHES[(i - 1) % DISHES.length] + "。</p>", "isvideo", 0, "isimages", 1,
					"unit", SHOPS[(i - 1) % SHOPS.length], "keywords", n, "description", jianjie, "adduser", EDITORS[i % EDITORS.length]);
		}
		for (int i = 1; i <= NEWS.length; i++) {
			String t = NEWS[i - 1], lead = "本期为您介绍" + t + "的相关内容。";
			int time = base - i * 86400;
			s.add(4, i, 20 + i * 7, "news_title", t, "newpicname", "news" + i + ".jpg", "new_lead", lead, "addtime", time,
					"changetime", time + 3600, "content", "<p>" + lead + "</p><p>" + t + ",从选料、处理到烹饪都有讲究。</p>",
					"keywords", t, "description", lead, "source", "美食资讯", "sourcelink",
					"http://www.recipes-portal.example/wap/minfoview.html?id=" + i, "editor", EDITORS[i % EDITORS.length]);
		}
		for (int i = 1; i <= DISHES.length; i++) {
			String n = DISHES[i - 1], cuisine = CUISINES[i % CUISINES.length], jianjie = n + "是一道经典的" + cuisine + ",做法简单,味道可口。";
			PortalServer.Item chef = s.find(5, (i - 1) % CHEFS.length + 1);
			PortalServer.Item d = s.add(1, i, 40 + i * 3, "food_name", n, "typename_1", i % 2 == 0 ? "家常菜" : "宴客菜",
					"typename_2", cuisine, "lname", TASTES[i % TASTES.length], "tname", METHODS[i % METHODS.length], "keywords", n, "description", jianjie,
					"add_time", base - i * 80000, "img", "food" + i + ".jpg", "creative", TASTES[i % TASTES.length] + "味的" + n + ",一学就会",
					"laiyuan", "美食名厨录",
					"laiyuanlink", "http://www.recipes-portal.example/wap/mfoodview.html?id=" + i, "ingredients",
					INGREDIENTS[i % INGREDIENTS.length][0] + "300克", "accessories", "葱、姜、蒜适量", "seasoning", "盐、生抽、料酒",
					"isdish", 1, "jianjie", jianjie, "readytime", "" + (10 + i % 3 * 5), "cookingtime", "" + (15 + i % 4 * 5),
					"difficulty", 1 + i % 3, "spices", "八角、桂皮", "remark", "", "kitchenware", "炒锅", "number", "" + (2 + i % 3),
					"label", cuisine, "isvideo", 0, "isimages", 1, "tid", 1 + i % 5, "lid", 1 + i % 5, "type", "" + i % 3,
					"nickname", EDITORS[i % EDITORS.length], "nick_name", chef.f.get("nick_name"), "picgd", chef.f.get("picgd"),
					"foodtype_name", cuisine, "chefduty", chef.f.get("duty"), "cimg", "food" + i + ".jpg");
			String[] how = { "准备好" + d.f.get("ingredients") + ",洗净切好。", "锅中放油烧热,下主料" + METHODS[i % METHODS.length] + "制。",
					"加入调料,出锅装盘。" };
			// the last dish has no steps
			for (int j = 1; i < DISHES.length && j <= how.length; j++) {
				String img = "step" + i + "_" + j + ".jpg";
				s.itemPics.add("food/" + img);
				d.steps.add(Json.obj("photo", Json.obj("id", i * 10 + j, "fid", i, "title", "第" + j + "步", "img", img,
						"content", how[j - 1], "sort", j)));
			}
		}
		for (int i = 1; i <= SHOPS.length; i++) {
			String n = SHOPS[i - 1], cuisine = CUISINES[i % CUISINES.length], lead = n + "主营" + cuisine + ",人均" + (40 + i * 5) + "元。";
			String[] p = PROVINCES[i % 4];
			String city = p[1 + i % (p.length - 1)];
			s.add(2, i, 25 + i * 4, "shop_name", n, "shop_pic", "shop" + i + ".jpg", "shop_location", city + "中山路" + (i * 8) + "号",
					"shop_city", city, "shop_province", p[0], "keywords", n, "description", lead, "dateline", base - i * 70000,
					"shop_lead", lead, "shop_source", "城市美食指南", "shop_source_link",
					"http://www.recipes-portal.example/wap/mshopview.html?id=" + i, "shop_intro",
					"<p>" + lead + "店内环境整洁,服务周到。</p>", "shop_tel", "020-8" + (1000000 + i * 1234), "shop_caixi", cuisine,
					"shop_style", i % 3, "shop_renjun", (40 + i * 5) + "元", "shop_environment", i % 2 == 0 ? "优雅" : "热闹",
					"shop_editor", EDITORS[i % EDITORS.length], "shop_parking", i % 2 == 0 ? 1 : 0, "shop_order", i % 4 == 0 ? 1 : 0);
		}
		for (int i = 1; i <= INGREDIENTS.length; i++) {
			String n = INGREDIENTS[i - 1][0], intro = n + "是常见的" + INGREDIENTS[i - 1][1] + ",营养丰富。";
			int time = base - i * 60000;
			s.add(3, i, 15 + i * 2, "ngredients_name", n, "img", "ng" + i + ".jpg", "season", SEASONS[i % SEASONS.length], "chandi",
					PROVINCES[i % 4][0], "pid", 1 + i % 4, "introduc", intro, "add_time", time, "laiyuan", "食材百科",
					"laiyuanlink", "http://www.recipes-portal.example/wap/mngredientview.html?id=" + i, "keywords", n,
					"description", intro, "type", INGREDIENTS[i - 1][1], "baozhiqi", "冷藏3-5天", "bieming",
					INGREDIENTS[i - 1][2],
					"chuanshuo", "关于" + n + "的故事流传已久。", "jiankang", "适量食用有益健康", "shiyi", "一般人群均可食用", "bushi",
					"过敏者慎食", "yxuangou", "外形饱满、色泽鲜亮", "jxuangou", "有异味、腐烂", "chucun", "阴凉通风处保存", "edit_time",
					time + 3600, "content", "<p>" + intro + "</p>", "nickname", EDITORS[i % EDITORS.length]);
		}

		PortalServer.User cook = s.user("cook@example.com", "123456", true);
		cook.nick = "小厨";
		cook.sex = 1;
		cook.birthday = "1990.5.12";
		cook.province = "2";
		cook.city = "201";
		s.user("new@example.com", "123456", false);
		s.user("banned@example.com", "123456", true).disabled = true;
		PortalServer.User li = s.user("li@example.com", "123456", true);
		li.nick = "美食家老李";

		// favourites: more than a page for the active user
		int[][] favs = { { 4, 6 }, { 1, 5 }, { 2, 3 }, { 3, 2 }, { 5, 2 } };
		int t = base - 50000;
		for (int[] f : favs) {
			for (int id = 1; id <= f[1]; id++) {
				s.fav(cook.id, f[0], id, t += 100);
			}
		}
		s.fav(li.id, 4, 1, t);
		s.fav(li.id, 1, 2, t);

		// comments: more than a page on news 1, a few on dishes and shops, with replies both ways
		t = base - 40000;
		for (int i = 0; i < 17; i++) {
			PortalServer.User u = i % 2 == 0 ? cook : li;
			PortalServer.Comment c = s.comment(u.id, 0, 1, SAYINGS[i % SAYINGS.length], t += 600);
			if (i < 4) {
				PortalServer.User other = u == cook ? li : cook;
				s.reply(c.id, other.id, u.id, "说得对", t + 60);
				s.reply(c.id, u.id, other.id, "谢谢", t + 120);
			}
		}
		s.reply(s.comment(cook.id, 1, 1, "周末试着做了一次,味道不错", t += 600).id, li.id, cook.id, "火候很关键", t + 60);
		s.comment(li.id, 1, 1, "请问火候怎么掌握?", t += 600);
		s.reply(s.comment(cook.id, 2, 1, "这家店环境很好,推荐", t += 600).id, li.id, cook.id, "同感", t + 60);
		s.reply(s.comment(li.id, 2, 2, "下次再来", t += 600).id, cook.id, li.id, "一起去", t + 60);
		s.comment(cook.id, 0, 2, "学到了新做法", t += 600);
	}
}
