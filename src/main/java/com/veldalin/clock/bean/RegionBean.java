/*
 * Parses a bundled region asset into one flat list of country, state and city entries, and answers
 * lookups on that list by language and parent name. Parsing runs once, in the private constructor,
 * and getInstance shares that single instance until release is called. Each query scans the whole
 * list, matching the flags and names that parsing set.
 */
package com.veldalin.clock.bean;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class RegionBean{
	
	static RegionBean region;
	List<LocationBean> lists = new ArrayList<>();
	private String currentLaungue;
	private String countryName;
	private String stateName;
	private RegionBean(Context context) {
		super();
		parseTxt(context);
	}
	public static RegionBean getInstance(Context context){
		if(region == null){
			region = new RegionBean(context);
		}
		return region;
	}
	/**
	 * Clears the entries and drops the shared instance, so the next getInstance call reparses the
	 * asset.
	 */
	public void release()
	{
		lists.clear();
		region=null;
	}

	/**
	 * A line starting with &&& sets the language for the entries after it. Any other line must
	 * split on | into exactly two parts, a code and a name, or it is skipped. The number of
	 * _-separated parts in the code picks the level: one part is a country, two a state, three a
	 * city.
	 */
	public void parseTxt(Context context) {
		AssetManager am = context.getAssets();
		BufferedReader br = null;
		try {
			InputStream is = am.open("mmregioncode4assets.txt");
			br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String temp = null;
			while((temp = br.readLine()) != null){
				if(temp.startsWith("&&&")){
					currentLaungue = temp.substring(temp.indexOf("&&&")+3);
				}else{
					String ss[] = temp.split("\\|");
					if(ss.length ==2){
						String name = ss[1];
						String[] codeInfo = ss[0].split("_");
						LocationBean locationBean = new LocationBean();
						if(codeInfo.length == 3){
							locationBean.setCity(true);
							locationBean.setCityName(name);
							// A city takes the names of the latest state and country lines above
							// it, so the file must list each country before its states and each
							// state before its cities.
							locationBean.setStateName(stateName);
							locationBean.setCountryName(countryName);
							locationBean.setDisplayName(name);
							locationBean.setLaungue(currentLaungue);
						}else if(codeInfo.length == 2){// 国家和国家的大区
							locationBean.setState(true);
							locationBean.setStateName(name);
							stateName = name;
							locationBean.setCountryName(countryName);
							locationBean.setDisplayName(name);
							locationBean.setLaungue(currentLaungue);
						}else if(codeInfo.length == 1){// 国家
							locationBean.setCountry(true);
							locationBean.setCountryName(name);
							countryName = name;
							locationBean.setDisplayName(name);
							locationBean.setLaungue(currentLaungue);
						}
						lists.add(locationBean);
					}
				}
				
			}
		} catch (UnsupportedEncodingException e) {
			// On a read error parsing stops, but the entries already added stay in the list.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	public List<LocationBean> getAllContryByLanguage(String laungue){
		List<LocationBean> lis = new ArrayList<>();

		for(int i=0;i<lists.size();i++){
			LocationBean locationBean = lists.get(i);
			if(locationBean.isCountry() && laungue.equals(locationBean.getLaungue())){
				lis.add(locationBean);
			}
		}
		return lis;
	}
	public List<LocationBean> getState(String laungue,String parent){
		List<LocationBean> lis=new ArrayList<LocationBean>();
		for(int i=0;i<lists.size();i++){
			LocationBean locationBean = lists.get(i);
			if(locationBean.isState() && parent.equals(locationBean.getCountryName())
					&& laungue.equals(locationBean.getLaungue())){
				lis.add(locationBean);
			}
		}
		return lis;
	}
	public List<LocationBean> getCity(String laungue,String parent){
		List<LocationBean> lis = new ArrayList<>();
		for(int i=0;i<lists.size();i++){
			LocationBean locationBean = lists.get(i);
			if(locationBean.isCity() && parent.equals(locationBean.getStateName())
					&& laungue.equals(locationBean.getLaungue())){
				lis.add(locationBean);
			}
		}
		return lis;
	}

	/**
	 * Picks states for a country and cities for a state by the entry's display name, which parsing
	 * sets equal to that name; a city gives null, not an empty list.
	 */
	public List<LocationBean> getChild(LocationBean locationBean){
		List<LocationBean> lis=null;
		if(locationBean.isCity()){
			// 城市没有下级，返回 null
		}else if(locationBean.isCountry()){
			lis = getState(locationBean.getLaungue(),locationBean.getDisplayName());
		}else if(locationBean.isState()){
			lis = getCity(locationBean.getLaungue(),locationBean.getDisplayName());
		}
		return lis;
	}
	
}
