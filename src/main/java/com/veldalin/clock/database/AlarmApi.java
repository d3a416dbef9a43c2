/*
 * Wraps the alarm and recommendation endpoints of a remote REST service, with a distinct server
 * method in each URL's query string. Most calls take the same path: fillSession copies session
 * fields into the request bean, the inherited Gson instance serializes it, postJson posts it to a
 * URL built by ClockHelper.buildAlarmUrl, and a TypeToken subclass lets the reply be parsed into a
 * generic ResData envelope. The envelope is unpacked only when the reply is non-blank and
 * checkResult accepts it. Otherwise the method returns null or false. The caller's StateBean is
 * passed to checkResult along with the envelope and the raw reply. One shared instance is handed
 * out by getInstance.
 */
package com.veldalin.clock.database;

import com.veldalin.clock.bean.AlarmAckReq;
import com.veldalin.clock.bean.AlarmBoutiqueBean;
import com.veldalin.clock.bean.AlarmBoutiqueReq;
import com.veldalin.clock.bean.AlarmBoutiqueRes;
import com.veldalin.clock.bean.AlarmRecommRes;
import com.veldalin.clock.bean.AlarmReq;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.AlarmResListBean;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.SessionBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.utils.ClockHelper;

import java.util.List;

public class AlarmApi extends BaseApi {

    /**
     * Created lazily by getInstance and null until its first call.
     */
    private static AlarmApi instance = null;

    /**
     * Synchronized so that concurrent first calls cannot each construct an AlarmApi. Later calls
     * still take the lock but only return the stored instance.
     */
    public static synchronized AlarmApi getInstance() {
        if (null == instance) {
            instance = new AlarmApi();
        }
        return instance;
    }

    /**
     * Every request in this class goes through here, so a change to how requests are sent belongs
     * in one place. It delegates to the inherited postJson and returns its reply string unchanged.
     */
    private String postRequest(String url, String json) { return postJson(url, json); }

    /**
     * Fetches the alarm list from alarm.get5. Only this method stamps the request before sending
     * it: time becomes the current epoch milliseconds as text and scene is set to "2". The
     * caller's bean is changed in place, so reusing it overwrites any earlier time and scene.
     * Returns the envelope's list, or null when the reply is blank or checkResult rejects it.
     */
    public List<AlarmRes> getAlarms(AlarmReq pAlarmReq,
            StateBean pStateBeanOut1) {
        if (null != pAlarmReq) {
            // Concatenating with "" turns the long into its decimal text, so 42L becomes "42".
            pAlarmReq.setTime("" + System.currentTimeMillis());
            pAlarmReq.setScene("2");
            // fillSession runs after time and scene are set. A null request skips all three steps
            // but is still serialized and posted.
            fillSession(pAlarmReq);
        }
        String _JsonData = gson.toJson(pAlarmReq, AlarmReq.class);
        String _SerResJson = postRequest(
                ClockHelper.buildAlarmUrl("/rest.do?meth=alarm.get5"),
                _JsonData);
        List<AlarmRes> _AlarmResTList = null;
        if (!ClockHelper.isBlank(_SerResJson)) {
            // The TypeToken subclass keeps the type argument of ResData<AlarmRes> at runtime. A
            // plain Class object would lose it.
            ResData<AlarmRes> _ResData = parseResData(_SerResJson,
                    new AlarmResToken(this).getType());
            // The list is read only when checkResult returns true.
            if (checkResult(_ResData, _SerResJson, pStateBeanOut1)) {
                _AlarmResTList = _ResData.getList();
            }
        }
        return _AlarmResTList;
    }

    /**
     * Unlike getAlarms, this sends the request without setting time or scene. It reads the single
     * data payload, not the list, from the same ResData<AlarmRes> shape.
     */
    public AlarmRes getAlarmDetail(AlarmReq pAlarmReq, StateBean pStateBeanOut1) {
        if (null != pAlarmReq) {
            fillSession(pAlarmReq);
        }
        String _JsonData = gson.toJson(pAlarmReq, AlarmReq.class);
        String _SerResJson = postRequest(
                ClockHelper.buildAlarmUrl("/rest.do?meth=alarm.getDetail2"),
                _JsonData);
        AlarmRes _AlarmRes = null;
        if (!ClockHelper.isBlank(_SerResJson)) {
            ResData<AlarmRes> _ResData = parseResData(_SerResJson,
                    new AlarmResToken(this).getType());
            if (checkResult(_ResData, _SerResJson, pStateBeanOut1)) {
                _AlarmRes = _ResData.getData();
            }
        }
        return _AlarmRes;
    }

    /**
     * Posts to alarm.getFriendAlarm4 and parses the reply through AlarmResListResToken. Returns
     * the AlarmResListBean payload, or null on a blank or rejected reply.
     */
    public AlarmResListBean getFriendAlarms(AlarmReq pAlarmReq,
            StateBean pStateBeanOut1) {
        if (null != pAlarmReq) {
            fillSession(pAlarmReq);
        }
        String _JsonData = gson.toJson(pAlarmReq, AlarmReq.class);
        String _SerResJson = postRequest(
                ClockHelper.buildAlarmUrl("/rest.do?meth=alarm.getFriendAlarm4"),
                _JsonData);
        AlarmResListBean _AlarmResListBean = null;
        if (!ClockHelper.isBlank(_SerResJson)) {
            ResData<AlarmResListBean> _ResData = parseResData(_SerResJson,
                    new AlarmResListResToken(this).getType());
            if (checkResult(_ResData, _SerResJson, pStateBeanOut1)) {
                _AlarmResListBean = _ResData.getData();
            }
        }
        return _AlarmResListBean;
    }

    /**
     * Success is reported only through the boolean, and the StateBean payload parsed from the
     * reply is discarded. True means the reply was non-blank and checkResult accepted it.
     */
    public boolean acknowledgeAlarm(AlarmAckReq pAlarmAckReq,
            StateBean pStateBeanOut1) {
        if (null != pAlarmAckReq) {
            fillSession(pAlarmAckReq);
        }
        String _JsonData = gson.toJson(pAlarmAckReq, AlarmAckReq.class);
        String _SerResJson = postRequest(
                ClockHelper.buildAlarmUrl("/rest.do?meth=alarm.downAck"),
                _JsonData);
        boolean _DownAck = false;
        if (!ClockHelper.isBlank(_SerResJson)) {
            ResData<StateBean> _ResData = parseResData(_SerResJson,
                    new StateBeanResToken(this).getType());
            if (checkResult(_ResData, _SerResJson, pStateBeanOut1)) {
                _DownAck = true;
            }
        }
        return _DownAck;
    }

    /**
     * Same flow as getAlarmDetail but against alarm.canSend. Returns the server's AlarmRes, or
     * null when the reply is blank or rejected.
     */
    public AlarmRes canSend(AlarmReq pAlarmReq, StateBean pStateBeanOut1) {
        if (null != pAlarmReq) {
            fillSession(pAlarmReq);
        }
        String _JsonData = gson.toJson(pAlarmReq, AlarmReq.class);
        String _SerResJson = postRequest(
                ClockHelper.buildAlarmUrl("/rest.do?meth=alarm.canSend"),
                _JsonData);
        AlarmRes _AlarmRes = null;
        if (!ClockHelper.isBlank(_SerResJson)) {
            ResData<AlarmRes> _ResData = parseResData(_SerResJson,
                    new AlarmResToken(this).getType());
            if (checkResult(_ResData, _SerResJson, pStateBeanOut1)) {
                _AlarmRes = _ResData.getData();
            }
        }
        return _AlarmRes;
    }

    /**
     * Takes no request from the caller: a fresh SessionBean holding only what fillSession puts in
     * it is the whole body. Returns the envelope's list of AlarmRecommRes, or null.
     */
    public List<AlarmRecommRes> getRecommends(StateBean pStateBeanOut1) {
        SessionBean _SessionBean = new SessionBean();
        fillSession(_SessionBean);
        String _JsonData = gson.toJson(_SessionBean, SessionBean.class);
        String _SerResJson = postRequest(
                ClockHelper.buildAlarmUrl("/rest.do?meth=alarm.getRecomm"),
                _JsonData);
        List<AlarmRecommRes> _AlarmRecommResList = null;
        if (!ClockHelper.isBlank(_SerResJson)) {
            ResData<AlarmRecommRes> _ResData = parseResData(_SerResJson,
                    new AlarmRecommTypeToken().getType());
            if (checkResult(_ResData, _SerResJson, pStateBeanOut1)) {
                _AlarmRecommResList = _ResData.getList();
            }
        }
        return _AlarmRecommResList;
    }

    /**
     * Sends the same session-only body as getRecommends but does no parsing and no result check.
     * The raw reply string is returned as is, so the caller must parse it and handle a blank
     * reply.
     */
    public String getCurrentRecommend(StateBean pStateBeanOut1) {
        SessionBean _SessionBean = new SessionBean();
        fillSession(_SessionBean);
        String _JsonData = gson.toJson(_SessionBean, SessionBean.class);
        String _SerResJson = postRequest(
                ClockHelper.buildAlarmUrl("/rest.do?meth=recommend.getCur"),
                _JsonData);
        return _SerResJson;
    }

    /**
     * Posts to recommend.comment. This and the next four methods share the AlarmBoutiqueReq body
     * and the AlarmBoutiqueRes envelope type, and differ only in server method.
     */
    public AlarmBoutiqueRes addComment(AlarmBoutiqueReq pAlarmBoutiqueReq,
            StateBean pStateBeanOut1) {
        if (null != pAlarmBoutiqueReq) {
            fillSession(pAlarmBoutiqueReq);
        }
        String _JsonData = gson.toJson(pAlarmBoutiqueReq, AlarmBoutiqueReq.class);
        String _SerResJson = postRequest(
                ClockHelper.buildAlarmUrl("/rest.do?meth=recommend.comment"),
                _JsonData);
        AlarmBoutiqueRes _AlarmBoutiqueRes = null;
        if (!ClockHelper.isBlank(_SerResJson)) {
            ResData<AlarmBoutiqueRes> _ResData = parseResData(_SerResJson,
                    new AlarmBoutiqueTypeToken().getType());
            if (checkResult(_ResData, _SerResJson, pStateBeanOut1)) {
                _AlarmBoutiqueRes = _ResData.getData();
            }
        }
        return _AlarmBoutiqueRes;
    }

    /**
     * Posts to recommend.praise and returns the AlarmBoutiqueRes payload, or null when the reply
     * is blank or checkResult rejects it.
     */
    public AlarmBoutiqueRes praise(AlarmBoutiqueReq pAlarmBoutiqueReq,
            StateBean pStateBeanOut1) {
        if (null != pAlarmBoutiqueReq) {
            fillSession(pAlarmBoutiqueReq);
        }
        String _JsonData = gson.toJson(pAlarmBoutiqueReq, AlarmBoutiqueReq.class);
        String _SerResJson = postRequest(
                ClockHelper.buildAlarmUrl("/rest.do?meth=recommend.praise"),
                _JsonData);
        AlarmBoutiqueRes _AlarmBoutiqueRes = null;
        if (!ClockHelper.isBlank(_SerResJson)) {
            ResData<AlarmBoutiqueRes> _ResData = parseResData(_SerResJson,
                    new AlarmBoutiqueTypeToken().getType());
            if (checkResult(_ResData, _SerResJson, pStateBeanOut1)) {
                _AlarmBoutiqueRes = _ResData.getData();
            }
        }
        return _AlarmBoutiqueRes;
    }

    /**
     * Asks recommend.getAlarmList for the list. It comes back inside the AlarmBoutiqueRes data
     * object, not through ResData.getList.
     */
    public AlarmBoutiqueRes getAlarmBoutiqueList(
            AlarmBoutiqueReq pAlarmBoutiqueReq, StateBean pStateBeanOut1) {
        if (null != pAlarmBoutiqueReq) {
            fillSession(pAlarmBoutiqueReq);
        }
        String _JsonData = gson.toJson(pAlarmBoutiqueReq, AlarmBoutiqueReq.class);
        String _SerResJson = postRequest(
                ClockHelper.buildAlarmUrl("/rest.do?meth=recommend.getAlarmList"),
                _JsonData);
        AlarmBoutiqueRes _AlarmBoutiqueRes = null;
        if (!ClockHelper.isBlank(_SerResJson)) {
            ResData<AlarmBoutiqueRes> _ResData = parseResData(_SerResJson,
                    new AlarmBoutiqueTypeToken().getType());
            if (checkResult(_ResData, _SerResJson, pStateBeanOut1)) {
                _AlarmBoutiqueRes = _ResData.getData();
            }
        }
        return _AlarmBoutiqueRes;
    }

    /**
     * Same flow against recommend.getPraiseList, with the result wrapped in AlarmBoutiqueRes.
     */
    public AlarmBoutiqueRes getPraiseList(AlarmBoutiqueReq pAlarmBoutiqueReq,
            StateBean pStateBeanOut1) {
        if (null != pAlarmBoutiqueReq) {
            fillSession(pAlarmBoutiqueReq);
        }
        String _JsonData = gson.toJson(pAlarmBoutiqueReq, AlarmBoutiqueReq.class);
        String _SerResJson = postRequest(
                ClockHelper.buildAlarmUrl("/rest.do?meth=recommend.getPraiseList"),
                _JsonData);
        AlarmBoutiqueRes _AlarmBoutiqueRes = null;
        if (!ClockHelper.isBlank(_SerResJson)) {
            ResData<AlarmBoutiqueRes> _ResData = parseResData(_SerResJson,
                    new AlarmBoutiqueTypeToken().getType());
            if (checkResult(_ResData, _SerResJson, pStateBeanOut1)) {
                _AlarmBoutiqueRes = _ResData.getData();
            }
        }
        return _AlarmBoutiqueRes;
    }

    /**
     * Same flow against recommend.getCommentList, returning the AlarmBoutiqueRes data payload or
     * null.
     */
    public AlarmBoutiqueRes getCommentList(
            AlarmBoutiqueReq pAlarmBoutiqueReq, StateBean pStateBeanOut1) {
        if (null != pAlarmBoutiqueReq) {
            fillSession(pAlarmBoutiqueReq);
        }
        String _JsonData = gson.toJson(pAlarmBoutiqueReq, AlarmBoutiqueReq.class);
        String _SerResJson = postRequest(
                ClockHelper.buildAlarmUrl("/rest.do?meth=recommend.getCommentList"),
                _JsonData);
        AlarmBoutiqueRes _AlarmBoutiqueRes = null;
        if (!ClockHelper.isBlank(_SerResJson)) {
            ResData<AlarmBoutiqueRes> _ResData = parseResData(_SerResJson,
                    new AlarmBoutiqueTypeToken().getType());
            if (checkResult(_ResData, _SerResJson, pStateBeanOut1)) {
                _AlarmBoutiqueRes = _ResData.getData();
            }
        }
        return _AlarmBoutiqueRes;
    }

    /**
     * Reuses the AlarmBoutiqueReq body but expects a single AlarmBoutiqueBean payload, parsed with
     * AlarmBoutiqueBeanToken. Returns null on a blank or rejected reply.
     */
    public AlarmBoutiqueBean getBoutiqueAlarm(
            AlarmBoutiqueReq pAlarmBoutiqueReq, StateBean pStateBeanOut1) {
        if (null != pAlarmBoutiqueReq) {
            fillSession(pAlarmBoutiqueReq);
        }
        String _JsonData = gson.toJson(pAlarmBoutiqueReq, AlarmBoutiqueReq.class);
        String _SerResJson = postRequest(
                ClockHelper.buildAlarmUrl("/rest.do?meth=recommend.getAlarm"),
                _JsonData);
        AlarmBoutiqueBean _AlarmBoutiqueBean = null;
        if (!ClockHelper.isBlank(_SerResJson)) {
            ResData<AlarmBoutiqueBean> _ResData = parseResData(_SerResJson,
                    new AlarmBoutiqueBeanToken(this).getType());
            if (checkResult(_ResData, _SerResJson, pStateBeanOut1)) {
                _AlarmBoutiqueBean = _ResData.getData();
            }
        }
        return _AlarmBoutiqueBean;
    }

    /**
     * Mirrors acknowledgeAlarm: returns true only for a non-blank reply that checkResult accepts,
     * and discards the parsed StateBean.
     */
    public boolean deleteComment(AlarmBoutiqueReq pAlarmBoutiqueReq,
            StateBean pStateBeanOut1) {
        if (null != pAlarmBoutiqueReq) {
            fillSession(pAlarmBoutiqueReq);
        }
        String _JsonData = gson.toJson(pAlarmBoutiqueReq, AlarmBoutiqueReq.class);
        String _SerResJson = postRequest(
                ClockHelper.buildAlarmUrl("/rest.do?meth=recommend.delComment"),
                _JsonData);
        boolean _DeleteComment = false;
        if (!ClockHelper.isBlank(_SerResJson)) {
            ResData<StateBean> _ResData = parseResData(_SerResJson,
                    new StateBeanResToken(this).getType());
            if (checkResult(_ResData, _SerResJson, pStateBeanOut1)) {
                _DeleteComment = true;
            }
        }
        return _DeleteComment;
    }
}
