/*
 * Derives the app's cache folder layout under the storage root given by ImageFileUtils, and
 * downloads files with retries. Each directory getter rebuilds its path on every call and creates
 * the folder if it is absent, so callers can write into the result at once. The file-path getters
 * only ensure the root folder, not the file.
 */
package com.veldalin.clock.utils;

import java.io.File;
import java.util.Random;

public class FileUtils {
	public static String cacheRoot(){
		// The result ends with a separator, so the subfolders below are appended without one. The
		// chatDir result has no trailing separator, so its children add one.
		String res=ImageFileUtils.storageRoot()+ File.separator+"wakeycache"+File.separator;
		ensureDir(res);
		return res;
	}
	
	public static String imageCacheDir(){
		String res=cacheRoot()+"img";
		ensureDir(res);
		return res;
	}
	public static String alarmDir(){
		String res=cacheRoot()+"alarm";
		ensureDir(res);
		return res;
	}
	
	public static String alarmCustomCollectDir(){
		String res=cacheRoot()+"alarmCustomCollect";
		ensureDir(res);
		return res;
	}
	public static String startmDir(){
		String res=cacheRoot()+"startm";
		ensureDir(res);
		return res;
	}
	public static String chatDir(){
		String res=cacheRoot()+"chat";
		ensureDir(res);
		return res;
	}
	
	public static String recordDir() {
		String res = cacheRoot() + "record";
		ensureDir(res);
		return res;
	}
	public static String chatImagesDir(){
		String res=chatDir() + File.separator + "images";
		ensureDir(res);
		return res;
	}
	/**
	 * Returns the same path as chatDir, which has already created the folder, so the second
	 * ensureDir finds it present.
	 */
	public static String ensureChatDir() {
		String res = chatDir();
		ensureDir(res);
		return res;
	}
	/**
	 * 聊天发出的声音文件目录
	 */
	public static String chatSoundDir() {
		String res = chatDir() + File.separator + "sound";
		ensureDir(res);
		return res;
	}
	/**
	 * 聊天录制的声音存的地方
	 */
	public static String chatRecordDir() {
		String res = chatDir() + File.separator + "record";
		ensureDir(res);
		return res;
	}
	public static String alarmHeadDir(){
		String res=cacheRoot()+"alarmHead";
		ensureDir(res);
		return res;
	}
	
	
	public static String logDir(){
		String res=cacheRoot()+"log";
		ensureDir(res);
		return res;
	}
	
	public static String clockChatMp3File(){
		return cacheRoot()+"clockchat.mp3";
	}
	
	public static String userRecordMp3File(){
		return cacheRoot()+"userrecord.mp3";
	}
	
	public static String logZipFile(){
		return cacheRoot()+"log.zip";
	}
	
	/**
	 * 得到path的文件的大小，文件不存在时返回-1
	 * @param path
	 * @return
	 */
	public static long fileSize(String path){
		File f=new File(path);
		if(!f.exists())return -1;
		return f.length();
	}
	/**
	 * 
	 * @param times 最多尝试的次数
	 * @param downPath 文件下载后的存放目录
	 * @param downUrl 下载地址
	 * @param downName 文件下载后的名称
	 * @param size expected size in bytes; 0 or less skips the size check
	 * @return 文件是否下载成功
	 */
	public static boolean downloadWithRetry(int times,String downPath,String downUrl,String downName,int size){
		boolean res=false;
		// These checks run before any network call: an empty directory, URL or name is logged once
		// and returns false.
		if (ClockHelper.isEmpty(downPath) ||ClockHelper.isEmpty(downUrl)||ClockHelper.isEmpty(downName)){
			AppLogger.logRemote("D","FileUtils","downpempty");
			return res;
		}
		Random rand_temp = new Random();
		// With times of zero or less the loop never runs, and false is returned.
		for(int i=0;i<times;i++){
			res=HttpUtils.downloadFile(downPath,downUrl,downName,size);
			if(res){
				break;
			}
			// nextInt(5) gives 0 to 4, so each pause is 5 to 9 seconds. The pause follows every
			// failed attempt, including the last one, and the logged i counts from 0.
			int delaytime=rand_temp.nextInt(5)+5;
			ClockHelper.sleepSeconds(delaytime);
			AppLogger.logRemote("D","FileUtils","downtimes="+i+","+delaytime);
		}
		return res;
	}
	//download alarmHead into alarmHeadDir, return local absolute path or null
	public static String downloadAlarmHead(String head){
		String res=null;
		String dir=alarmHeadDir();
		// The file takes the current time in milliseconds as its name, with no extension, and 0 is
		// passed as the expected size.
		String name=System.currentTimeMillis()+"";
		boolean k=HttpUtils.downloadFile(dir, head, name, 0);
		if(k){
			res=new File(dir, name).getAbsolutePath();
		}
		
		return res;
	}
	private final static void ensureDir(String dir) {
		File file = new File(dir);
		// mkdirs also creates any missing parent folders. Its boolean result is ignored, so a
		// folder that cannot be made is not reported here.
		if (!file.exists())
			file.mkdirs();
	}


}
