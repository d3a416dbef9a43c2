/*
 * Wraps the alarm-clock app's server actions in synchronous calls on one shared instance. For most
 * actions, a request bean gets session fields from fillSession and is turned into JSON by Gson.
 * The JSON is posted to a REST URL whose meth query parameter selects the action, and the reply
 * text is parsed into a ResData envelope through a TypeToken. checkResult receives the envelope,
 * the raw text and the caller's StateBean; only when it accepts the reply is the envelope's data
 * object or list returned, or true for status-only calls. An empty reply short-circuits to null or
 * false before any parsing, and the one upload method sends a form map and a file to a PHP URL
 * instead.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.AddDispraiseReq;
import com.veldalin.clock.bean.AddPraiseReq;
import com.veldalin.clock.bean.AlarmRecordRes;
import com.veldalin.clock.bean.AlterRecordNameBean;
import com.veldalin.clock.bean.BindCoupleReq;
import com.veldalin.clock.bean.CfgBean;
import com.veldalin.clock.bean.CircleComment;
import com.veldalin.clock.bean.CircleListBean;
import com.veldalin.clock.bean.CirclePraiseRes;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.bean.FriendsBean;
import com.veldalin.clock.bean.ImpressAddBean;
import com.veldalin.clock.bean.ImpressPersonReq;
import com.veldalin.clock.bean.ImpressReq;
import com.veldalin.clock.bean.ImpressRes;
import com.veldalin.clock.bean.ListReq;
import com.veldalin.clock.bean.LotteryAddressBean;
import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.bean.LotteryGoodsRes;
import com.veldalin.clock.bean.MsgAlertReq;
import com.veldalin.clock.bean.MsgAlertRes;
import com.veldalin.clock.bean.RecordBean;
import com.veldalin.clock.bean.RecordListBean;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.SessionBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.TopicBean;
import com.veldalin.clock.bean.UserScoreRes;
import com.veldalin.clock.bean.WakeAddReq;
import com.veldalin.clock.bean.WakeAddRes;
import com.veldalin.clock.bean.WakeListBean;
import com.veldalin.clock.bean.WakeRecoverReq;
import com.veldalin.clock.bean.WakeUpCntBean;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * The network plumbing used here (gson, app, fillSession, postJson, uploadFile, parseResData and
 * checkResult) comes from BaseApi. This subclass only chooses endpoints, request types and reply
 * types.
 */
public class ClockApi extends BaseApi {

    /**
     * Lazily created shared instance. ClockApi declares no other fields, so every caller shares
     * this object and whatever state BaseApi keeps.
     */
    private static ClockApi instance = null;

    /**
     * Synchronized so two threads calling at the same moment cannot both see null and build
     * separate instances. The first call creates the object, and each later call returns that same
     * one.
     */
    public synchronized static ClockApi getInstance() {
        if (null == instance) {
            instance = new ClockApi();
        }
        return instance;
    }

    /**
     * Thin alias for BaseApi.postJson, so each endpoint method reads as post(url, body). It
     * returns the reply text, which every caller tests with ClockHelper.isEmpty before parsing.
     */
    private String post(String url, String json) { return postJson(url, json); }

    /**
     * Alias for BaseApi.parseResData. Each caller casts the raw ResData to the generic type named
     * in the TypeToken it passed, so the token and the cast must name the same payload type;
     * otherwise a ClassCastException appears when the payload is assigned.
     */
    private ResData parse(String json, Type typeToken) { return parseResData(json, typeToken); }

    //拉取配置
    public CfgBean fetchCfg(StateBean error) {

        // The locals start null, so an early exit or a rejected reply leaves bean null, and that
        // null is what the method returns in both cases.
        String result = null;
        ResData<CfgBean> data = null;
        CfgBean bean = null;

        // There is no caller bean here. A fresh SessionBean carries only what fillSession writes
        // into it plus the phone type set next.
        SessionBean sbean = new SessionBean();
        fillSession(sbean);
        // This is set after fillSession, so "0" is the value serialized whatever fillSession wrote
        // to the same field. uploadAlarmRecord sends the same "0" as its phoneType form field.
        sbean.setPhoneType("0");

        // The anonymous TypeToken subclass keeps the full generic type ResData<CfgBean> at run
        // time. A plain ResData.class would lose the CfgBean argument to erasure, and Gson could
        // not build a typed payload.
        Type type = new TypeToken<ResData<CfgBean>>() {}.getType();
        String json = gson.toJson(sbean, SessionBean.class);
        // The path is resolved by ClockHelper.getRestUrl, and the meth parameter names the server
        // action. The same post-and-parse shape repeats through the rest of the class with other
        // meth values.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=cfg.common1"), json);

        // An empty reply returns null before parse or checkResult runs, so nothing in this method
        // writes to error on that path.
        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<CfgBean>) parse(result, type);
        // Only when checkResult returns true is the data payload taken. A rejected reply therefore
        // yields null, just as an empty one does.
        if (checkResult(data, result, error)) {
            bean = data.getData();
        }
        return bean;
    }

    //拉取闹钟列表
    public WakeListBean fetchWakeList(ListReq req, StateBean error) {

        String result = null;
        ResData<WakeListBean> data = null;
        WakeListBean bean = null;

        // A null req skips fillSession, and Gson then writes the JSON literal null as the body, so
        // no session fields are sent. Otherwise fillSession writes into the caller's own bean,
        // which keeps those fields after the call.
        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<WakeListBean>>() {}.getType();
        String json = gson.toJson(req, ListReq.class);
        // Uses the list action; the whole result comes from the data field as one WakeListBean
        // rather than from the envelope's list field.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=wake.getList2"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<WakeListBean>) parse(result, type);
        if (checkResult(data, result, error)) {
            bean = data.getData();
        }
        return bean;
    }

    //拉取闹钟状态详情
    public WakeUpCntBean fetchWakeUpCnt(WakeUpCntBean req, StateBean error) {

        String result = null;
        ResData<WakeUpCntBean> data = null;
        WakeUpCntBean bean = null;

        // WakeUpCntBean serves as both request and reply. The caller's bean is sent, and a new
        // bean parsed from the reply is returned; the caller's object is not filled with the reply
        // values.
        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<WakeUpCntBean>>() {}.getType();
        String json = gson.toJson(req, WakeUpCntBean.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=wake.getCnt"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<WakeUpCntBean>) parse(result, type);
        // The same acceptance rule as fetchCfg applies: payload on success, null for an empty or
        // rejected reply.
        if (checkResult(data, result, error)) {
            bean = data.getData();
        }
        return bean;
    }

    //补救已经结束的闹钟
    public UserScoreRes recoverWake(WakeRecoverReq req, StateBean error) {

        String result = null;
        ResData<UserScoreRes> data = null;
        UserScoreRes res = null;

        if (null != req) {
            fillSession(req);
        }

        // The reply payload is a UserScoreRes rather than a wake bean. Null comes back for an
        // empty or rejected reply, so a null cannot tell the caller which of the two happened.
        Type type = new TypeToken<ResData<UserScoreRes>>() {}.getType();
        String json = gson.toJson(req, WakeRecoverReq.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=wake.recover"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<UserScoreRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //上传闹钟录音
    public AlarmRecordRes uploadAlarmRecord(Map<String, String> paraMap, File file, StateBean error) {

        String result = null;
        ResData<AlarmRecordRes> data = null;
        AlarmRecordRes bean = null;

        // These puts change the caller's map and replace any existing values under the same keys.
        // A null paraMap throws NullPointerException here, before any network work.
        paraMap.put("appver", app.getAppVersion());
        // toLowerCase without an argument uses the default locale, so the device string sent can
        // vary with the phone's locale settings.
        paraMap.put("device", app.getDevice().toLowerCase());
        paraMap.put("phoneType", "0");
        paraMap.put("lang", app.getLang());//语言参数
        // Whatever getNetworkType returns is turned into text by concatenating it with an empty
        // string, since the map holds only strings.
        paraMap.put("ntype", "" + NetworkUtils.getNetworkType(app.getApplicationContext()));//网络类型
        paraMap.put("mcc", app.getMcc());//地区
        paraMap.put("timezone", app.getTimezone());//时区

        Type type = new TypeToken<ResData<AlarmRecordRes>>() {}.getType();
        // This is a multipart upload rather than a JSON post. The file goes under the form field
        // "file" to the address built by getPhpUrl, not getRestUrl, and fillSession is not called,
        // so the context sent is the fields put above plus what the caller already placed in the
        // map.
        result = uploadFile(ClockHelper.getPhpUrl("/index.php?meth=alarm.record"), paraMap, file, "file");

        // Empty and rejected replies are handled as in the JSON methods, both giving null.
        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<AlarmRecordRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            bean = data.getData();
        }
        return bean;
    }

    //拉取录音列表
    public List<RecordListBean> fetchAlarmList(ListReq req, StateBean error) {

        String result = null;
        ResData<RecordListBean> data = null;
        List<RecordListBean> list = null;

        if (null != req) {
            fillSession(req);
        }

        // The token names the element type, not a list type. The envelope's list field holds the
        // RecordListBean items, and getList returns them typed by that token.
        Type type = new TypeToken<ResData<RecordListBean>>() {}.getType();

        String json = gson.toJson(req, ListReq.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=alarm.getList"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<RecordListBean>) parse(result, type);
        if (checkResult(data, result, error)) {
            // Unlike the single-object methods, the payload here comes from getList; the data
            // field is not read.
            list = data.getList();
        }
        return list;
    }

    //删除录音
    public boolean deleteAlarm(String alarmId, StateBean error) {

        String result = null;
        ResData<Object> state = null;

        // Builds its own RecordBean from the id alone, so only session fields and alarmId are set.
        // The id is sent as given, with no check.
        RecordBean req = new RecordBean();
        fillSession(req);
        req.setAlarmId(alarmId);

        // ResData<Object> is used because the payload is never read; only the status judged by
        // checkResult matters.
        Type type = new TypeToken<ResData<Object>>() {}.getType();

        String json = gson.toJson(req, RecordBean.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=alarm.del"), json);

        // An empty reply gives false, the same value as a rejected reply.
        if (ClockHelper.isEmpty(result)) return false;

        state = (ResData<Object>) parse(result, type);
        return checkResult(state, result, error);
    }

    //增加闹钟点赞的数量
    public boolean addWakePraise(AddPraiseReq req, StateBean error) {

        String result = null;
        ResData<Object> state = null;

        // Null handling matches fetchWakeList: the session stamp is skipped and Gson writes a null
        // body.
        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<Object>>() {}.getType();

        String json = gson.toJson(req, AddPraiseReq.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=wake.addPraise"), json);

        if (ClockHelper.isEmpty(result)) return false;
        state = (ResData<Object>) parse(result, type);
        // True only when checkResult accepts the reply. No updated count is returned, so the new
        // total is not available from this call.
        return checkResult(state, result, error);
    }

    //增加闹钟点踩的数量
    public boolean addWakeDispraise(AddDispraiseReq req, StateBean error) {

        String result = null;
        ResData<Object> state = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<Object>>() {}.getType();

        String json = gson.toJson(req, AddDispraiseReq.class);
        // Same body and status handling as addWakePraise; only the action named by meth differs.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=wake.addDisPraise"), json);

        if (ClockHelper.isEmpty(result)) return false;
        state = (ResData<Object>) parse(result, type);
        return checkResult(state, result, error);
    }

    //增加闹钟
    public WakeAddRes addWake(WakeAddReq req, StateBean error) {

        String result = null;
        ResData<WakeAddRes> data = null;
        WakeAddRes res = null;

        if (null != req) {
            fillSession(req);
        }

        // The reply is parsed as WakeAddRes and its data payload is returned, or null when the
        // reply is empty or rejected.
        Type type = new TypeToken<ResData<WakeAddRes>>() {}.getType();

        String json = gson.toJson(req, WakeAddReq.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=wake.add"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<WakeAddRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //增加起床闹钟(批量)
    public WakeAddRes addWakeList(WakeAddReq req, StateBean error) {

        String result = null;
        ResData<WakeAddRes> data = null;
        WakeAddRes res = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<WakeAddRes>>() {}.getType();

        String json = gson.toJson(req, WakeAddReq.class);
        // Uses the same WakeAddReq and WakeAddRes types as addWake. Any batching lies in the
        // action and in what the caller put into req; this method makes one post and has no loop.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=wake.addList"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<WakeAddRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //拉取好友列表
    public List<FriendsBean> fetchFriends(ListReq req, StateBean error) {

        String result = null;
        ResData<FriendsBean> data = null;
        List<FriendsBean> list = null;

        if (null != req) {
            fillSession(req);
        }

        // Friends come back through the envelope's list field, typed by the element token
        // FriendsBean. fetchFriendsCount reads the same FriendsBean type from the data field
        // instead.
        Type type = new TypeToken<ResData<FriendsBean>>() {}.getType();

        String json = gson.toJson(req, ListReq.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=rela.getList4"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<FriendsBean>) parse(result, type);
        if (checkResult(data, result, error)) {
            list = data.getList();
        }
        return list;
    }

    //设置时区
    public boolean setTimezone(StateBean error) {

        String result = null;
        ResData<Object> state = null;

        // There is no parameter for the zone. The request carries only what fillSession writes
        // into a fresh SessionBean, so any zone value sent has to come from there.
        SessionBean req = new SessionBean();
        fillSession(req);

        Type type = new TypeToken<ResData<Object>>() {}.getType();

        String json = gson.toJson(req, SessionBean.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=user.setTimezone"), json);

        if (ClockHelper.isEmpty(result)) return false;

        state = (ResData<Object>) parse(result, type);
        return checkResult(state, result, error);
    }

    //设置消息提示
    public boolean setMsgAlert(MsgAlertReq req, StateBean error) {

        String result = null;
        ResData<Object> state = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<Object>>() {}.getType();

        // Settings travel in the caller's MsgAlertReq. Success is reported only as a boolean, and
        // the stored settings are read back through fetchMsgAlert.
        String json = gson.toJson(req, MsgAlertReq.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=user.setMsgSet"), json);

        if (ClockHelper.isEmpty(result)) return false;

        state = (ResData<Object>) parse(result, type);
        return checkResult(state, result, error);
    }

    //拉取消息提示
    public MsgAlertRes fetchMsgAlert(StateBean error) {

        String result = null;
        ResData<MsgAlertRes> data = null;
        MsgAlertRes  bean = null;

        // The read needs no input beyond session fields, so a fresh SessionBean is filled and
        // sent.
        SessionBean req = new SessionBean();
        fillSession(req);

        Type type = new TypeToken<ResData<MsgAlertRes>>() {}.getType();

        String json = gson.toJson(req, SessionBean.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=user.getMsgSet"), json);

        if (ClockHelper.isEmpty(result)) return null;

        data = (ResData<MsgAlertRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            bean = data.getData();
        }
        return bean;
    }

    //拉取动态评论
    public CircleComment fetchCircleComment(CircleReq req, StateBean error) {

        String result = null;
        ResData<CircleComment> data = null;
        CircleComment bean = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<CircleComment>>() {}.getType();

        String json = gson.toJson(req, CircleReq.class);
        // Returns one CircleComment object from the data field. An exception thrown by parse is
        // not caught here, unlike in the guarded list methods below.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=circle.comment1"), json);

        if (ClockHelper.isEmpty(result)) return null;

        data = (ResData<CircleComment>) parse(result, type);
        if (checkResult(data, result, error)) {
            bean = data.getData();
        }
        return bean;
    }

    //赞动态
    public CirclePraiseRes praiseCircle(CircleReq req, StateBean error) {
        String result = null;
        ResData<CirclePraiseRes> data = null;
        CirclePraiseRes  res = null;

        if (null != req) {
            fillSession(req);
        }

        // Unlike addWakePraise, this returns a CirclePraiseRes payload rather than a boolean, so
        // the caller gets reply data on success and null otherwise.
        Type type = new TypeToken<ResData<CirclePraiseRes>>() {}.getType();

        String json = gson.toJson(req, CircleReq.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=circle.praise1"), json);

        if (ClockHelper.isEmpty(result)) return null;

        data = (ResData<CirclePraiseRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }


    //删除动态
    public boolean deleteCircle(CircleReq req, StateBean error) {

        String result = null;
        ResData<Object> state = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<Object>>() {}.getType();

        String json = gson.toJson(req, CircleReq.class);
        // Sends the same CircleReq type as the fetch calls; the fields the caller filled decide
        // what the request names.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=circle.delete"), json);

        if (ClockHelper.isEmpty(result)) return false;

        state = (ResData<Object>) parse(result, type);
        return checkResult(state, result, error);
    }

    //删除动态评论
    public boolean deleteCircleComment(CircleReq req, StateBean error) {

        String result = null;
        ResData<Object> state = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<Object>>() {}.getType();

        String json = gson.toJson(req, CircleReq.class);
        // Gives a boolean outcome like deleteCircle, with only the action in meth changed.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=circle.delComment1"), json);

        if (ClockHelper.isEmpty(result)) return false;

        state = (ResData<Object>) parse(result, type);
        return checkResult(state, result, error);
    }

    //拉取动态列表
    public CircleListBean fetchCircleList(CircleReq req, StateBean error){

        String result = null;
        ResData<CircleListBean> data = null;
        CircleListBean bean = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<CircleListBean>>() {}.getType();

        String json = gson.toJson(req, CircleReq.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=circle.getList4"), json);

        if (ClockHelper.isEmpty(result)) return null;

        // Parsing and checkResult sit inside a try block. Any exception they throw is printed and
        // turns into a null return instead of reaching the caller.
        try {
            data = (ResData<CircleListBean>) parse(result, type);
            if (checkResult(data, result, error)) {
                bean = data.getData();
                // Returning inside the try means every path other than an accepted reply reaches
                // the final null: an empty reply, an exception or a rejected reply.
                return bean;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

   //拉取所有动态列表
   public CircleListBean fetchAllCircleList(CircleReq req, StateBean error) {

       String result = null;
       ResData<CircleListBean> data = null;
       CircleListBean bean = null;

       if (null != req) {
           fillSession(req);
       }

       Type type = new TypeToken<ResData<CircleListBean>>() {}.getType();

       String json = gson.toJson(req, CircleReq.class);
       result = post(ClockHelper.getRestUrl("/rest.do?meth=circle.getAllList4"), json);

       if (ClockHelper.isEmpty(result)) return null;

       // Uses the same guarded parse as fetchCircleList, for the action that lists all circle
       // posts.
       try {
           data = (ResData<CircleListBean>) parse(result, type);
           if (checkResult(data, result, error)) {
               bean = data.getData();
               return bean;
           }
       }catch (Exception e){
           e.printStackTrace();
       }
       return null;
    }

    //拉取动态话题列表
    public CircleListBean fetchAllTopicList(CircleReq req, StateBean error) {
        String result = null;
        ResData<CircleListBean> data = null;
        CircleListBean  bean = null;

        if (null != req) {
            fillSession(req);
        }

        // Topics here reuse CircleListBean as the payload type and the same guarded parse.
        // fetchTopics, by contrast, returns TopicBean items from the list field with no try block.
        Type type = new TypeToken<ResData<CircleListBean>>() {}.getType();

        String json = gson.toJson(req, CircleReq.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=circle.getAllTopic"), json);

        if (ClockHelper.isEmpty(result)) return null;

        try {
            data = (ResData<CircleListBean>) parse(result, type);
            if (checkResult(data, result, error)) {
                bean = data.getData();
                return bean;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    //拉取动态详情
    public CircleListBean fetchCircleDetail(CircleReq req, StateBean error){

        String result = null;
        ResData<CircleListBean> data = null;
        CircleListBean bean = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<CircleListBean>>() {}.getType();

        String json = gson.toJson(req, CircleReq.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=circle.getDetail2"), json);

        if (ClockHelper.isEmpty(result)) return null;

        // Detail uses CircleListBean as its payload, like the list calls, but without their try
        // block, so an exception from parse reaches the caller.
        data = (ResData<CircleListBean>) parse(result, type);
        if (checkResult(data, result, error)) {
            bean = data.getData();
        }
        return bean;
    }

    //拉取好友数量
    public FriendsBean fetchFriendsCount(StateBean error){

        String result = null;
        ResData<FriendsBean> data = null;
        FriendsBean bean = null;

        SessionBean req = new SessionBean();
        fillSession(req);

        // FriendsBean is read from the data field here as a single object, whereas fetchFriends
        // reads FriendsBean items from the list field.
        Type type = new TypeToken<ResData<FriendsBean>>() {}.getType();

        String json = gson.toJson(req, SessionBean.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=rela.getAllCnt"), json);

        if (ClockHelper.isEmpty(result)) return null;

        data = (ResData<FriendsBean>) parse(result, type);
        if (checkResult(data, result, error)) {
            bean = data.getData();
        }
        return bean;
    }

    //拉取话题列表
    public List<TopicBean> fetchTopics(StateBean error){

        String result = null;
        ResData<TopicBean> data = null;
        List<TopicBean> list = null;

        SessionBean req = new SessionBean();
        fillSession(req);

        Type type = new TypeToken<ResData<TopicBean>>() {}.getType();

        String json = gson.toJson(req, SessionBean.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=circle.getTopic"), json);

        if (ClockHelper.isEmpty(result)) return null;

        // Topics come from the list field. Parsing is unguarded, so an exception from parse
        // propagates, unlike in fetchAllTopicList.
        data = (ResData<TopicBean>) parse(result, type);
        if (checkResult(data, result, error)) {
            list = data.getList();
        }
        return list;
    }

    //修改录音名称
    public boolean renameAlarmRecord(AlterRecordNameBean req, StateBean error) {

        String result = null;
        ResData<Object> state = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<Object>>() {}.getType();

        // AlterRecordNameBean carries whatever the caller set; this method adds only session
        // fields.
        String json = gson.toJson(req, AlterRecordNameBean.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=alarm.updNm"), json);

        if (ClockHelper.isEmpty(result)) return false;

        state = (ResData<Object>) parse(result, type);
        return checkResult(state, result, error);
    }

    //添加印象
    public boolean addImpresses(ImpressAddBean req, StateBean error) {

        String result = null;
        ResData<Object> state = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<Object>>() {}.getType();

        String json = gson.toJson(req, ImpressAddBean.class);
        // One boolean covers the whole request, so the return value cannot show how many of the
        // sent entries were accepted.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=tag.addList"), json);

        if (ClockHelper.isEmpty(result)) return false;

        state = (ResData<Object>) parse(result, type);
        return checkResult(state, result, error);
    }

    //拉取官方印象列表
    public List<ImpressRes> fetchOfficialImpresses(ImpressReq req, StateBean error){

        String result = null;
        ResData<ImpressRes> data = null;
        List<ImpressRes> list = null;

        if (null != req) {
            fillSession(req);
        }

        // The three calls that follow share ImpressReq, the element type ImpressRes and the list
        // field; they differ only in the meth action.
        Type type = new TypeToken<ResData<ImpressRes>>() {}.getType();
        String json = gson.toJson(req, ImpressReq.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=tag.getOfficial"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<ImpressRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            list = data.getList();
        }
        return list;
    }

    //拉取闹钟历史印象列表
    public List<ImpressRes> fetchAlarmHistoryImpresses(ImpressReq req, StateBean error){

        String result = null;
        ResData<ImpressRes> data = null;
        List<ImpressRes> list = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<ImpressRes>>() {}.getType();
        String json = gson.toJson(req, ImpressReq.class);
        // Same flow as fetchOfficialImpresses with a different action; null means an empty or
        // rejected reply.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=tag.getAlarmHistory"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<ImpressRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            list = data.getList();
        }
        return list;
    }

    //拉取唤醒我的印象列表
    public List<ImpressRes> fetchWakeMeImpresses(ImpressReq req, StateBean error){

        String result = null;
        ResData<ImpressRes> data = null;
        List<ImpressRes> list = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<ImpressRes>>() {}.getType();
        String json = gson.toJson(req, ImpressReq.class);
        // Same flow again with its own action; the result is read with getList, not getData.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=tag.getWakeMe"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<ImpressRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            list = data.getList();
        }
        return list;
    }

    //接受情侣邀请
    public boolean agreeCouple(BindCoupleReq req, StateBean error) {

        String result = null;
        ResData<Object> state = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<Object>>() {}.getType();

        // Agree and disagree send the same BindCoupleReq. Only the meth action tells the server
        // which answer is given.
        String json = gson.toJson(req, BindCoupleReq.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=cp.agree"), json);

        if (ClockHelper.isEmpty(result)) return false;

        state = (ResData<Object>) parse(result, type);
        return checkResult(state, result, error);
    }

    //拒绝情侣邀请
    public boolean disagreeCouple(BindCoupleReq req, StateBean error) {

        String result = null;
        ResData<Object> state = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<Object>>() {}.getType();

        String json = gson.toJson(req, BindCoupleReq.class);
        // Mirrors agreeCouple, returning false for an empty or rejected reply.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=cp.disagree"), json);

        if (ClockHelper.isEmpty(result)) return false;

        state = (ResData<Object>) parse(result, type);
        return checkResult(state, result, error);
    }

    //获取商品分类
    public LotteryGoodsRes fetchGoodsClasses(StateBean error){

        String result = null;
        ResData<LotteryGoodsRes> data = null;
        LotteryGoodsRes res = null;

        // Session-only request, as in fetchMsgAlert.
        SessionBean req = new SessionBean();
        fillSession(req);

        // The shop calls below share LotteryGoodsRes as their data payload across many actions, so
        // the returned type alone does not show which action produced it.
        Type type = new TypeToken<ResData<LotteryGoodsRes>>() {}.getType();

        String json = gson.toJson(req, SessionBean.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=lottery.getGoodsClass"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<LotteryGoodsRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //获取用户参与抽奖的商品列表
    public LotteryGoodsRes fetchUserAttendList(LotteryGoodsReq req, StateBean error){

        String result = null;
        ResData<LotteryGoodsRes> data = null;
        LotteryGoodsRes res = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<LotteryGoodsRes>>() {}.getType();

        String json = gson.toJson(req, LotteryGoodsReq.class);
        // Any query fields come from the caller's LotteryGoodsReq; this method adds session fields
        // only.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=lottery.getUserAttendList"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<LotteryGoodsRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //获取用户中奖商品列表
    public LotteryGoodsRes fetchUserLuckyList(LotteryGoodsReq req, StateBean error){

        String result = null;
        ResData<LotteryGoodsRes> data = null;
        LotteryGoodsRes res = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<LotteryGoodsRes>>() {}.getType();

        String json = gson.toJson(req, LotteryGoodsReq.class);
        // Same request and reply types as fetchUserAttendList; only the action differs.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=lottery.getUserLuckyList"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<LotteryGoodsRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //获取用户参与记录商品列表
    public LotteryGoodsRes fetchUserRecordList(LotteryGoodsReq req, StateBean error){

        String result = null;
        ResData<LotteryGoodsRes> data = null;
        LotteryGoodsRes res = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<LotteryGoodsRes>>() {}.getType();

        String json = gson.toJson(req, LotteryGoodsReq.class);
        // Same shape again; null for an empty or rejected reply.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=lottery.getUserRecordList"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<LotteryGoodsRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //获取往期揭晓商品列表
    public LotteryGoodsRes fetchPastRevealGoods(LotteryGoodsReq req, StateBean error){

        String result = null;
        ResData<LotteryGoodsRes> data = null;
        LotteryGoodsRes res = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<LotteryGoodsRes>>() {}.getType();

        String json = gson.toJson(req, LotteryGoodsReq.class);
        // Same shape, with the action for past results.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=lottery.getPastRevealGoods"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<LotteryGoodsRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //获取获奖列表
    public LotteryGoodsRes fetchLuckyGoods(StateBean error){

        String result = null;
        ResData<LotteryGoodsRes> data = null;
        LotteryGoodsRes res = null;

        // Session-only request with no caller input; the payload comes from data.
        SessionBean req = new SessionBean();
        fillSession(req);

        Type type = new TypeToken<ResData<LotteryGoodsRes>>() {}.getType();

        String json = gson.toJson(req, SessionBean.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=lottery.getLucky"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<LotteryGoodsRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //获取商品
    public LotteryGoodsRes fetchGoods(LotteryGoodsReq req, StateBean error){

        String result = null;
        ResData<LotteryGoodsRes> data = null;
        LotteryGoodsRes res = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<LotteryGoodsRes>>() {}.getType();

        String json = gson.toJson(req, LotteryGoodsReq.class);
        // The caller's LotteryGoodsReq decides which goods are asked for; the reply is the shared
        // LotteryGoodsRes.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=lottery.getGoods"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<LotteryGoodsRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //获取中奖信息
    public LotteryGoodsRes fetchRevealGoods(LotteryGoodsReq req, StateBean error){

        String result = null;
        ResData<LotteryGoodsRes> data = null;
        LotteryGoodsRes res = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<LotteryGoodsRes>>() {}.getType();

        String json = gson.toJson(req, LotteryGoodsReq.class);
        // Same request and reply types as fetchGoods, under a different action.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=lottery.getRevealGoods"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<LotteryGoodsRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //购物车商品数量
    public LotteryGoodsRes fetchCartGoodsCount(StateBean error){

        String result = null;
        ResData<LotteryGoodsRes> data = null;
        LotteryGoodsRes res = null;

        SessionBean req = new SessionBean();
        fillSession(req);

        // The count arrives inside a LotteryGoodsRes rather than as a bare number. Null means an
        // empty or rejected reply, not zero items.
        Type type = new TypeToken<ResData<LotteryGoodsRes>>() {}.getType();

        String json = gson.toJson(req, SessionBean.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=lottery.getCartGoodsCnt"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<LotteryGoodsRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //添加商品到购物车
    public LotteryGoodsRes addCartGoods(LotteryGoodsReq req, StateBean error){

        String result = null;
        ResData<LotteryGoodsRes> data = null;
        LotteryGoodsRes res = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<LotteryGoodsRes>>() {}.getType();

        String json = gson.toJson(req, LotteryGoodsReq.class);
        // Returns the reply payload instead of a boolean, unlike removeCartGoods, so data comes
        // back on success.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=lottery.addCartGoods"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<LotteryGoodsRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //删除购物车商品
    public boolean removeCartGoods(LotteryGoodsReq req, StateBean error) {

        String result = null;
        ResData<Object> state = null;

        if (null != req) {
            fillSession(req);
        }

        // Reports only success or failure; the updated cart is not returned, so it has to be read
        // through fetchCartGoods.
        Type type = new TypeToken<ResData<Object>>() {}.getType();

        String json = gson.toJson(req, LotteryGoodsReq.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=lottery.delCartGoods"), json);

        if (ClockHelper.isEmpty(result)) return false;

        state = (ResData<Object>) parse(result, type);
        return checkResult(state, result, error);
    }

    //购物车商品列表
    public LotteryGoodsRes fetchCartGoods(StateBean error){

        String result = null;
        ResData<LotteryGoodsRes> data = null;
        LotteryGoodsRes res = null;

        SessionBean req = new SessionBean();
        fillSession(req);

        Type type = new TypeToken<ResData<LotteryGoodsRes>>() {}.getType();

        String json = gson.toJson(req, SessionBean.class);
        // Session-only request; the cart contents come back in the shared LotteryGoodsRes.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=lottery.getCartGoods"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<LotteryGoodsRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //购物车商品结算
    public LotteryGoodsRes settleGoods(LotteryGoodsReq req, StateBean error){

        String result = null;
        ResData<LotteryGoodsRes> data = null;
        LotteryGoodsRes res = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<LotteryGoodsRes>>() {}.getType();

        String json = gson.toJson(req, LotteryGoodsReq.class);
        // A single post with no retry. A null return covers both an empty reply and a rejected
        // one, so the value alone cannot show whether the server acted on the request.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=lottery.settlement"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<LotteryGoodsRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //获取我的揭晓商品
    public LotteryGoodsRes fetchMeRevealGoods(LotteryGoodsReq req, StateBean error){

        String result = null;
        ResData<LotteryGoodsRes> data = null;
        LotteryGoodsRes res = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<LotteryGoodsRes>>() {}.getType();

        String json = gson.toJson(req, LotteryGoodsReq.class);
        // The caller's request is stamped with session fields and sent; the payload comes from
        // data.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=lottery.getMeRevealGoods"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<LotteryGoodsRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //获取我参与但未揭晓的商品
    public LotteryGoodsRes fetchMeOngoingGoods(StateBean error){

        String result = null;
        ResData<LotteryGoodsRes> data = null;
        LotteryGoodsRes res = null;

        // Session-only request, unlike its sibling calls that take a LotteryGoodsReq.
        SessionBean req = new SessionBean();
        fillSession(req);

        Type type = new TypeToken<ResData<LotteryGoodsRes>>() {}.getType();

        String json = gson.toJson(req, SessionBean.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=lottery.getMeOngoingGoods"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<LotteryGoodsRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //获取我中奖商品
    public LotteryGoodsRes fetchMeLuckyGoods(LotteryGoodsReq req, StateBean error){

        String result = null;
        ResData<LotteryGoodsRes> data = null;
        LotteryGoodsRes res = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<LotteryGoodsRes>>() {}.getType();

        String json = gson.toJson(req, LotteryGoodsReq.class);
        // Same request and reply types as fetchMeRevealGoods, with its own action.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=lottery.getMeLuckyGoods"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<LotteryGoodsRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //获取参与商品的数量
    public LotteryGoodsRes fetchMeCount(LotteryGoodsReq req, StateBean error){

        String result = null;
        ResData<LotteryGoodsRes> data = null;
        LotteryGoodsRes res = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<LotteryGoodsRes>>() {}.getType();

        String json = gson.toJson(req, LotteryGoodsReq.class);
        // The counts arrive inside a LotteryGoodsRes; null means an empty or rejected reply, not a
        // count of zero.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=lottery.getMeCnt"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<LotteryGoodsRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //商城banner
    public LotteryGoodsRes fetchBanner(StateBean error){

        String result = null;
        ResData<LotteryGoodsRes> data = null;
        LotteryGoodsRes res = null;

        SessionBean req = new SessionBean();
        fillSession(req);

        Type type = new TypeToken<ResData<LotteryGoodsRes>>() {}.getType();

        String json = gson.toJson(req, SessionBean.class);
        // Session-only request; the banner data sits in the shared LotteryGoodsRes payload.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=lottery.getBanner"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<LotteryGoodsRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //更新送货地址
    public boolean updateAddress(LotteryAddressBean req, StateBean error) {

        String result = null;
        ResData<Object> state = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<Object>>() {}.getType();

        // The address is written as a LotteryAddressBean to a user action, while fetchAddress
        // reads its reply as a LotteryGoodsRes.
        String json = gson.toJson(req, LotteryAddressBean.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=user.updAddress"), json);

        if (ClockHelper.isEmpty(result)) return false;

        state = (ResData<Object>) parse(result, type);
        return checkResult(state, result, error);
    }

    //获取送货地址
    public LotteryGoodsRes fetchAddress(StateBean error){

        String result = null;
        ResData<LotteryGoodsRes> data = null;
        LotteryGoodsRes res = null;

        SessionBean req = new SessionBean();
        fillSession(req);

        Type type = new TypeToken<ResData<LotteryGoodsRes>>() {}.getType();

        String json = gson.toJson(req, SessionBean.class);
        // Session-only request; null for an empty or rejected reply.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=user.getAddress"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<LotteryGoodsRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //更新我的商品发货状态
    public boolean updateDeliveryStatus(LotteryGoodsReq req, StateBean error) {

        String result = null;
        ResData<Object> state = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<Object>>() {}.getType();

        String json = gson.toJson(req, LotteryGoodsReq.class);
        // Status-only call: true only when checkResult accepts the reply.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=lottery.updDeliveryStatus"), json);

        if (ClockHelper.isEmpty(result)) return false;

        state = (ResData<Object>) parse(result, type);
        return checkResult(state, result, error);
    }

    //获取我的商品的发货状态
    public LotteryGoodsRes fetchDeliveryStatus(LotteryGoodsReq req, StateBean error){

        String result = null;
        ResData<LotteryGoodsRes> data = null;
        LotteryGoodsRes res = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<LotteryGoodsRes>>() {}.getType();

        String json = gson.toJson(req, LotteryGoodsReq.class);
        // Reads back through the same LotteryGoodsReq type that updateDeliveryStatus sends,
        // returning the shared payload type.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=lottery.getDeliveryStatus"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<LotteryGoodsRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            res = data.getData();
        }
        return res;
    }

    //取用户印象汇总
    public List<ImpressRes> fetchUserSimpleImpresses(ImpressPersonReq req, StateBean error){

        String result = null;
        ResData<ImpressRes> data = null;
        List<ImpressRes> list = null;

        if (null != req) {
            fillSession(req);
        }

        // These two per-user calls serialize with ImpressPersonReq rather than ImpressReq, and
        // both return ImpressRes items from the list field.
        Type type = new TypeToken<ResData<ImpressRes>>() {}.getType();
        String json = gson.toJson(req, ImpressPersonReq.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=tag.getUserSimple"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<ImpressRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            list = data.getList();
        }
        return list;
    }

    //取用户印象列表
    public List<ImpressRes> fetchUserAllImpresses(ImpressPersonReq req, StateBean error){

        String result = null;
        ResData<ImpressRes> data = null;
        List<ImpressRes> list = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<ImpressRes>>() {}.getType();
        String json = gson.toJson(req, ImpressPersonReq.class);
        // Same flow as fetchUserSimpleImpresses; only the action differs.
        result = post(ClockHelper.getRestUrl("/rest.do?meth=tag.getUserAll"), json);

        if (ClockHelper.isEmpty(result)) return null;
        data = (ResData<ImpressRes>) parse(result, type);
        if (checkResult(data, result, error)) {
            list = data.getList();
        }
        return list;
    }

    //删除印象
    public boolean deleteImpress(ImpressReq req, StateBean error) {

        String result = null;
        ResData<Object> state = null;

        if (null != req) {
            fillSession(req);
        }

        Type type = new TypeToken<ResData<Object>>() {}.getType();

        // Deletion reuses ImpressReq, the query type of the impress fetch calls, and reports only
        // a boolean.
        String json = gson.toJson(req, ImpressReq.class);
        result = post(ClockHelper.getRestUrl("/rest.do?meth=tag.del"), json);

        if (ClockHelper.isEmpty(result)) return false;

        state = (ResData<Object>) parse(result, type);
        return checkResult(state, result, error);
    }

}
