/*
 * Wraps a generic map of request parameters. The constructor either adopts the caller's map or
 * starts an empty HashMap. put and putAll add entries and skip nulls. The contents are read back
 * as the raw map, as a key-sorted copy, or as an ampersand-joined query string.
 */
package com.s.core.common;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** 
 * 可获悉接口访问参数集合类
 */
public final class ParamMap<K, V>
{
    private Map<K, V> map;

    public ParamMap()
    {
    	map = new HashMap<K, V>();
    }
    
    /**
     * 完整构造方法
     * 
     * @param map  输入集合对象
     */
    public ParamMap(Map<K, V> map)
    {
    	// A null map falls back to an empty HashMap; otherwise the caller's own map is kept, so
    	// changes made through either reference are shared.
    	if (map == null)
    	{
    	    this.map = new HashMap<K, V>();
    	}
    	else
    	{
    		this.map = map;
    	}
    }
    
    /**
     * 将另一个集合对象拷贝至本集合中
     * 
     * @param map  需要拷贝的集合对象
     */
    public void putAll(Map<K, V> map)
    {
    	if (map != null)
    	{
    		this.map.putAll(map);
    	}
    }
    
    /**
     * 添加一组输入对象
     * @param key    集合键值
     * @param value  集合内容
     */
    public void put(K key, V value)
    {
    	// An entry with a null key or a null value is dropped without notice.
    	if (key != null && value != null)
    	{
    		map.put(key, value);
    	}
    }
    
    /**
     * 获取到这个ParamMap集合
     * @return 集合对象
     */
    public Map<K, V> getMap()
    {
    	return map;
    }
    
    /**
     * 获取到这个经过排序的ParamMap集合
     * @return  经过排序的集合对象
     */
    public Map<K, V> getSortedMap()
    {
    	Map<K, V> treemap = new TreeMap<K, V>(map);
    	return treemap;
    }
    
    /**
     * @return  返回这个ParamMap的String结果
     */
    @Override
	public String toString()
    {
    	return map.toString();
    }

   /**
    * 转化为带'&'和'='的String，用于发送网络请求使用。
    * @return 键值对字符串，相当于Http请求中的?后边部分
    */
    public String toQueryString()
    {
        String ret = "";
        int index = 0;
        for (K key : map.keySet())
        {
            // Values are cast to String and percent-encoded, while keys go in as-is. For {a=1, b=x
            // y} the result is a=1&b=x%20y, in the map's iteration order.
            ret += key + "=" + Uri.encode((String)map.get(key));
            ++index;
            if (map.size() != index)
            {
                ret += "&";
            }
        }
        return ret;
    }

}
