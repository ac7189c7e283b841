/*
 * Wraps the app's server API: each static method builds a form map of request parameters, sends it
 * with ApiClient.http_post (or http_get for two parameterless reads), and turns the reply into a
 * bean or a primitive result. Most list calls read a top-level array whose elements each wrap one
 * record under a single key; they re-parse each element and copy its fields through setters into
 * the wrapper object's list, in server order. Detail calls read one object and turn JSON-null
 * prev/next links into empty strings, while action calls either return the raw response text or
 * parse it as an int. The class has no fields, so nothing is shared between calls, and every
 * method except test only forwards the caller's AppContext to ApiClient. Failures surface as
 * AppException from the transport, as JSONException when an expected key is missing or mistyped,
 * or as NumberFormatException when an integer reply is not a plain number; only checkVersion folds
 * them into AppException.
 */
package com.pelbelix.util;

import android.os.Build;

import com.pelbelix.app.been.Answer;
import com.pelbelix.app.been.Answer2;
import com.pelbelix.app.been.AnswerList;
import com.pelbelix.app.been.AnswerList2;
import com.pelbelix.app.been.CityInfo;
import com.pelbelix.app.been.Collect;
import com.pelbelix.app.been.CollectList;
import com.pelbelix.app.been.Comment;
import com.pelbelix.app.been.CommentList;
import com.pelbelix.app.been.CommentPub;
import com.pelbelix.app.been.CommentPub2;
import com.pelbelix.app.been.CommentPubList;
import com.pelbelix.app.been.CommentPubList2;
import com.pelbelix.app.been.Cook;
import com.pelbelix.app.been.CookInfo;
import com.pelbelix.app.been.CookList;
import com.pelbelix.app.been.CuisineInfo;
import com.pelbelix.app.been.DutyInfo;
import com.pelbelix.app.been.News;
import com.pelbelix.app.been.NewsInfo;
import com.pelbelix.app.been.NewsList;
import com.pelbelix.app.been.Nominate;
import com.pelbelix.app.been.NominateList;
import com.pelbelix.app.been.ShiCai;
import com.pelbelix.app.been.ShiCaiJ;
import com.pelbelix.app.been.ShiWu;
import com.pelbelix.app.been.StoreInfo;
import com.pelbelix.app.been.StoreShop;
import com.pelbelix.app.been.StoreShopList;
import com.pelbelix.app.been.Update;
import com.pelbelix.app.been.UpdateInfo;
import com.pelbelix.app.been.UpdateList;
import com.pelbelix.app.been.User;
import com.pelbelix.app.been.Vege;
import com.pelbelix.app.been.VegeInfo;
import com.pelbelix.app.been.VegeInfo2;
import com.pelbelix.app.been.VegeInfo2List;
import com.pelbelix.app.been.VegeList;
import com.zy.app.api.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static request-and-parse methods; each method is independent, so they can be
 * called in any order, but each blocks for the whole network round trip before it returns.
 */
public class JsonUtil {
	/**
	 * Fetches one page of news summaries and returns them as News beans in a NewsList, in the
	 * order the server's "news" array lists them; an empty array yields an empty list, not null.
	 */
	public static NewsList getNews(AppContext ac, int page)
			throws AppException, JSONException {
		NewsList newsList = new NewsList();

		Map<String, Object> map = new HashMap<String, Object>();
		// Concatenating with "" sends the page as text, so page 3 goes out as the string "3", the
		// same form getVege builds with String.valueOf.
		map.put("p", page + "");
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/news/news/type/", map, null);
		System.out.println("json = " + json);
		JSONObject jsonObject = new JSONObject(json);

		// getJSONArray throws JSONException when the reply has no "news" array, so a reply without
		// that key fails the whole call rather than giving an empty list.
		JSONArray jsonArray = jsonObject.getJSONArray("news");
		int len = jsonArray.length();
		System.out.println("jsonArray len= " + len);

		for (int i = 0; i < len; i++) {
			// optString renders the element back to JSON text, which is parsed again on the next
			// line; an element that is absent would come back as "", and parsing that throws
			// JSONException.
			String js = jsonArray.optString(i);
			JSONObject newejo = new JSONObject(js);

			// Each array element wraps the actual record under the key "new", so the fields are
			// read one level below the element itself.
			JSONObject jsonObjects = newejo.getJSONObject("new");
			System.out.println("jsonObject js= " + jsonObjects.toString());

			// getInt and getString throw when their key is missing, so one record lacking any of
			// these keys aborts the whole page and discards the records already parsed.
			int id = jsonObjects.getInt("id");
			String news_title = jsonObjects.getString("news_title");
			int point = jsonObjects.getInt("point");
			String newPicName = jsonObjects.getString("newpicname");
			String new_lead = jsonObjects.getString("new_lead");
			int addTime = jsonObjects.getInt("addtime");
			int changeTime = jsonObjects.getInt("changetime");
			String content = jsonObjects.getString("content");
			int comment_num = jsonObjects.getInt("comment_num");
			String keywords = jsonObjects.getString("keywords");
			String description = jsonObjects.getString("description");
			int likestatus = jsonObjects.getInt("likestatus");
			int news_like = jsonObjects.getInt("news_like");
			String source = jsonObjects.getString("source");
			String sourcelink = jsonObjects.getString("sourcelink");
			String editor = jsonObjects.getString("editor");

			System.out.println("NewsList new_lead = " + new_lead);
			News item = new News();
			item.setId(id);
			item.setNews_title(news_title);
			item.setAddTime(addTime);
			item.setChangeTime(changeTime);
			item.setNew_lead(new_lead);
			item.setNewPicName(newPicName);
			item.setPoint(point);
			item.setContent(content);
			item.setComment_num(comment_num);
			item.setKeywords(keywords);
			item.setDescription(description);
			item.setLikestatus(likestatus);
			item.setNews_like(news_like);
			item.setSource(source);
			item.setSourcelink(sourcelink);
			item.setEditor(editor);

			// Items are appended to the list owned by newsList, so the returned object carries
			// every record parsed in this loop.
			newsList.getNewsInfo().add(item);

			System.out.println();
		}

		return newsList;

	}

	/**
	 * Loads the full record for one news item, identified by the id passed as text, and returns it
	 * as a NewsInfo that also carries the prev and next links.
	 */
	public static NewsInfo getNewsInfo(AppContext ac, String cid)
			throws AppException, JSONException {
		Map<String, Object> map = new HashMap<String, Object>();

		System.out.println("新闻详情 NewsInfo id = " + cid);
		map.put("id", cid);
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/news/view", map, null);
		JSONObject jsonObject = new JSONObject(json);

		JSONObject jsonObjects = jsonObject.getJSONObject("new");
		System.out.println("jsonObject js= " + jsonObjects.toString());

		int id = jsonObjects.getInt("id");
		String news_title = jsonObjects.getString("news_title");
		int point = jsonObjects.getInt("point");
		String newPicName = jsonObjects.getString("newpicname");
		String new_lead = jsonObjects.getString("new_lead");
		String prev = "";
		// get throws if "prev" is absent, so the key must be present; when its value is JSON null
		// the field stays "" instead of being read through getString.
		if (jsonObjects.get("prev") != JSONObject.NULL) {
			prev = jsonObjects.getString("prev");
		}
		String next = "";
		// Same rule as prev: a JSON-null "next" is stored as the empty string, so callers can test
		// for "" to find the last item.
		if (jsonObjects.get("next") != JSONObject.NULL) {
			next = jsonObjects.getString("next");
		}
		int addTime = jsonObjects.getInt("addtime");
		int changeTime = jsonObjects.getInt("changetime");
		String content = jsonObjects.getString("content");
		int comment_num = jsonObjects.getInt("comment_num");
		String keywords = jsonObjects.getString("keywords");
		String description = jsonObjects.getString("description");
		int likestatus = jsonObjects.getInt("likestatus");
		int news_like = jsonObjects.getInt("news_like");
		String source = jsonObjects.getString("source");
		String sourcelink = jsonObjects.getString("sourcelink");
		String editor = jsonObjects.getString("editor");

		System.out.println("NewsList new_lead = " + new_lead);
		NewsInfo item = new NewsInfo();
		item.setId(id);
		item.setNews_title(news_title);
		item.setAddTime(addTime);
		item.setChangeTime(changeTime);
		item.setNew_lead(new_lead);
		item.setNewPicName(newPicName);
		item.setPoint(point);
		item.setContent(content);
		item.setPrev(prev);
		item.setNext(next);
		item.setComment_num(comment_num);
		item.setKeywords(keywords);
		item.setDescription(description);
		item.setLikestatus(likestatus);
		item.setNews_like(news_like);

		item.setSource(source);
		item.setSourcelink(sourcelink);
		item.setEditor(editor);
		return item;

	}

	/**
	 * Fetches one page of food records matching the search text and returns them as Vege beans;
	 * the same endpoint serves both browsing and searching, depending on the "search" value.
	 */
	public static VegeList getVege(AppContext ac, int page, String content)
			throws AppException, JSONException {
		VegeList vegeList = new VegeList();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("p", String.valueOf(page));
		// content is put into the map as given, including null; how a null or empty search value
		// is sent is decided inside ApiClient.
		map.put("search", content);
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/food/index", map, null);
		System.out.println("VegeList json = " + json);
		JSONObject jsonObject = new JSONObject(json);
		JSONArray jsonArray = jsonObject.getJSONArray("foods");
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {

			String js = jsonArray.optString(i);
			JSONObject ejo = new JSONObject(js);

			JSONObject foods = ejo.getJSONObject("food");

			int id = foods.getInt("id");
			String food_name = foods.getString("food_name");
			String typename_1 = foods.getString("typename_1");
			String typename_2 = foods.getString("typename_2");
			String lname = foods.getString("lname");
			String tname = foods.getString("tname");
			String keywords = foods.getString("keywords");
			String description = foods.getString("description");
			// add_time is read with getLong while most other numbers use getInt, so a value beyond
			// int range still parses here.
			long add_time = foods.getLong("add_time");
			int food_point = foods.getInt("food_point");
			int food_like = foods.getInt("food_like");
			int food_comment = foods.getInt("food_comment");
			String img = foods.getString("img");
			String creative = foods.getString("creative");
			String laiyuan = foods.getString("laiyuan");
			int likestatus = foods.getInt("likestatus");

			Vege item = new Vege();
			item.setId(id);
			item.setFood_name(food_name);
			item.setTypename_1(typename_1);
			item.setLaiyuan(laiyuan);
			item.setTypename_2(typename_2);
			item.setLname(lname);
			item.setTname(tname);
			item.setKeywords(keywords);
			item.setDescription(description);
			item.setFood_point(food_point);
			item.setLikestatus(likestatus);
			item.setCreative(creative);
			item.setAdd_time(add_time);
			item.setFood_like(food_like);
			item.setFood_comment(food_comment);
			item.setImg(img);

			vegeList.getVegeLists().add(item);
		}
		// Logging the list size after the loop confirms how many of the array's records were
		// turned into beans.
		System.out.println("vegeList.getVegeLists() = "
				+ vegeList.getVegeLists().size());

		return vegeList;
	}

	/**
	 * Loads the full record for one food item by id and returns a VegeInfo with every field of the
	 * "food" object, including the prev/next links.
	 */
	public static VegeInfo getVegeInfo(AppContext ac, String cid)
			throws AppException, JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", cid);
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/food/view", map, null);
		System.out.println("VegeList json = " + json + "cid = " + cid);

		JSONObject jsonObject = new JSONObject(json);

		JSONObject foods = jsonObject.getJSONObject("food");
		int id = foods.getInt("id");
		String prev = "";
		// A JSON-null neighbour link becomes ""; the key itself must exist, because get throws on
		// a missing key.
		if (foods.get("prev") != JSONObject.NULL) {
			prev = foods.getString("prev");
		}
		String next = "";
		if (foods.get("next") != JSONObject.NULL) {
			next = foods.getString("next");
		}
		String food_name = foods.getString("food_name");

		String ingredients = foods.getString("ingredients");
		String accessories = foods.getString("accessories");
		String seasoning = foods.getString("seasoning");
		int food_point = foods.getInt("food_point");
		int food_comment = foods.getInt("food_comment");
		int food_like = foods.getInt("food_like");
		// isdish, difficulty, isvideo and isimages are read as ints, so a reply carrying them as
		// non-numeric text fails with JSONException.
		int isdish = foods.getInt("isdish");
		String creative = foods.getString("creative");
		String img = foods.getString("img");
		String jianjie = foods.getString("jianjie");
		String laiyuan = foods.getString("laiyuan");
		String laiyuanlink = foods.getString("laiyuanlink");
		String readytime = foods.getString("readytime");
		String cookingtime = foods.getString("cookingtime");
		int difficulty = foods.getInt("difficulty");
		String spices = foods.getString("spices");
		String remark = foods.getString("remark");
		String kitchenware = foods.getString("kitchenware");
		String number = foods.getString("number");
		String label = foods.getString("label");
		int isvideo = foods.getInt("isvideo");
		int isimages = foods.getInt("isimages");
		String tname = foods.getString("tname");
		int tid = foods.getInt("tid");
		int lid = foods.getInt("lid");
		String lname = foods.getString("lname");
		String type = foods.getString("type");
		String typename_1 = foods.getString("typename_1");
		String typename_2 = foods.getString("typename_2");
		String keywords = foods.getString("keywords");
		String description = foods.getString("description");
		// Both "nickname" and "nick_name" are read as separate keys and stored in separate
		// setters; the reply must contain both.
		String nickname = foods.getString("nickname");
		String nick_name = foods.getString("nick_name");
		String picgd = foods.getString("picgd");
		String foodtype_name = foods.getString("foodtype_name");
		String chefduty = foods.getString("chefduty");
		String cimg = foods.getString("cimg");
		int likestatus = foods.getInt("likestatus");

		// Setters are called in a different order from the reads, which does not matter: every
		// value is already read before the bean is built.
		VegeInfo item = new VegeInfo();
		item.setId(id);
		item.setPrev(prev);
		item.setNext(next);
		item.setFood_name(food_name);
		item.setIngredients(ingredients);
		item.setAccessories(accessories);
		item.setChefduty(chefduty);
		item.setCookingtime(cookingtime);
		item.setCreative(creative);
		item.setDifficulty(difficulty);
		item.setFoodtype_name(foodtype_name);
		item.setImg(img);
		item.setReadytime(readytime);
		item.setIsdish(isdish);
		item.setIsimages(isimages);
		item.setIsvideo(isvideo);
		item.setJianjie(jianjie);
		item.setTypename_1(typename_1);
		item.setTypename_2(typename_2);
		item.setLname(lname);
		item.setTname(tname);
		item.setSeasoning(seasoning);

		item.setLabel(label);
		item.setNick_name(nick_name);
		item.setNickname(nickname);
		item.setNumber(number);

		item.setTid(tid);
		item.setType(type);
		item.setRemark(remark);
		item.setLid(lid);
		item.setLaiyuanlink(laiyuanlink);
		item.setKeywords(keywords);
		item.setDescription(description);
		item.setKitchenware(kitchenware);
		item.setLaiyuan(laiyuan);
		item.setFood_point(food_point);

		item.setLikestatus(likestatus);
		item.setFood_like(food_like);
		item.setFood_comment(food_comment);
		item.setSpices(spices);
		item.setPicgd(picgd);
		item.setCimg(cimg);
		return item;
	}

	/**
	 * Loads the photo list of one food item by id and returns it as VegeInfo2 beans in the order
	 * of the "photos" array.
	 */
	public static VegeInfo2List getVegeInfo2(AppContext ac, String cid)
			throws AppException, JSONException {
		VegeInfo2List vegeInfo2List = new VegeInfo2List();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", cid);
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/food/view1", map, null);
		System.out.println("VegeList json = " + json);

		JSONObject jsonObject = new JSONObject(json);

		JSONArray photos = jsonObject.getJSONArray("photos");
		int len = photos.length();

		for (int i = 0; i < len; i++) {
			// Same re-parse pattern as the list calls: each element is rendered to text, parsed
			// again, and the real record is taken from its "photo" key.
			String photo = photos.optString(i);
			JSONObject obj = new JSONObject(photo);
			JSONObject photo2 = obj.getJSONObject("photo");
			int id = photo2.getInt("id");
			int fid = photo2.getInt("fid");
			String title = photo2.getString("title");
			String img = photo2.getString("img");
			String content = photo2.getString("content");
			// sort is copied as received; the list keeps array order and is not reordered by this
			// value.
			int sort = photo2.getInt("sort");
			VegeInfo2 item = new VegeInfo2();
			item.setId(id);
			item.setImg(img);
			item.setFid(fid);
			item.setContent(content);
			item.setSort(sort);
			item.setTitle(title);
			vegeInfo2List.getList().add(item);
		}

		return vegeInfo2List;

	}

	/**
	 * Fetches one page of chef records matching the search text and returns them as Cook beans,
	 * one per element of the "chefinfos" array.
	 */
	public static CookList getCook(AppContext ac, int page, String content)
			throws AppException, JSONException {
		CookList cookList = new CookList();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("p", String.valueOf(page));
		map.put("search", content);
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/chef/index", map, null);
		System.out.println("CookList json = " + json);

		JSONObject jsonObject = new JSONObject(json);

		JSONArray jsonArray = jsonObject.getJSONArray("chefinfos");
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			String js = jsonArray.optString(i);
			JSONObject newejo = new JSONObject(js);
			JSONObject jsonObjects = newejo.getJSONObject("chefinfo");

			int id = jsonObjects.getInt("id");
			String nick_name = jsonObjects.getString("nick_name");
			String picgd = jsonObjects.getString("picgd");
			String duty = jsonObjects.getString("duty");
			String source = jsonObjects.getString("source");
			String link = jsonObjects.getString("link");
			String cuisine = jsonObjects.getString("cuisine");
			String jianjie = jsonObjects.getString("jianjie");
			// addtime is read as a long here, unlike the int addtime in getNews and getCollect.
			long addtime = jsonObjects.getLong("addtime");
			int chefinfo_like = jsonObjects.getInt("chefinfo_like");
			int click = jsonObjects.getInt("click");
			int likestatus = jsonObjects.getInt("likestatus");

			Cook item = new Cook();
			item.setId(id);
			item.setNick_name(nick_name);
			item.setAddtime(addtime);
			item.setPicgd(picgd);
			item.setDuty(duty);
			item.setSource(source);
			item.setLink(link);
			item.setCuisine(cuisine);
			item.setJianjie(jianjie);
			item.setChefinfo_like(chefinfo_like);
			item.setClick(click);
			item.setLikestatus(likestatus);

			cookList.getCookInfo().add(item);

		}
		return cookList;
	}

	/**
	 * Loads one chef record by id and returns a CookInfo built from the "chefinfo" object, with
	 * JSON-null prev/next turned into "".
	 */
	public static CookInfo getCookInfo(AppContext ac, String cid)
			throws AppException, JSONException {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", cid);
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/chef/view", map, null);
		System.out.println("CookInfo json = " + json);

		JSONObject jsonObject = new JSONObject(json);

		JSONObject jsonObjects = jsonObject.getJSONObject("chefinfo");

		int id = jsonObjects.getInt("id");
		String prev = "";
		if (jsonObjects.get("prev") != JSONObject.NULL) {
			prev = jsonObjects.getString("prev");
		}
		String next = "";
		if (jsonObjects.get("next") != JSONObject.NULL) {
			next = jsonObjects.getString("next");
		}
		String nick_name = jsonObjects.getString("nick_name");
		String pic = jsonObjects.getString("pic");
		// birthday and blood must be numeric in this reply, since getInt throws on anything it
		// cannot read as a number.
		int birthday = jsonObjects.getInt("birthday");
		String duty = jsonObjects.getString("duty");
		String u_city = jsonObjects.getString("u_city");
		String u_province = jsonObjects.getString("u_province");
		String height = jsonObjects.getString("height");
		String weight = jsonObjects.getString("weight");
		int blood = jsonObjects.getInt("blood");
		String hobbys = jsonObjects.getString("hobbys");
		String guandian = jsonObjects.getString("guandian");
		String source = jsonObjects.getString("source");
		String lable = jsonObjects.getString("lable");
		String link = jsonObjects.getString("link");
		String cuisine = jsonObjects.getString("cuisine");
		String jianjie = jsonObjects.getString("jianjie");
		String content = jsonObjects.getString("content");
		int chefinfo_like = jsonObjects.getInt("chefinfo_like");
		int click = jsonObjects.getInt("click");
		int isvideo = jsonObjects.getInt("isvideo");
		int isimages = jsonObjects.getInt("isimages");
		String unit = jsonObjects.getString("unit");
		String keywords = jsonObjects.getString("keywords");
		String description = jsonObjects.getString("description");
		String adduser = jsonObjects.getString("adduser");
		int likestatus = jsonObjects.getInt("likestatus");

		CookInfo item = new CookInfo();
		item.setId(id);
		item.setNick_name(nick_name);
		item.setPrev(prev);
		item.setNext(next);
		item.setPic(pic);
		item.setBirthday(birthday);
		item.setDuty(duty);
		item.setU_city(u_city);
		item.setU_province(u_province);
		item.setHeight(height);
		item.setWeight(weight);
		item.setBlood(blood);
		item.setHobbys(hobbys);
		item.setGuandian(guandian);
		item.setSource(source);
		item.setLable(lable);
		item.setLink(link);
		item.setCuisine(cuisine);
		item.setJianjie(jianjie);
		item.setContent(content);
		item.setChefinfo_like(chefinfo_like);
		item.setClick(click);
		item.setIsvideo(isvideo);
		item.setIsimages(isimages);
		item.setUnit(unit);
		// The keywords value is stored through setKewords, the setter name as the bean declares
		// it.
		item.setKewords(keywords);
		item.setAdduser(adduser);
		item.setDescription(description);
		item.setLikestatus(likestatus);

		return item;

	}

	/**
	 * Fetches one page of shop records; unlike the other list calls, the endpoint address comes
	 * from the caller, so any endpoint that answers with a "shops" array of "shop"-wrapped records
	 * can be read here.
	 */
	public static StoreShopList getStoreShop(AppContext ac, int page,
			String url, String content) throws AppException, JSONException {

		StoreShopList storeShopList = new StoreShopList();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("p", String.valueOf(page));
		map.put("search", content);
		// url goes to http_post unchanged; page and search are the only parameters sent.
		String json = ApiClient.http_post(ac, url, map, null);
		System.out.println("StoreShopList json = " + json);

		JSONObject jsonObject = new JSONObject(json);
		JSONArray jsonArray = jsonObject.getJSONArray("shops");
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			String js = jsonArray.optString(i);
			JSONObject newejo = new JSONObject(js);
			JSONObject jsonObjects = newejo.getJSONObject("shop");

			int id = jsonObjects.getInt("id");
			String shop_name = jsonObjects.getString("shop_name");
			String shop_pic = jsonObjects.getString("shop_pic");
			String shop_location = jsonObjects.getString("shop_location");
			String shop_city = jsonObjects.getString("shop_city");
			String shop_province = jsonObjects.getString("shop_province");

			int shop_like = jsonObjects.getInt("shop_like");

			String keywords = jsonObjects.getString("keywords");
			String description = jsonObjects.getString("description");
			long dateline = jsonObjects.getLong("dateline");
			int likestatus = jsonObjects.getInt("likestatus");
			String shop_lead = jsonObjects.getString("shop_lead");
			String shop_source = jsonObjects.getString("shop_source");
			// In list replies shop_comment is read as a string, whereas getStoreInfo reads the
			// same key as an int.
			String shop_comment = jsonObjects.getString("shop_comment");
			String shop_source_link = jsonObjects
					.getString("shop_source_link");
			int shop_click = jsonObjects.getInt("shop_click");

			StoreShop item = new StoreShop();
			item.setId(id);
			item.setShop_name(shop_name);
			item.setShop_pic(shop_pic);
			item.setDateline(dateline);
			item.setShop_location(shop_location);
			item.setShop_city(shop_city);
			item.setShop_province(shop_province);
			item.setShop_source(shop_source);
			item.setShop_source_link(shop_source_link);
			item.setShop_lead(shop_lead);
			item.setShop_comment(shop_comment);

			item.setKeywords(keywords);
			item.setDescription(description);
			item.setLikestatus(likestatus);
			item.setShop_like(shop_like);
			item.setShop_click(shop_click);

			storeShopList.getStoreShops().add(item);

		}

		return storeShopList;

	}

	/**
	 * Loads one shop record by id and returns a StoreInfo built from the "shop" object, including
	 * parking and ordering flags.
	 */
	public static StoreInfo getStoreInfo(AppContext ac, String cid)
			throws AppException, JSONException {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", cid);
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/Shop/view", map, null);
		System.out.println("StoreShopList json = " + json);

		JSONObject jsonObject = new JSONObject(json);
		JSONObject jsonObjects = jsonObject.getJSONObject("shop");

		int id = jsonObjects.getInt("id");
		String prev = "";
		// A JSON-null prev becomes ""; a missing key still throws, because get does not default.
		if (jsonObjects.get("prev") != JSONObject.NULL) {
			prev = jsonObjects.getString("prev");
		}
		String next = "";
		if (jsonObjects.get("next") != JSONObject.NULL) {
			next = jsonObjects.getString("next");
		}

		String shop_name = jsonObjects.getString("shop_name");
		String shop_pic = jsonObjects.getString("shop_pic");
		String shop_lead = jsonObjects.getString("shop_lead");
		String shop_location = jsonObjects.getString("shop_location");
		String shop_intro = jsonObjects.getString("shop_intro");
		String shop_city = jsonObjects.getString("shop_city");
		String shop_tel = jsonObjects.getString("shop_tel");
		String shop_caixi = jsonObjects.getString("shop_caixi");
		int shop_style = jsonObjects.getInt("shop_style");

		String shop_province = jsonObjects.getString("shop_province");
		String shop_renjun = jsonObjects.getString("shop_renjun");
		// shop_comment is an int here; if the detail reply sent it as non-numeric text, getInt
		// would throw.
		int shop_comment = jsonObjects.getInt("shop_comment");
		int shop_click = jsonObjects.getInt("shop_click");
		int shop_like = jsonObjects.getInt("shop_like");
		String keywords = jsonObjects.getString("keywords");
		String description = jsonObjects.getString("description");

		String shop_environment = jsonObjects.getString("shop_environment");

		int likestatus = jsonObjects.getInt("likestatus");
		String shop_source = jsonObjects.getString("shop_source");
		String shop_source_link = jsonObjects.getString("shop_source_link");
		String shop_editor = jsonObjects.getString("shop_editor");

		StoreInfo item = new StoreInfo();
		item.setId(id);
		item.setShop_lead(shop_lead);
		item.setPrev(prev);
		item.setNext(next);
		item.setShop_tel(shop_tel);
		item.setShop_caixi(shop_caixi);
		item.setShop_style(shop_style);
		item.setShop_comment(shop_comment);
		item.setShop_like(shop_like);
		item.setShop_environment(shop_environment);
		item.setShop_source(shop_source);
		item.setShop_source_link(shop_source_link);
		item.setShop_editor(shop_editor);

		item.setShop_name(shop_name);
		item.setShop_pic(shop_pic);
		item.setShop_location(shop_location);
		item.setShop_city(shop_city);
		item.setShop_province(shop_province);
		item.setShop_intro(shop_intro);
		item.setShop_renjun(shop_renjun);
		item.setKeywords(keywords);
		item.setDescription(description);
		item.setLikestatus(likestatus);
		item.setShop_click(shop_click);
		// shop_parking and shop_order are read only at this point, so a reply missing either key
		// fails after all other fields were read, and no bean is returned.
		item.setShop_parking(jsonObjects.getInt("shop_parking"));
		item.setShop_order(jsonObjects.getInt("shop_order"));

		return item;
	}

	/**
	 * Fetches one page of ingredient records matching the search text and returns them as ShiCai
	 * beans collected in a ShiCaiJ.
	 */
	public static ShiCaiJ getShiCai(AppContext ac, int page, String content)
			throws AppException, JSONException {
		ShiCaiJ shiCaiJ = new ShiCaiJ();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("p", String.valueOf(page));
		map.put("search", content);
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/ngredients/index", map, null);
		System.out.println("StoreShopList json = " + json);

		JSONObject jsonObject = new JSONObject(json);

		// The list reply keeps its records in an "ingredients" array, each element wrapping one
		// record under "ingredient".
		JSONArray jsonArray = jsonObject.getJSONArray("ingredients");
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			String js = jsonArray.optString(i);
			JSONObject newejo = new JSONObject(js);
			JSONObject jsonObjects = newejo.getJSONObject("ingredient");

			int id = jsonObjects.getInt("id");
			String ngredients_name = jsonObjects.getString("ngredients_name");
			String img = jsonObjects.getString("img");
			String season = jsonObjects.getString("season");
			String chandi = jsonObjects.getString("chandi");
			int pid = jsonObjects.getInt("pid");
			String introduc = jsonObjects.getString("introduc");
			// add_time is read as a long in the list reply but as an int in getShiWu.
			long add_time = jsonObjects.getLong("add_time");
			String laiyuan = jsonObjects.getString("laiyuan");
			String keywords = jsonObjects.getString("keywords");
			String description = jsonObjects.getString("description");
			int ngredients_like = jsonObjects.getInt("ngredients_like");
			int ngredients_point = jsonObjects.getInt("ngredients_point");
			int likestatus = jsonObjects.getInt("likestatus");
			String type = jsonObjects.getString("type");
			ShiCai item = new ShiCai();
			item.setId(id);
			item.setKeywords(keywords);
			item.setImg(img);
			item.setLaiyuan(laiyuan);
			item.setIntroduc(introduc);
			item.setAdd_time(add_time);
			item.setDescription(description);
			item.setNgredients_like(ngredients_like);
			item.setNgredients_name(ngredients_name);
			item.setNgredients_point(ngredients_point);
			item.setSeason(season);
			item.setChandi(chandi);
			item.setPid(pid);
			item.setLikestatus(likestatus);
			item.setType(type);
			shiCaiJ.getShiCais().add(item);
		}
		return shiCaiJ;

	}

	/**
	 * Loads one ingredient record by id and returns a ShiWu built from the reply's "ingredients"
	 * object.
	 */
	public static ShiWu getShiWu(AppContext ac, String cid) throws AppException,
			JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", cid);
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/ngredients/view", map, null);
		System.out.println("ShiWu json = " + json);

		JSONObject jsonObject = new JSONObject(json);
		// Here "ingredients" names a single object, not the array of the list reply, so the two
		// calls cannot share parsing code without telling the shapes apart.
		JSONObject jsonObjects = jsonObject.getJSONObject("ingredients");
		int id = jsonObjects.getInt("id");
		String prev = "";
		// A JSON-null prev is stored as ""; the key must still be present.
		if (jsonObjects.get("prev") != JSONObject.NULL) {
			prev = jsonObjects.getString("prev");
		}
		String next = "";
		if (jsonObjects.get("next") != JSONObject.NULL) {
			next = jsonObjects.getString("next");
		}
		String ngredients_name = jsonObjects.getString("ngredients_name");
		String img = jsonObjects.getString("img");
		String season = jsonObjects.getString("season");
		String chandi = jsonObjects.getString("chandi");
		int pid = jsonObjects.getInt("pid");
		String baozhiqi = jsonObjects.getString("baozhiqi");
		String keywords = jsonObjects.getString("keywords");
		String bieming = jsonObjects.getString("bieming");
		String chuanshuo = jsonObjects.getString("chuanshuo");
		String jiankang = jsonObjects.getString("jiankang");
		String shiyi = jsonObjects.getString("shiyi");
		String bushi = jsonObjects.getString("bushi");
		String yxuangou = jsonObjects.getString("yxuangou");
		String jxuangou = jsonObjects.getString("jxuangou");
		String chucun = jsonObjects.getString("chucun");
		String description = jsonObjects.getString("description");
		int ngredients_like = jsonObjects.getInt("ngredients_like");
		int ngredients_point = jsonObjects.getInt("ngredients_point");

		String laiyuan = jsonObjects.getString("laiyuan");
		String laiyuanlink = jsonObjects.getString("laiyuanlink");
		// add_time and edit_time go through getInt, so values beyond int range would not fit here.
		int add_time = jsonObjects.getInt("add_time");
		int edit_time = jsonObjects.getInt("edit_time");
		String content = jsonObjects.getString("content");
		String nickname = jsonObjects.getString("nickname");
		int likestatus = jsonObjects.getInt("likestatus");
		String type = jsonObjects.getString("type");
		ShiWu item = new ShiWu();
		item.setId(id);
		item.setPrev(prev);
		item.setNext(next);
		item.setBaozhiqi(baozhiqi);
		item.setBieming(bieming);
		item.setChuanshuo(chuanshuo);
		item.setJiankang(jiankang);
		item.setShiyi(shiyi);
		item.setBushi(bushi);
		item.setYxuangou(yxuangou);
		item.setJxuangou(jxuangou);
		item.setChucun(chucun);
		item.setLaiyuan(laiyuan);
		item.setLaiyuanlink(laiyuanlink);
		item.setAdd_time(add_time);
		item.setEdit_time(edit_time);
		item.setContent(content);
		item.setNickname(nickname);

		item.setKeywords(keywords);
		item.setImg(img);
		item.setDescription(description);
		item.setNgredients_like(ngredients_like);
		item.setNgredients_name(ngredients_name);
		item.setNgredients_point(ngredients_point);
		item.setSeason(season);
		item.setChandi(chandi);
		item.setPid(pid);
		item.setLikestatus(likestatus);
		item.setType(type);

		return item;
	}

	/**
	 * Posts the user name and password to the login endpoint and returns the raw response text;
	 * the caller interprets success or failure from it.
	 */
	public static String getLogin(AppContext ac, String userName,
			String userPwd) throws AppException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", userName);
		map.put("password", userPwd);
		// Spaces in the device model are replaced with hyphens, so a model reported as "Model X 2"
		// is sent as "Model-X-2".
		map.put("DeviceName", Build.MODEL.replaceAll(" ", "-"));
		// check is always sent as "1"; nothing else in this method changes it.
		map.put("check", "1");
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/usr/dologin", map, null);
		return json;

	}

	/**
	 * Asks the server for the login state of the device identified by the given MAC address and
	 * returns the raw reply.
	 */
	public static String getLoginStatus(AppContext ac, String MacAddress)
			throws AppException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mac", MacAddress);

		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/usr/loginstate", map, null);
		return json;
	}

	/**
	 * Sends an email address to the registration-mail endpoint and returns the raw reply without
	 * parsing it.
	 */
	public static String getRegistTest(AppContext ac, String usr_email)
			throws AppException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("email", usr_email);
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/usr/regmail", map, null);
		return json;
	}

	/**
	 * Sends the registration email and password and returns the raw reply; the caller decides what
	 * the text means.
	 */
	public static String getRegist(AppContext ac, String usr_email,
			String usr_password) throws AppException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usr_email", usr_email);
		map.put("usr_password", usr_password);
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/usr/adduser", map, null);
		return json;
	}

	/**
	 * Fetches one page of the logged-in user's favourites and returns them as Collect beans, one
	 * per element of the "favorites" array.
	 */
	public static CollectList getCollect(AppContext ac, int page)
			throws AppException, JSONException {
		CollectList collectList = new CollectList();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("p", String.valueOf(page));

		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/usr/favoriteslist", map, null);

		System.out.println("COLLECT json = " + json);
		JSONObject jsonObject = new JSONObject(json);
		JSONArray jsonArray = jsonObject.getJSONArray("favorites");
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			String js = jsonArray.optString(i);
			JSONObject newejo = new JSONObject(js);

			JSONObject jsonObjects = newejo.getJSONObject("favorite");
			int like_id = jsonObjects.getInt("like_id");
			// like_time and addtime are both read as ints and stored separately, so the reply must
			// carry both keys.
			int like_time = jsonObjects.getInt("like_time");
			int addtime = jsonObjects.getInt("addtime");
			int like_type = jsonObjects.getInt("like_type");
			String type = jsonObjects.getString("type");
			String name = jsonObjects.getString("name");
			String source = jsonObjects.getString("source");

			String link = jsonObjects.getString("link");
			int point = jsonObjects.getInt("point");
			String picname = jsonObjects.getString("picname");
			String contents = jsonObjects.getString("contents");
			int clike = jsonObjects.getInt("clike");
			int comment = jsonObjects.getInt("comment");

			Collect item = new Collect();
			// The like_id value is stored through setLik_id, the setter name as the bean declares
			// it.
			item.setLik_id(like_id);
			item.setLike_time(like_time);
			item.setLike_type(like_type);
			item.setType(type);
			item.setName(name);
			item.setSource(source);
			item.setPicname(picname);

			item.setLink(link);
			item.setContents(contents);
			item.setAddtime(addtime);
			item.setPoint(point);
			item.setComment(comment);

			item.setClike(clike);

			// Beans are appended in array order, so the returned list mirrors the server's
			// ordering of favourites.
			collectList.getCollects().add(item);
		}
		return collectList;
	}

	/**
	 * Marks the record with the given id and like_type as liked and returns the server's integer
	 * reply.
	 */
	public static int addCollect(AppContext ac, int id, int type)
			throws AppException {
		Map<String, Object> map = new HashMap<String, Object>();
		// id and type are put as Integer objects rather than text; the form encoding of these
		// values is left to ApiClient.
		map.put("id", id);
		map.put("like_type", type);

		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/common/addlike", map, null);
		// The whole reply must be a plain integer; text such as "1\n" or a JSON body makes
		// parseInt throw NumberFormatException.
		int result = Integer.parseInt(json);
		return result;

	}

	/**
	 * Posts to the logout endpoint with no parameter map and parses the reply as an integer.
	 */
	public static int logOut(AppContext ac) throws NumberFormatException,
			AppException {
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/usr/logout", null, null);
		int result = Integer.parseInt(json);
		return result;

	}

	/**
	 * Posts a reply text with the aid, cid and t values to the comment endpoint and returns the
	 * server's integer reply.
	 */
	public static int addComment(AppContext ac, int aid, int cid, String reply,
			int t) throws NumberFormatException, AppException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("aid", aid);
		map.put("cid", cid);
		map.put("reply", reply);
		map.put("t", t);
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/comments/addcontent", map, null);
		// A reply that is not a bare integer throws NumberFormatException, which the signature
		// passes to the caller.
		int result = Integer.parseInt(json);
		return result;
	}

	/**
	 * Loads the logged-in user's profile from the "userinfo" object and returns it as a User,
	 * filling absent or null optional fields with defaults.
	 */
	public static User getUserInfo(AppContext ac) throws AppException,
			JSONException {

		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/usr/getLoginUser", null, null);
		User user = new User();

		JSONObject jsonObject = new JSONObject(json);
		System.out.println("用户信息 = " + json);

		JSONObject userinfo = jsonObject.getJSONObject("userinfo");
		// id and usr_name are read with no default, so a profile missing either key throws
		// JSONException.
		int id = userinfo.getInt("id");
		String usr_name = userinfo.getString("usr_name");
		String usr_email = "";
		// isNull is true both for a missing key and for JSON null, so either case keeps the
		// default "" here.
		if (!userinfo.isNull("usr_email")) {
			if (userinfo.get("usr_email") != JSONObject.NULL) {
				usr_email = userinfo.getString("usr_email");
			}
		}
		String usr_pic = "";
		if (!userinfo.isNull("usr_pic")) {
			if (userinfo.get("usr_pic") != JSONObject.NULL) {
				usr_pic = userinfo.getString("usr_pic");
			}
		}
		// -1 is the default for numeric fields that are missing or null; for example a profile
		// without usr_collect leaves the value at -1.
		int usr_collect = -1;
		if (!userinfo.isNull("usr_collect")) {
			if (userinfo.get("usr_collect") != JSONObject.NULL) {
				usr_collect = userinfo.getInt("usr_collect");
			}
		}

		int usr_comment = -1;
		if (!userinfo.isNull("usr_comment")) {
			if (userinfo.get("usr_comment") != JSONObject.NULL) {
				usr_comment = userinfo.getInt("usr_comment");
			}
		}

		String nick_name = "";
		if (!userinfo.isNull("nick_name")) {
			if (userinfo.get("nick_name") != JSONObject.NULL) {
				nick_name = userinfo.getString("nick_name");
			}
		}
		int sex = -1;
		if (!userinfo.isNull("sex")) {
			if (userinfo.get("sex") != JSONObject.NULL) {
				sex = userinfo.getInt("sex");
			}
		}

		String birthday = "";
		if (!userinfo.isNull("birthday")) {
			if (userinfo.get("birthday") != JSONObject.NULL) {
				birthday = userinfo.getString("birthday");
			}
		}

		String finish = "";
		if (!userinfo.isNull("finish")) {
			if (userinfo.get("finish") != JSONObject.NULL) {
				finish = userinfo.getString("finish");
			}
		}
		int cuisine = -1;
		if (!userinfo.isNull("cuisine")) {
			if (userinfo.get("cuisine") != JSONObject.NULL) {
				cuisine = userinfo.getInt("cuisine");
			}
		}

		int duty = -1;
		if (!userinfo.isNull("duty")) {
			if (userinfo.get("duty") != JSONObject.NULL) {
				duty = userinfo.getInt("duty");
			}
		}

		String unit = "";
		if (!userinfo.isNull("unit")) {
			if (userinfo.get("unit") != JSONObject.NULL) {
				unit = userinfo.getString("unit");
			}
		}

		int usr_address_province = -1;
		// These four fields use a different rule: get throws if the key is absent, and an
		// empty-string value keeps the default (-1 or "").
		if (!userinfo.get("usr_address_province").equals("")) {
			// A non-empty value is read with getInt, so "12" gives 12, while text that is not a
			// number throws JSONException.
			usr_address_province = userinfo.getInt("usr_address_province");
		}
		int usr_address_city = -1;
		if (!userinfo.get("usr_address_city").equals("")) {
			usr_address_city = userinfo.getInt("usr_address_city");
		}

		String link = "";
		if (!userinfo.get("link").equals("")) {
			link = userinfo.getString("link");
		}

		String usr_address = "";
		if (!userinfo.get("usr_address").equals("")) {
			usr_address = userinfo.getString("usr_address");
		}

		user.setId(id);
		user.setUsr_name(usr_name);
		user.setUsr_email(usr_email);
		user.setUsr_pic(usr_pic);
		// The collect and comment counts are stored as text, so a missing count reaches the bean
		// as "-1".
		user.setUsr_collect(usr_collect + "");
		user.setUsr_comment(usr_comment + "");
		user.setNick_name(nick_name);
		user.setFinish(finish);
		user.setSex(sex);
		user.setBirthday(birthday);
		user.setCuisine(cuisine);
		user.setDuty(duty);
		user.setUnit(unit);

		user.setUsr_address_province(usr_address_province);
		user.setUsr_address_city(usr_address_city);
		user.setLink(link);
		user.setUsr_address(usr_address);

		System.out.println("json usr_address_city = " + usr_address_city);

		return user;

	}

	/**
	 * Fetches one page of comments the current user has posted and returns them as Comment beans
	 * from the "comments" array.
	 */
	public static CommentList getComment(AppContext ac, int page)
			throws AppException, JSONException {

		CommentList commentList = new CommentList();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("p", String.valueOf(page));
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/comments/publishst", map, null);

		System.out.println("CommentList json = " + json);
		JSONObject jsonObject = new JSONObject(json);

		JSONArray jsonArray = jsonObject.getJSONArray("comments");
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			String js = jsonArray.optString(i);
			JSONObject newejo = new JSONObject(js);

			JSONObject jsonObjects = newejo.getJSONObject("comment");
			// tid and type fall back to -1 when missing or null; every other field of the record
			// is required.
			int tid = -1;
			if (!jsonObjects.isNull("tid")) {
				tid = jsonObjects.getInt("tid");
			}
			int type = -1;
			if (!jsonObjects.isNull("type")) {
				type = jsonObjects.getInt("type");
			}

			int id = jsonObjects.getInt("id");
			int aid = jsonObjects.getInt("aid");
			String auser = jsonObjects.getString("auser");
			int addtime = jsonObjects.getInt("addtime");
			String comment = jsonObjects.getString("comment");
			String user = jsonObjects.getString("user");
			String typename = jsonObjects.getString("typename");
			String title = jsonObjects.getString("title");

			Comment item = new Comment();
			item.setId(id);
			item.setAid(aid);
			item.setAuser(auser);
			item.setTid(tid);
			item.setType(type);
			item.setAddtime(addtime);
			item.setUser(user);
			item.setComment(comment);
			item.setTypename(typename);
			item.setTitle(title);
			commentList.getComments().add(item);
		}
		return commentList;
	}

	/**
	 * Sends a password to the password-check endpoint and returns the raw reply for the caller to
	 * interpret.
	 */
	public static String getTestUpdate(AppContext ac, String password)
			throws AppException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usr_password", password);
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/usr/check_pwd", map, null);
		return json;

	}

	/**
	 * Sends a new password to the password-reset endpoint and returns the raw reply.
	 */
	public static String getRePwd(AppContext ac, String password)
			throws AppException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usr_password", password);
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/usr/repwd", map, null);
		return json;
	}

	/**
	 * Fetches one page of replies addressed to the current user; each comment becomes an Answer,
	 * with any nested replies turned into Answer2 beans.
	 */
	public static AnswerList getAnswer(AppContext ac, int page)
			throws AppException, JSONException {
		AnswerList answerList = new AnswerList();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("p", String.valueOf(page));
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/comments/replyst", map, null);
		System.out.println("AnswerList json = " + json);
		JSONObject jsonObject = new JSONObject(json);

		JSONArray jsonArray = jsonObject.getJSONArray("comments");
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			Answer answer = new Answer();

			String js = jsonArray.optString(i);
			JSONObject newejo = new JSONObject(js);
			JSONObject jsonObjects = newejo.getJSONObject("comment");
			int id = jsonObjects.getInt("id");
			int uid = jsonObjects.getInt("uid");
			int tid = jsonObjects.getInt("tid");
			int type = jsonObjects.getInt("type");

			int c_addtime = jsonObjects.getInt("addtime");
			String comment = jsonObjects.getString("comment");
			// The "user" key is read twice, once into name and once into user, so both usr_name
			// and user on the Answer get the same value.
			String name = jsonObjects.getString("user");
			int lasttime = jsonObjects.getInt("lasttime");
			int supportint = jsonObjects.getInt("supportint");
			int nsupportint = jsonObjects.getInt("nsupportint");
			int replynum = jsonObjects.getInt("replynum");
			int status = jsonObjects.getInt("status");
			String user = jsonObjects.getString("user");
			String typename = jsonObjects.getString("typename");
			String title = jsonObjects.getString("title");
			// answerList2 stays null when the comment has no replies; the null test below then
			// skips setting the Answer's list.
			AnswerList2 answerList2 = null;

			// get throws if "replys" is absent, so the key must exist; JSON null means no replies.
			if (jsonObjects.get("replys") != JSONObject.NULL) {

				JSONArray reply = jsonObjects.getJSONArray("replys");
				int length = reply.length();
				answerList2 = new AnswerList2();
				for (int j = 0; j < length; j++) {
					// Reply elements are taken with opt and cast to JSONObject directly, unlike
					// the outer array; each element must already be an object.
					JSONObject obj = (JSONObject) reply.opt(j);
					String replyT = obj.getString("reply");
					int ruid = obj.getInt("ruid");
					int Repaddtime = obj.getInt("addtime");
					String usr_name = obj.getString("usr_name");
					String aname = obj.getString("aname");

					Answer2 answer2 = new Answer2();
					answer2.setReply(replyT);
					answer2.setAname(aname);
					answer2.setRuid(ruid);
					answer2.setRepaddtime(Repaddtime);
					answer2.setUsr_name(usr_name);
					answerList2.getAnswers().add(answer2);

				}

			}

			answer.setId(id);
			answer.setUid(uid);
			answer.setTid(tid);
			answer.setType(type);
			answer.setComment(comment);
			answer.setC_addtime(c_addtime);
			answer.setLasttime(lasttime);
			answer.setSupportint(supportint);
			answer.setNsupportint(nsupportint);
			answer.setReplynum(replynum);
			answer.setStatus(status);
			answer.setUser(user);
			answer.setUsr_name(name);
			answer.setTypename(typename);
			answer.setTitle(title);
			// Without replies, setList is never called, so the Answer keeps whatever list it was
			// constructed with.
			if (answerList2 != null) {
				answer.setList(answerList2.getAnswers());
			}

			answerList.getAnswers().add(answer);
		}
		return answerList;

	}

	/**
	 * Fetches the "editnews" list with a plain GET and returns its records as Nominate beans.
	 */
	public static NominateList getNominate(AppContext ac) throws AppException,
			JSONException {

		NominateList nominateList = new NominateList();
		System.out
				.println("getNominate = http://www.recipes-portal.example/m/news/edit_news");
		String json = ApiClient.http_get(ac,
				"http://www.recipes-portal.example/m/news/edit_news");

		System.out.println("NominateList json = " + json);
		JSONObject jsonObject = new JSONObject(json);
		JSONArray jsonArray = jsonObject.getJSONArray("editnews");
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			// Elements of "editnews" are the records themselves, so getJSONObject reads them
			// directly without the wrapper key the other list calls use.
			JSONObject jsonObjects = jsonArray.getJSONObject(i);
			int id = jsonObjects.getInt("id");
			String edit_name = jsonObjects.getString("edit_name");

			String editpic = jsonObjects.getString("editpic");
			// The reply key is "creat_time", which is stored through setCreate_time; the key must
			// be spelled as the server sends it.
			String create_time = jsonObjects.getString("creat_time");

			Nominate item = new Nominate();
			item.setId(id);
			item.setEdit_name(edit_name);
			item.setEditpic(editpic);
			item.setCreate_time(create_time);
			nominateList.getNominates().add(item);

		}
		return nominateList;

	}

	/**
	 * Posts the id and t values to the comment-delete endpoint and returns the raw reply text.
	 */
	public static String delComment(AppContext ac, int id, int t)
			throws AppException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("t", t);
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/comments/dels", map, null);
		return json;

	}

	/**
	 * Fetches one page of comments for the record with id cid and type tp, returning CommentPub
	 * beans that each carry their list of replies.
	 */
	public static CommentPubList getCommentPub(AppContext ac, int cid, int tp,
			int page) throws AppException, JSONException {

		CommentPubList commentPubList = new CommentPubList();

		System.out.println("CommentPubList = " + cid + "," + tp);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", cid);
		map.put("type", tp);
		// Unlike the other paged calls, the page number is put as an Integer, not as text.
		map.put("p", page);
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/comments/comment", map, null);

		System.out.println("CommentPubList json = " + json);

		JSONObject jsonObject = new JSONObject(json);
		JSONArray jsonArray = jsonObject.getJSONArray("comments");
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			String js = jsonArray.optString(i);
			JSONObject newejo = new JSONObject(js);

			JSONObject jsonObjects = newejo.getJSONObject("comment");
			int id = jsonObjects.getInt("id");
			int tid = jsonObjects.getInt("tid");
			int uid = jsonObjects.getInt("uid");
			int type = jsonObjects.getInt("type");
			String comment = jsonObjects.getString("comment");
			int addtime = jsonObjects.getInt("addtime");
			int lasttime = jsonObjects.getInt("lasttime");
			int supportint = jsonObjects.getInt("supportint");
			int replynum = jsonObjects.getInt("replynum");
			int status = jsonObjects.getInt("status");
			String user = jsonObjects.getString("user");
			String pic = jsonObjects.getString("pic");
			String title = jsonObjects.getString("title");

			// A fresh holder is made for every comment, so each CommentPub gets its own reply
			// list, empty when there are none.
			CommentPubList2 cpl = new CommentPubList2();
			// get throws on a missing "replys" key; a JSON null or an empty array both leave the
			// list empty.
			if (jsonObjects.get("replys") != JSONObject.NULL) {

				JSONArray array = jsonObjects.getJSONArray("replys");

				int size = array.length();
				if (size > 0) {
					for (int j = 0; j < size; j++) {
						JSONObject jo = array.getJSONObject(j);
						if (jo != null) {
							String reply = "";
							// Each reply field has its own default when its value is JSON null: ""
							// for text, 0 for addtime and -1 for ruid; each key must still be
							// present.
							if (jo.get("reply") != JSONObject.NULL) {
								reply = jo.getString("reply");
							}
							int addtime_ = 0;
							if (jo.get("addtime") != JSONObject.NULL) {
								addtime_ = jo.getInt("addtime");
							}
							String name = "";
							if (jo.get("usr_name") != JSONObject.NULL) {
								name = jo.getString("usr_name");
							}
							int ruid = -1;
							if (jo.get("ruid") != JSONObject.NULL) {
								ruid = jo.getInt("ruid");
							}
							String aname = "";
							if (jo.get("aname") != JSONObject.NULL) {
								aname = jo.getString("aname");
							}
							CommentPub2 commentpub2 = new CommentPub2();
							commentpub2.setReply(reply);
							commentpub2.setAname(aname);
							commentpub2.setAddtime_(addtime_);
							commentpub2.setRuid(ruid);
							commentpub2.setName(name);
							cpl.getList().add(commentpub2);
						}
					}
				}

			}

			CommentPub item = new CommentPub();
			item.setId(id);
			item.setAddtime(addtime);
			item.setPic(pic);
			item.setComment(comment);
			item.setLasttime(lasttime);
			// setList is always called, so every comment returned here has a non-null reply list,
			// even when it is empty.
			item.setList(cpl.getList());
			item.setReplynum(replynum);
			item.setStatus(status);
			item.setSupportint(supportint);
			item.setTid(tid);
			item.setTitle(title);
			item.setType(type);
			item.setUid(uid);
			item.setUser(user);

			commentPubList.getCp().add(item);
		}
		return commentPubList;

	}

	/**
	 * Posts a new name to the profile-update endpoint and returns the raw reply.
	 */
	public static String myInformation(AppContext ac, String name)
			throws AppException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", name);
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/usr/updateinfo", map, null);
		return json;
	}

	/**
	 * Submits feedback text and parses the reply as an integer; a reply that is not a bare number
	 * throws NumberFormatException.
	 */
	public static int addOpinion(AppContext ac, String content)
			throws NumberFormatException, AppException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("opinion", content);
		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/public/subfeed", map, null);
		int result = Integer.parseInt(json);
		return result;
	}

	/**
	 * Removes a favourite by id and type and returns the integer reply; the type goes under the
	 * key "type", not the "like_type" key used by addCollect.
	 */
	public static int deleteCollect(AppContext ac, int id, int type)
			throws NumberFormatException, AppException {

		Map<String, Object> map = new HashMap<String, Object>();
		System.out.println("id = " + id + "type = " + type);
		map.put("id", id);
		map.put("type", type);

		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example/m/usr/dellike", map, null);
		int result = Integer.parseInt(json);
		return result;
	}

	/**
	 * Fetches the latest version record and returns it as an Update; any failure comes back as an
	 * AppException.
	 */
	public static Update checkVersion(AppContext ac) throws AppException {
		try {
			Map<String, Object> map = new HashMap<String, Object>();

			// The request address contains a doubled slash before the path; it is passed to
			// http_post unchanged.
			String result = ApiClient.http_post(ac,
					"http://www.recipes-portal.example//m/common/getVersion", map,
					null);
			System.out.println("result = " + result);
			JSONObject json = new JSONObject(result);
			Update update = new Update();
			JSONObject versionJson = json.getJSONObject("version");
			int id = versionJson.getInt("id");
			int version = versionJson.getInt("version");
			String version_name = versionJson.getString("version_name");
			String info = versionJson.getString("info");
			update.setId(id);
			update.setInfo(info);
			update.setVersion(version);
			update.setVersion_name(version_name);
			return update;
		} catch (Exception e) {
			// An AppException from ApiClient is rethrown unchanged; anything else, such as a
			// JSONException from a malformed reply, is wrapped with AppException.network.
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		}
	}

	/**
	 * Fetches the choice lists for profile editing in one GET: provinces with their cities, chef
	 * duties and cuisines, each copied into its own list in UpdateList.
	 */
	public static UpdateList getPre(AppContext ac) throws AppException,
			JSONException {
		UpdateList updateList = new UpdateList();

		String json = ApiClient.http_get(ac,
				"http://www.recipes-portal.example/m/usr/beforeupdate");
		System.out.println("personList json = " + json);
		JSONObject root = new JSONObject(json);
		JSONArray provinceList = root.getJSONArray("province");

		int provinceLen = provinceList.length();
		for (int i = 0; i < provinceLen; i++) {
			UpdateInfo item = new UpdateInfo();
			JSONObject provinceObj = provinceList.getJSONObject(i);
			int pid = provinceObj.getInt("id");
			String province_name = provinceObj.getString("province_name");
			// provinces without cities are skipped
			if (!provinceObj.isNull("citys")) {
				// The cities of one province are collected in a new list that is attached to that
				// province's item, so provinces do not share city lists.
				JSONArray cityList = provinceObj.getJSONArray("citys");
				int cityLen = cityList.length();
				List<CityInfo> cityInfos = new ArrayList<CityInfo>();
				for (int j = 0; j < cityLen; j++) {
					CityInfo city = new CityInfo();
					JSONObject cityobj = cityList.getJSONObject(j);
					int cid = cityobj.getInt("city_id");
					String city_name = cityobj.getString("city_name");
					city.setCid(cid);
					city.setCity_name(city_name);
					cityInfos.add(city);
				}
				// pid and name are set only for provinces that have cities, and only those items
				// are added to the result.
				item.setPid(pid);
				item.setProvince_name(province_name);
				item.setCityList(cityInfos);
				updateList.getPersonInfoList().add(item);
			} else {
				continue;
			}
		}

		// The "duty" and "cuisine" arrays are read after the provinces, and getJSONArray throws if
		// either is absent, so the whole result is lost.
		JSONArray dutyList = root.getJSONArray("duty");
		int dutyLen = dutyList.length();

		for (int i = 0; i < dutyLen; i++) {
			DutyInfo duty = new DutyInfo();
			JSONObject dutyobj = dutyList.getJSONObject(i);
			int did = dutyobj.getInt("id");
			String chefduty = dutyobj.getString("chefduty");
			duty.setDid(did);
			duty.setChefduty(chefduty);
			updateList.getDutyList().add(duty);
		}

		JSONArray cuisineList = root.getJSONArray("cuisine");
		int cuisineLen = cuisineList.length();
		for (int j = 0; j < cuisineLen; j++) {
			CuisineInfo cuisine = new CuisineInfo();
			JSONObject cuisineobj = cuisineList.getJSONObject(j);
			int cuisineId = cuisineobj.getInt("id");
			// The cuisine name comes from the "foodtype_name" key and is stored with the cuisine's
			// id.
			String cuisine_name = cuisineobj.getString("foodtype_name");
			cuisine.setCuisineId(cuisineId);
			cuisine.setFoodtype_name(cuisine_name);
			updateList.getCuisineList().add(cuisine);
		}

		return updateList;

	}

	/**
	 * Sends the edited profile from the given User and returns the server's integer reply.
	 */
	public static int getUpdate(AppContext ac, User user) throws AppException {
		String birth = user.getBirthday();
		System.out.println("birth = " + birth);
		// birthday is expected as year.month.day
		String[] str = birth.split("\\.");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("nick_name", user.getNick_name());
		map.put("sex", user.getSex());
		// The split pieces map as year, month, day: "1990.5.21" gives year 1990, month 5 and date
		// 21; fewer than three pieces throws ArrayIndexOutOfBoundsException, and a non-numeric
		// piece throws NumberFormatException.
		map.put("year", Integer.parseInt(str[0]));
		map.put("date", Integer.parseInt(str[2]));
		map.put("month", Integer.parseInt(str[1]));
		map.put("duty", user.getDuty());
		map.put("cuisine", user.getCuisine());
		// Province and city are sent as the int ids held on the User, which are -1 when
		// getUserInfo found the value empty.
		map.put("u_province", user.getUsr_address_province());
		map.put("u_city", user.getUsr_address_city());
		map.put("address", user.getUsr_address());
		map.put("unit", user.getUnit());
		map.put("link", user.getLink());

		String json = ApiClient.http_post(ac,
				"http://www.recipes-portal.example//m/usr/alterinfo", map, null);
		// The reply must be a bare integer, otherwise parseInt throws NumberFormatException.
		int res = Integer.parseInt(json);
		return res;
	}

	/**
	 * Posts to the given address with no parameters, using a newly created AppContext instead of
	 * the caller's, and only prints the reply.
	 */
	public static void test(String url) throws AppException {
		AppContext ac = new AppContext();
		String res = ApiClient.http_post(ac, url, null, null);
		System.out.println("return res = " + res);
	}
}
