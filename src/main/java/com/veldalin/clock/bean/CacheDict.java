/*
 * Holds one cached key/value string pair with a local id and the owning user's id, which stays -1
 * when the no-argument constructor is used.
 */
package com.veldalin.clock.bean;

/**
 * 记录缓存的内容
 * @ClassName: CacheDict 
 */
public class CacheDict {

	/**
	 * 本地标识号
	 */
	public int id;
	
	/**
	 * 缓存的值
	 */
	public String mvalue;
	
	/**
	 * 缓存的键
	 */
	public String mkey;
	
	/**
	 * 外键ID
	 */
	public int userid=-1;

	/**
	 * 梦境每天产生的变化
	 */
	public static String DREAMCHANGE="dreamchange";
	
	public CacheDict() {
		super();
	}

	public CacheDict(String mkey, String mvalue,int userid) {
		super();
		this.mkey = mkey;
		this.mvalue = mvalue;
		this.userid=userid;
	}
	
}
