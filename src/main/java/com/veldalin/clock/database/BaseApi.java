/*
 * Shared base for request classes. It holds one Gson and the application singleton, fills outgoing
 * beans with session and device fields, and posts JSON or multipart data through HttpUtils. It
 * then turns the replies into ResData. Each post helper returns the raw reply text, or null when
 * there is none. parseResData returns null on failure and checkResult returns false on a null
 * root, so a failed post or parse ends as a failed result.
 */
package com.veldalin.clock.database;

import com.google.gson.Gson;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.CommonBean;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.SessionBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.HttpResult;
import com.veldalin.clock.utils.HttpUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

public class BaseApi {

    /**
     * Tag passed to remote logging when a reply is not ok.
     */
    private String channel = "BM";
    protected MyApplication app;
    protected Gson gson;

    public BaseApi() {
        gson = new Gson();
        app = MyApplication.getInstance();
    }

    /**
     * 填充 sessionId
     */
    protected void fillSession(SessionBean sbn)
    {
        // Session beans get the user and session ids, then the common fields as well.
        sbn.setUserId(app.getUserId());
        sbn.setSession(app.getSessionId());
        fillCommon(sbn);
    }

    /**
     * 填充通用属性
     */
    protected void fillCommon(CommonBean sbn)
    {
        sbn.setAppver(app.getVersionName());// 程序版本号
        sbn.setDevice(app.getDeviceId2().toLowerCase()); // 设备识别码
        sbn.setEncoding("0");// 编码类型
        sbn.setLang(app.getLoginTip());// 当前系统语言
        sbn.setPhoneType("0"); // 终端机型
        sbn.setMcc(app.getMcc());// MCC
        sbn.setTimezone(app.getTimezone()); // 时区
        // The numeric network type from NetworkUtils is sent as a decimal string.
        int networkType = NetworkUtils.getNetworkType(app.getApplicationContext());
        sbn.setNtype(networkType + ""); // 网络类型

    }

    /**
     * 获取 json 的 String
     */
    protected String postJson(String url, String json)
    {
        String stringUrl = null;
        HttpResult httpResult = HttpUtils.postJson(url, json);
        if (httpResult != null)
        {
            String str = httpResult.getContent();
            if (str != null)
            {
                stringUrl = str;
            }
        }
        // Null when HttpUtils yields no result or the result has no content.
        return stringUrl;
    }

    protected String postPayJson(String url, String json)
    {
        String stringUrl = null;
        // Same as postJson, but sent through HttpUtils.postJsonTrustAll.
        HttpResult httpResult = HttpUtils.postJsonTrustAll(url, json);
        if (httpResult != null)
        {
            String str = httpResult.getContent();
            if (str != null)
            {
                stringUrl = str;
            }
        }
        return stringUrl;
    }

    /**
     * 提交 File
     */
    protected String uploadFile(String url, Map<String, String> params, File file, String paramFileName) {
        String stringUrl = null;
        String str = HttpUtils.postMultipart(url, params, file, paramFileName);
        if (str != null) {
            stringUrl = str;
        }
        return stringUrl;
    }

    /**
     * 判断是否有错
     */
    protected <T> boolean checkResult(ResData<T> root, String method,
                                      StateBean sb) {
        // A null root fails without touching sb.
        if (null == root) {
            return false;
        }

        // Only an exact, case-sensitive "ok" passes, and then only the status is copied into sb.
        if ("ok".equals(root.getStat())) {
            sb.setStat(root.getStat());
            return true;
        }

        // Any other status, including null, copies the error code, message, status, ukey and login
        // id into sb and logs the method name remotely.
        sb.setCode(root.getCode());
        sb.setMsg(root.getMsg());
        sb.setStat(root.getStat());
        sb.setUkey(root.getUkey());
        sb.setLoginId(root.getLoginId());

        AppLogger.logRemote("M", channel, method);

        return false;
    }

    protected <T> ResData<T> parseResData(String json, Type typeToken)
    {
        ResData<T> dataForm = null;
        try
        {
            // Gson returns null for null input, and any parse exception is logged and also yields
            // null, so callers need only a null check.
            dataForm = gson.fromJson(json, typeToken);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppLogger.logDebug("test_log1", "BaseMeth : fromJsonToData: Exception : e = " + e.getMessage());
            dataForm = null;
        }
        return dataForm;
    }
}
