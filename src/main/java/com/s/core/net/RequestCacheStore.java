/*
 * Keeps HTTP requests in a SQLite table so they can be sent again later, even after a restart.
 * init must run first; until then every operation returns false or null. save stores a row with a
 * new id and zero retries, and loadAll turns rows back into CachedRequest objects. retry sends one
 * request, then deletes its row on success or raises its count on failure, deleting it once
 * maxRetry is reached.
 */
package com.s.core.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 网络请求日志记录存储类
 * 提供网络请求日志的记录、查询、修改、重发等功能
 */
public final class RequestCacheStore
{
	/**
	 * 单例模式实现
	 */
	private static RequestCacheStore instance;
	/**
	 * 数据库名称
	 */
	private final String dbName = "ht_game_proxy_request_cache.db";
	/**
	 * 数据库版本
	 */
	private final int dbVersion = 1;
	/**
	 * 数据表名称
	 */
	private final String tableName = "history";
	/**
	 * 最大重发次数
	 */
	private int maxRetry = 5;
	/**
	 * 未完成的HTTP请求
	 */
	private List<HttpRequest> pendingRequests = new ArrayList<HttpRequest>();
	/**
	 * 数据库辅助对象
	 */
	private SQLiteOpenHelper dbHelper;
	
	private RequestCacheStore() {}
	/**
	 * @return 单例模式获取方法
	 */
	public static RequestCacheStore getInstance()
	{
		if (instance == null)
		{
			instance = new RequestCacheStore();
		}
		return instance;
	}
	/**
	 * 初始化数据库
	 * @param context      软件当前应用程序的上下文
	 */
	public void init(Context context)
	{
		// 创建数据库
		dbHelper = new SQLiteOpenHelper(context, dbName, null, dbVersion)
		{
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				// 创建数据表
				String sql="CREATE TABLE IF NOT EXISTS " + tableName + " "
						+ "(req_id CHAR(30), http_mode INTEGER, url TEXT, params TEXT, retry_count INTEGER)";
				
				// Runs only when the database file is first created. The column order here is the
				// index order that loadAll reads with getString and getInt.
				db.execSQL(sql);
			}
			
		};
	}
	/**
	 * 记录一条请求，重发次数为0
	 * @param method       HTTP请求方式
	 * @param url          HTTP请求URL
	 * @param params       HTTP请求参数
	 * @return             是否记录成功
	 */
	public boolean save(int method, String url, Map<String, String> params)
	{
		boolean ret = false;
		if (isReady())
		{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			// A UUID without dashes has 32 hex characters, and the first 30 are kept to fit req_id
			// CHAR(30).
			cv.put("req_id", UUID.randomUUID().toString().replace("-", "").substring(0, 30));
			cv.put("http_mode", Integer.valueOf(method));
			cv.put("url", url);
			Map<String, String> encoded = new HashMap<String, String>();
			for (Map.Entry<String, String> e : params.entrySet())
			{
				// Uri.encode escapes commas, equals signs, braces and spaces, so the map's
				// toString form {k=v, k2=v2} can later be split apart by parseParams. params must
				// not be null.
				encoded.put(Uri.encode(e.getKey()), Uri.encode(e.getValue()));
			}
			cv.put("params", encoded.toString());
			cv.put("retry_count", Integer.valueOf(0));
			// insert returns -1 on failure, which becomes false.
			ret = (db.insert(tableName, null, cv) != -1);
		}
		return ret;
	}
	/**
	 * 从数据库中取出所有日志记录
	 */
	public List<CachedRequest> loadAll()
	{
		// Null when the store is not ready; an empty list when the table has no rows.
		List<CachedRequest> list = null;
		if (isReady())
		{
			list = new ArrayList<CachedRequest>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query(tableName, null, null, null, null, null, null);
			while (cursor.moveToNext())
			{
				CachedRequest item = new CachedRequest();
				item.requestId = cursor.getString(0).trim();
				item.method = cursor.getInt(1);
				item.url = cursor.getString(2).trim();
				item.params = parseParams(cursor.getString(3).trim());
				item.retryCount = cursor.getInt(4);
				list.add(item);
			}
			cursor.close();
		}
		return list;
	}
	/**
	 * 根据请求ID删除请求记录
	 * @param requestId    请求记录ID
	 * @return             是否删除成功
	 */
	public boolean deleteById (String requestId)
	{
		boolean ret = false;
		if (isReady())
		{
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			int deleteNum = db.delete(tableName, "req_id = ?", new String[]{requestId});
			// True when at least one row matched the id.
			if (deleteNum > 0)
			{
				ret = true;
			}
		}
		return ret;
	}
	/**
	 * 修改重发次数
	 * @param requestId    请求记录ID
	 * @param newCount     新的重发次数
	 * @return             是否修改成功
	 */
	public boolean updateRetryCount(String requestId, int newCount)
	{
		boolean ret = false;
		if (isReady())
		{
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("retry_count", Integer.valueOf(newCount));
			int updatedNum = db.update(tableName, cv, "req_id = ?", new String[]{requestId});
			if (updatedNum > 0)
			{
				ret = true;
			}
		}
		return ret;
	}
	/**
	 * 发送HTTP请求
	 * @param requestCache  请求类实例
	 */
	public void retry(final CachedRequest requestCache)
	{
		if (requestCache != null)
		{
			// Stops any run of this same object that is still in flight and drops its old listener
			// before the retry callback is attached.
			requestCache.cancelAndRelease();
			requestCache.setListener(new RequestCallback()
			{
				@Override
				public void onSuccess(String responseStr)
				{
					deleteById(requestCache.requestId);
				}
				@Override
				public void onFailure(int errorType, String msg)
				{
					int retryTimes = requestCache.retryCount;
					++retryTimes;
					// The count stored in the row is raised, not the object's field. With maxRetry
					// 5, a row at 4 is deleted on this failure, while a row at 2 is updated to 3.
					if (retryTimes >= maxRetry)
					{
						deleteById(requestCache.requestId);
					}
					else
					{
						updateRetryCount(requestCache.requestId, retryTimes);
					}
				}
				
			});
			requestCache.execute();
		}
	}
	/**
	 * 重新发送全部HTTP请求
	 */
	public void retryAll()
	{
		List<CachedRequest> list = loadAll();
		if (list != null)
		{
			// All rows are sent at once, without waiting for earlier ones to finish.
			for (CachedRequest cachedRequest : list)
			{
				retry(cachedRequest);
			}
		}
	}
	/**
	 * 数据库是否初始化完成，提供数据库存储操作
	 * @return              数据库是否初始化完成
	 */
	private boolean isReady()
	{
		// Opening the database here also runs onCreate on first use, so the table exists before
		// any query.
		return (dbHelper != null && dbHelper.getReadableDatabase() != null);
	}
	/**
	 * 字符串转Map方法
	 * @param mapString     Map字符串
	 * @return              字符串对应Map对象
	 */
	private Map<String, String> parseParams(String mapString)
	{
		Map<String, String> map = new HashMap<String, String>();
		String[] kvs = mapString.replace("{","").replace("}", "").trim().split(",");
		for (String kv : kvs)
		{
			// Each piece is split on its first equals sign and trimmed of the space that toString
			// puts after commas, so {a=1, b=x%20y} becomes a=1 and b=x y.
			String[] param = kv.split("=", 2);
			map.put(Uri.decode(param[0].trim()), Uri.decode(param[1].trim()));
		}
		return map;
	}
}
