/*
 * Keeps alarm ringtone files in step between the server, the local database and the alarm folders.
 * Network requests go through DataSyncManager, and records come from DbManager. The synchronous
 * methods fetch file lists, count playable sounds and pick a ready local sound for an alarm. The
 * background tasks download one file, collect a batch of alarms into a separate folder, or
 * acknowledge downloads, and then preload images for the names gathered. A once-a-day cleanup
 * removes records and files older than two fixed cutoffs. The singleton must be initialised before
 * use; getInstance does this.
 */
package com.veldalin.clock.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.android.superdeskclock.Alarm;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlarmReq;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.ResChatBean;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.task.DataSyncManager;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.FileUtils;
import com.veldalin.clock.utils.HttpUtils;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AlarmSyncManager {

    private static AlarmSyncManager instance = null;
    private String tag = "DLM";
    private Context context = null;
    private MyApplication app = null;
    private DbManager dao = null;
    /**
     * Built once per instance, when the field is initialised.
     */
    DisplayImageOptions imageOptions = ClockHelper.buildDisplayOptions(true,true,0);


    public static synchronized AlarmSyncManager getInstance() {
        if (instance == null) {
            instance = new AlarmSyncManager();
            instance.init();
        }
        return instance;
    }

    public void init() {
        app = MyApplication.getInstance();
        context = app.getApplicationContext();
        // The database handle set here backs every cleanup, lookup and sync step below.
        dao = DbManager.getInstance(context);
    }

    /**
     * Returns null, not an empty list, when the user is logged out, the network is unavailable, or
     * total is 0 or less. A null total throws when it is unboxed.
     */
    public List<String> fetchFileNames(Integer total ,Integer fromSex){
        List<String> infos =  null;
        if(ClockHelper.isLoggedIn()){
            if (!NetworkUtils.isNetworkAvailable(context)) {
                AppLogger.logRemote("D", tag, "commonnotnet");
            } else {
                if (total <= 0) {
                    AppLogger.logRemote("D", tag, "total<=0");
                } else {
                    infos = fetchFromServer(total,fromSex);
                }
            }
        }
        return infos;
    }

    /**
     * When offline, the method returns before any task exists, so the handler receives no message
     * at all.
     */
    public void downloadFile(String fromType ,String uid,String txid,Handler handler){
        if (!NetworkUtils.isNetworkAvailable(context)) {
           AppLogger.logRemote("D",tag,"notnet1");
            return;
        }
        DownloadTask dwTask = new DownloadTask(fromType, uid, txid,handler);
        // The empty Integer array is the only parameter the task receives.
        dwTask.execute(new Integer[0]);
    }


    /**
     * The list is walked on a background thread, so it must be non-null.
     */
    public void syncAlarmFiles(List<AlarmRes> alarms) {
        SyncTask task = new SyncTask(alarms);
        task.execute(new Integer[0]);
    }


    /**
     * Runs on the calling thread. prefetchFiles may download missing files before the list is
     * fetched, so this call can block for some time.
     */
    public List<String> refreshAndGetList() {
        List<String> infos = null;
        if (!NetworkUtils.isNetworkAvailable(context)) {
           AppLogger.logRemote("D",tag,"friendnotnet");
        } else {
            prefetchFiles();
            infos = fetchFileList();
        }
        return infos;
    }

    public void loadListAsync() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
           AppLogger.logRemote("D",tag,"notnet2");
            return;
        }
        ListTask task = new ListTask();
        task.execute(new Integer[0]);
    }


    /**
     * 每天删除一次,删除分享的特定时间内的响铃.清除底部特定时间内的历史消息
     */
    public void clearExpiredOncePerDay() {
        // Today's key is stored before the cleanup runs, so a cleanup that fails part way is not
        // retried until the next day.
        String lastClearDay = PreferenceHelper.getString2("lastclearalarmtime", "");
        String today = TimeUtils.formatDayKey(0);
        if (!today.equals(lastClearDay)) {
            PreferenceHelper.putString("lastclearalarmtime", today);
            clearExpiredFiles(FileUtils.alarmDir());
            clearOldFiles(FileUtils.alarmDir());
        }
    }

    /**
     * Every request field is sent as a string, and encoding is fixed at "0". The download time is
     * recorded whenever downloadAlarms returns, and its outcome is not checked first.
     */
    private List<String> fetchFromServer(Integer total,Integer fromSex) {
        // 下载朋友列表的铃声信息
        int ntype = NetworkUtils.getNetworkType(context);
        AlarmReq alarm = new AlarmReq();
        alarm.setFromSex(""+fromSex);
        alarm.setEncoding("0");
        alarm.setNtype(""+ntype);
        alarm.setTotal(""+total);
        ArrayList<String> ret = new ArrayList<String>();
        // ret is passed empty for DataSyncManager to fill, and is then returned as the result.
        DataSyncManager.getInstance().downloadAlarms(alarm, ret);
        long now = ClockHelper.getCurrentTime();
        AppLogger.logRemote("D",tag,"lasdowntime=" + now);
        PreferenceHelper.putLong("lastsuccessdowntime", now);
        return ret;
    }

    /**
     * Passes fromType through unchanged. The names that DataSyncManager adds to fileNames are
     * later preloaded by DownloadTask.
     */
    private boolean requestFile(String fromType ,String uid,String txid,List<String>fileNames) {
        //根据使用者id去下载文件
        AlarmReq alarm = new AlarmReq();
        alarm.setCoreUser(uid);
        alarm.setAlarmId(txid);
        alarm.setFromType(fromType);
        boolean isSucc =  DataSyncManager.getInstance().downloadAlarm(alarm, fileNames);
        return isSucc;

    }

    /**
     * Differs from requestFile only by the fixed fromType "5" and by calling downloadAlarmOnce.
     */
    private boolean requestFriendFile(String uid,String txid,List<String>fileNames){
        //根据使用者id去下载文件
        AlarmReq alarm = new AlarmReq();
        alarm.setCoreUser(uid);
        alarm.setAlarmId(txid);
        alarm.setFromType("5");
        boolean isSucc =  DataSyncManager.getInstance().downloadAlarmOnce(alarm, fileNames);
        return isSucc;
    }



    private List<String> fetchFileList() {
        ArrayList<String> ret = new ArrayList<String>();
        DataSyncManager.getInstance().ackDownloadedAlarms(ret);
        return ret;
    }

    /**
     * 清理15天前过期的铃声记录和文件。
     * @param dir
     */
    private void clearExpiredFiles(String dir) {
        // The cutoff from getTimeBeforeDays(-15) is passed to the database as a string of its
        // number.
        long time = TimeUtils.getTimeBeforeDays(-15);
        String clearBeforeTime = time + "";
        // The returned ids double as file names inside dir.
        List ids  = dao.getExpiredSoundIds(clearBeforeTime);
        if (ids != null && ids.size() > 0) {
            AppLogger.logRemote("A",tag,"clearexpire" + ids.toString());
            // Files are deleted only after the database rows are removed. If the delete fails,
            // both rows and files stay, so they remain consistent.
            if(!dao.deleteExpiredAlarms(clearBeforeTime)){
                AppLogger.logRemote("A",tag,"clearexpirefail");
            }else{
                for (String file : (List<String>)ids) {
                    File c2 = new File(dir, file);
                    if (c2.exists()) {
                        c2.delete();
                    }
                }
            }

        }



    }

    /**
     * Uses the same pattern as clearExpiredFiles with a cutoff of getTimeBeforeDays(-2). Here the
     * rows hold URLs instead of file names.
     */
    private void clearOldFiles(String dir) {
        long time = TimeUtils.getTimeBeforeDays(-2);
        String clearBeforeTime = time + "";
        List urls = dao.getExpiredWeChatAlarms(clearBeforeTime);
        if (urls == null || urls.size() <= 0) {
            return;
        }

        AppLogger.logRemote("A",tag,"clearexpire" + urls.toString());
        if(!dao.deleteWeChatAlarms(clearBeforeTime)){
            AppLogger.logRemote("A",tag,"clearexpirefail");
            return;
        }

        for (int i = 0; i < urls.size(); i++) {
            String origUrl = (String) urls.get(i);
            if (origUrl != null) {
                // Uses the same name derivation as prefetchFiles, so it finds the files that
                // prefetchFiles stored.
                String fileName = ClockHelper.getFileNameWithoutExt(origUrl);
                File c2 = new File(dir, fileName);
                if (c2.exists()) {
                    c2.delete();
                }
            }
        }


    }

    /**
     * Returns 0 when nothing is playable. Because loadPlayableList may download missing files,
     * this call can block.
     */
    public int countPlayable(int currentAlarmType) {
        int count = 0;
        List<AlarmRes> items = loadPlayableList(	currentAlarmType);
        if(items == null || items.isEmpty()){
            AppLogger.logRemote("D",tag,"reslistempty");
        }else{
            count = items.size();
        }
        return count;
    }

    /**
     * Makes sure every type-2 record has its file on disk. The log lists each name with T or F, as
     * in "a1T,b2F,".
     */
    private void prefetchFiles() {
        String dir = FileUtils.alarmDir();
        AppLogger.logRemote("D",tag,"w=" + dir);
        List<AlarmRes> list = dao.getWeAlarmResList(2);
        if(list ==null || list.isEmpty()){
            AppLogger.logRemote("D",tag,"wlistempty");
        }else{
            StringBuilder log = new StringBuilder();
            for(AlarmRes item : list){
                // 此处为wechat类型，url既为文件名。
                String alarmPath = ClockHelper.getFileNameWithoutExt(item.getAlarmUrl());
                boolean isExist = ensureFileExists(dir, item.getAlarmUrl(), alarmPath, item.getFileSize());
                log.append(alarmPath).append(isExist?'T':'F').append(",");
            }
            AppLogger.logRemote("D",tag,log.toString());
        }

    }

    /**
     * Never returns null. An item is kept only if its file already exists or downloads now. For
     * example, three records with one failed download give a list of two.
     */
    private List<AlarmRes> loadPlayableList(int currentAlarmType) {
        List<AlarmRes> items = new ArrayList<AlarmRes>();
        String dir = FileUtils.alarmDir();
        AppLogger.logRemote("D",tag,"p=" + dir);
        List<AlarmRes> list = dao.getAlarmResList(currentAlarmType);
        if(list == null || list.isEmpty()){
            AppLogger.logRemote("D",tag,"listempty");
            return items;
        }


        StringBuilder log = new StringBuilder();
        for(AlarmRes item : list){
            // 此处为sound类型，txid是文件名字
            String alarmPath = item.getAlarmId() + "";
            boolean isExist = ensureFileExists(dir, item.getAlarmUrl(), alarmPath, item.getFileSize());
            log.append(alarmPath).append(isExist?'T':'F').append(",");
            if(isExist){
                items.add(item);
            }
        }

        AppLogger.logRemote("D",tag,log.toString());


        return items;
    }

    /**
     * A download, with 2 as its first argument, is tried only when the file is absent. The result
     * tells whether the file is present afterwards.
     */
    private boolean ensureFileExists(String dir, String url, String fileName, int size) {
        boolean exists = new File(dir, fileName).exists();
        if (!exists) {
            exists = FileUtils.downloadWithRetry(2, dir, url, fileName, size);
        }
        return exists;
    }

    /**
     * Makes up to times lookups and stops at the first match; a times value of 0 or less returns
     * null without any lookup. alarm must be non-null.
     */
    public AlarmRes findAlarmRes(int times,Alarm alarm) {
        AlarmRes alarmRes = null;
        AppLogger.logRemote("A", tag, "tm=" + times + ",s=" + alarm.sex + ",f="  + alarm.fromType + ",t="+ alarm.ringCode );

        for (int i = 0; i < times; i++) {
            alarmRes =  matchAlarmRes(alarm);
            if(alarmRes != null){
                break;
            }
        }

        String ressex = "";
        if(alarmRes!= null){
            ressex = String.valueOf(alarmRes.getSex());
        }

        AppLogger.logRemote("A", tag, " ressex = " + ressex);
        return alarmRes;
    }

    /**
     * Returns null if no row matches, if the resolved path is not local ("fromLoc" other than
     * "1"), or if the path is blank or its file is empty. Only a usable match has its local path
     * set.
     */
    public AlarmRes matchAlarmRes(Alarm alarm) {
        AlarmRes res = dao.getPlaySound(alarm);
        if(res == null){
            return null;
        }

        String alarmId = res.getAlarmId() + "";
        Map<String, String> pathInfo = ClockHelper.resolveCachedPath(res.getAlarmUrl(), alarmId, ClockHelper.isUserIdInvalid(res),alarm.ringCode);
        boolean exists = "1".equals(pathInfo.get("fromLoc"));
        if (!exists) {
            return null;
        }
        String path = pathInfo.get("path");
        long size = FileUtils.fileSize(path);
        AppLogger.logRemote("A",tag,"path=" + path + ",fs=" + size );
        if (size <= 0 || ClockHelper.isBlank(path)) {
            return null;
        }
        res.setLocalPath(path);
        return res;
    }




    /**
     * Downloads one alarm file on a worker thread. It then reports on the UI thread through the
     * handler: message 7 means success and 8 means failure.
     */
    private class DownloadTask extends AsyncTask {

        private String fromType;
        private String coreUser;
        private String alarmId;
        private List<String> fileNames;
        private Handler handler;

        public DownloadTask(String fromType, String coreUser, String alarmId,Handler handler){
            fileNames = new ArrayList<String>();
            this.fromType = fromType;
            this.coreUser = coreUser;
            this.alarmId = alarmId;
            this.handler = handler;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return doDownload((Integer[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onDownloaded((Boolean)result);
        }

        protected Boolean doDownload(Integer... params) {
            boolean r = requestFile(fromType, coreUser, alarmId,fileNames);
            return r;
        }

        protected void onDownloaded(Boolean result) {
            super.onPostExecute(result);
            // Preloads whatever names were collected, even when the download failed.
            ClockHelper.preloadImages(fileNames);
            if(handler != null){
                if(result){
                    handler.sendEmptyMessage(7);
                }else{
                    handler.sendEmptyMessage(8);
                }
            }
        }
    }

    /**
     * Resolves the source and collection folders once, when the task is constructed.
     */
    private class SyncTask extends AsyncTask {

        private List<String> fileNames;
        private List<AlarmRes> alarms;
        private String sourceDir;
        private String cacheDir;

        public SyncTask(List<AlarmRes> alarms){
            fileNames = new ArrayList<String>();
            this.alarms = alarms;
            sourceDir = FileUtils.alarmDir();
            cacheDir = FileUtils.alarmCustomCollectDir();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return syncAlarms((Integer[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onFinished((Boolean)result);
        }

        /**
         * For each item with an id: if it is already collected, the cached file is ensured by
         * copying it from the source folder or fetching it when online. If no record exists, the
         * item is stored and fetched. Otherwise the stored record is added to the collection and
         * its file ensured. Offline items are skipped, not retried. The result is always true.
         */
        protected Boolean syncAlarms(Integer... params) {
            for(AlarmRes item : alarms){
                String uid = item.getUserId();
                String txid = item.getAlarmId() ;
                if(ClockHelper.isBlank(txid)){
                    continue;
                }
                //判断本地目录中是否有资源文件，有就跳过本次循环
                File tocacheFile = new File(cacheDir, txid);
                File tosourceFile = new File(sourceDir, txid);
                if(dao.isExistAlarmCustomCollect(txid)){
                    if(!tocacheFile.exists()){
                        if(tosourceFile.exists()){
                            ClockHelper.copyFile(tosourceFile, tocacheFile);
                        }else{
                            if(NetworkUtils.isNetworkAvailable(context)){
                                requestFriendFile(uid, txid,fileNames);
                            }
                        }
                    }
                    continue;
                }

                //根据查询结果来判断数据库中是否有此数据。

                AlarmRes existAlarm = dao.getAlarmByAlarmId(txid);
                if(existAlarm == null){
                    //不存在则保存到数据库中
                    dao.insertAlarmCustomCollect(item);
                    if(NetworkUtils.isNetworkAvailable(context)){
                        requestFriendFile(uid, txid,fileNames);
                    }
                    continue;
                }



                // Adds the record already in the database, not the incoming item.
                dao.insertAlarmCustomCollect(existAlarm);
                if(!tocacheFile.exists()){
                    if(tosourceFile.exists()){
                        ClockHelper.copyFile(tosourceFile, tocacheFile);
                    }else{
                        if(NetworkUtils.isNetworkAvailable(context)){
                            requestFriendFile(uid, txid,fileNames);
                        }
                    }
                }

            }

            return true;
        }

        protected void onFinished(Boolean result) {
            super.onPostExecute(result);
            ClockHelper.preloadImages(fileNames);
        }
    }

    /**
     * Fetches the acknowledged file list in the background, then preloads images for it on the UI
     * thread.
     */
    class ListTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return loadFiles((Integer[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onLoaded((List<String>)result);
        }

        protected List<String> loadFiles(Integer... params) {
            return fetchFileList();
        }

        protected void onLoaded(List<String> result) {
            super.onPostExecute(result);
            ClockHelper.preloadImages(result);
        }
    }

     /**
      * Synchronized on the manager, so only one chat download runs at a time. The file is written
      * under a random temporary name and then renamed, so a partly written file never sits under
      * the cache name. The result reflects the download only.
      */
     public synchronized boolean downloadChatRes(ResChatBean res){
        if(ClockHelper.isBlank(res.getUrl())){
            return false;
        }
        String save_dir = FileUtils.chatSoundDir();
        String cacheName = ClockHelper.getImageFileName(res.getUrl());
        String tmpName = UUID.randomUUID().toString() + ".tmp";
        boolean isSucc = HttpUtils.downloadFile(save_dir, res.getUrl(), tmpName, res.getSize());
        if(isSucc){
            // 更新文件名
            File f1 = new File(save_dir, tmpName);
            File f2 = new File(save_dir, cacheName);
            f1.renameTo(f2);
        }
        return isSucc;
    }

}
