/*
 * Turns JSON array text into typed lists with Gson. Each method builds a TypeToken so the element
 * type survives erasure and Gson creates the right item class for every element.
 */
package com.weltazo.joke.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltazo.joke.model.AshamedItem;
import com.weltazo.joke.model.BaoModel;
import com.weltazo.joke.model.JieCaoModel;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 将json转换成对象的工具类
 *
 */
public class JSONParamUtil {

	/**
	 * 将json格式的字符串转换成List<AshamedItem>对象
	 * 
	 * @param jsonParams
	 * @return
	 */
	public static List<AshamedItem> parseAshamedItems(String jsonParams) {
		Gson mGson = new Gson();
		// The anonymous subclass keeps List<AshamedItem> as a generic type at runtime. A raw List
		// would yield generic maps instead of items.
		Type type = new TypeToken<List<AshamedItem>>() {
		}.getType();
		// Gson returns null for null or empty input and throws JsonSyntaxException on malformed
		// text.
		List<AshamedItem> result = mGson.fromJson(jsonParams, type);
		return result;
	}

	/**
	 * 将json格式的字符串转换成List<BaoModel>对象
	 * 
	 * @param baoFmJson
	 * @return
	 */
	public static List<BaoModel> parseBaoModelItems(String baoFmJson) {
		Gson mGson = new Gson();
		Type type = new TypeToken<List<BaoModel>>() {
		}.getType();
		List<BaoModel> result = mGson.fromJson(baoFmJson, type);
		return result;
	}

	/**
	 * 将json格式的JieCao的结果转换成List<JieCaoModel>对象
	 * 
	 * @param jieCaoJson
	 * @return
	 */
	public static List<JieCaoModel> parseJieCaoModelItems(String jieCaoJson) {
		Gson mGson = new Gson();
		Type type = new TypeToken<List<JieCaoModel>>() {
		}.getType();
		List<JieCaoModel> result = mGson.fromJson(jieCaoJson, type);
		return result;
	}

}
