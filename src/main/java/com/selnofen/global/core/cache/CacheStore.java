/*
 * Reads and writes the SDK's on-disk caches through FileCacheUtil, one fixed file per kind of
 * data, and reads one bundled JSON asset. Each save/load pair shares a file name and a directory.
 * IP location data goes in the app files directory, the config and logged events go in the cache
 * directory, and the country code goes in the external cache directory. Every save, and three of
 * the loads, use FileCacheUtil's Async methods, with loaded results handed to a Callback2;
 * loadConfig and loadTranslateLanguage return their result directly.
 */
package com.selnofen.global.core.cache;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.selnofen.global.core.bean.CountryCodeBean;
import com.selnofen.global.core.bean.GetConfigBean;
import com.selnofen.global.core.utils.FileCacheUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheStore {
	// 单例类
    private static class Holder {
	    /**
	     * The holder class is initialized only when getInstance first touches it, and JVM class
	     * initialization makes that creation happen once across threads.
	     */
	    private static CacheStore instance = new CacheStore();
    }

	private CacheStore() {
	}

	public static CacheStore getInstance() {
		return Holder.instance;
	}

	public void saveIpLocationData(Context context,  Map<String, String> obj) {
		FileCacheUtil.writeCacheAsync(filesFile(context, "SelnoFen_IpLocationData"), obj);
	}

	public void loadIpLocationData(Context context, FileCacheUtil.Callback2<HashMap<String, String>> callback2) {
		// The anonymous TypeToken subclass keeps the generic HashMap<String, String> type at
		// runtime, so the reader can rebuild the map with its type arguments.
		FileCacheUtil.readCacheTypeAsync(filesFile(context, "SelnoFen_IpLocationData"),
				new TypeToken<HashMap<String, String>>(){}.getType(),
				callback2);
	}

	public void saveConfig(Context context, GetConfigBean obj) {
		FileCacheUtil.writeCacheAsync(cacheFile(context, "SDKInitCache_2.3.1"), obj);
	}

	public GetConfigBean loadConfig(Context context) {
		return FileCacheUtil.readCacheByClass(cacheFile(context, "SDKInitCache_2.3.1"), GetConfigBean.class);
	}

	// 国家码
	public void saveCountryCode(Context context, CountryCodeBean obj) {
		FileCacheUtil.writeCacheAsync(externalCacheFile(context, "SelnoFen_CountryCodeCache"), obj);
	}

	public void loadCountryCode(Context context, FileCacheUtil.Callback2<CountryCodeBean> callback2) {
		FileCacheUtil.readCacheClassAsync(externalCacheFile(context, "SelnoFen_CountryCodeCache"),
				CountryCodeBean.class,
				callback2);
	}

	public void saveLoggedEvents(Context context, List<String> obj) {
		FileCacheUtil.writeCacheAsync(cacheFile(context, "SelnoFen_LoggedEvents"), obj);
	}

	public void loadLoggedEvents(Context context, FileCacheUtil.Callback2<List<String>> callback2) {
		FileCacheUtil.readCacheTypeAsync(cacheFile(context, "SelnoFen_LoggedEvents"),
				new TypeToken<List<String>>() {}.getType(),
				callback2);
	}

	public Map<String, String> loadTranslateLanguage(Context context) {
		// An unchecked cast; openAsset returns null when the asset is missing, and that null is
		// passed straight to readCacheFromStream.
		return (Map<String, String>) FileCacheUtil.readCacheFromStream(openAsset(context, "translate_language.json"),
				new TypeToken<Map<String, String>>(){}.getType());
	}

	private File cacheFile(Context context, String filename) {
		return new File(context.getCacheDir(), filename);
	}

	private File filesFile(Context context, String filename) {
		return new File(context.getFilesDir(), filename);
	}

	/**
	 * getExternalCacheDir returns null when shared storage is not available, and new File with a
	 * null parent then resolves the name as a relative path.
	 */
	private File externalCacheFile(Context context, String filename) {
		return new File(context.getExternalCacheDir(), filename);
	}

	/**
	 * Any IOException from opening the asset is logged with printStackTrace and becomes a null
	 * return instead of propagating.
	 */
	private InputStream openAsset(Context context, String filename) {
		InputStream inputStream;
		try {
			inputStream = context.getAssets().open(filename);
		} catch (IOException e) {
			e.printStackTrace();
			inputStream = null;
		}
		return inputStream;
	}
}
