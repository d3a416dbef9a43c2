/*
 * Wraps the app's server calls in blocking methods on one shared instance. Most methods follow the
 * same path: they copy session fields into a request bean with fillSession, serialize it with
 * gson, and POST it to a path built by ClockHelper.buildAlarmUrl, or by buildPayUrl with
 * postPayJson for the pay.* calls. The reply is then parsed by parseResData using a per-call type,
 * and checkResult judges it against the caller's StateBean. Uploads instead send a parameter map
 * and a file as the multipart part "file" to a buildFileUrl path. A failure comes back as null for
 * object and list results and as false for boolean ones.
 */
package com.veldalin.clock.database;

import com.veldalin.clock.bean.AccountBindBean;
import com.veldalin.clock.bean.AddLocationBean;
import com.veldalin.clock.bean.AddRemarkReq;
import com.veldalin.clock.bean.AlarmBoutiqueRes;
import com.veldalin.clock.bean.AlbumPubReq;
import com.veldalin.clock.bean.AppointInfo;
import com.veldalin.clock.bean.AuthBean;
import com.veldalin.clock.bean.BindCoupleReq;
import com.veldalin.clock.bean.BlackListReq;
import com.veldalin.clock.bean.BlackListRes;
import com.veldalin.clock.bean.CircleFile;
import com.veldalin.clock.bean.CircleNewsRes;
import com.veldalin.clock.bean.CirclePubReq;
import com.veldalin.clock.bean.CirclePubRes;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.bean.CollectionListBean;
import com.veldalin.clock.bean.CollectionReq;
import com.veldalin.clock.bean.DeleteAlbumReq;
import com.veldalin.clock.bean.DeleteVoiceBean;
import com.veldalin.clock.bean.ExistBean;
import com.veldalin.clock.bean.FriendWallRes;
import com.veldalin.clock.bean.GetActivityReq;
import com.veldalin.clock.bean.GetBoutiqueCommentReq;
import com.veldalin.clock.bean.GetBoutiqueCommentRes;
import com.veldalin.clock.bean.GetBoutiquePastReq;
import com.veldalin.clock.bean.GetCollectReq;
import com.veldalin.clock.bean.GetCoupleRes;
import com.veldalin.clock.bean.GetLotteryAllCodeReq;
import com.veldalin.clock.bean.GetLotteryAllCodeRes;
import com.veldalin.clock.bean.GetLotteryAttendUserReq;
import com.veldalin.clock.bean.GetLotteryAttendUserRes;
import com.veldalin.clock.bean.GetLotteryCalculateReq;
import com.veldalin.clock.bean.GetLotteryCalculateRes;
import com.veldalin.clock.bean.GetLotteryDetailReq;
import com.veldalin.clock.bean.GetLotteryDetailRes;
import com.veldalin.clock.bean.GetLotteryResultReq;
import com.veldalin.clock.bean.GetLotteryResultRes;
import com.veldalin.clock.bean.GetRelationReq;
import com.veldalin.clock.bean.GetRelationRes;
import com.veldalin.clock.bean.ListReq;
import com.veldalin.clock.bean.LoginBean;
import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.bean.LotteryGoodsRes;
import com.veldalin.clock.bean.MyShareOrderReq;
import com.veldalin.clock.bean.MyShareOrderRes;
import com.veldalin.clock.bean.PayDiamondCoinsReq;
import com.veldalin.clock.bean.PayDiamondCoinsRes;
import com.veldalin.clock.bean.PublishShareOrderReq;
import com.veldalin.clock.bean.RelationBean;
import com.veldalin.clock.bean.ResChatBean;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.SearchBean;
import com.veldalin.clock.bean.SendGiftReq;
import com.veldalin.clock.bean.SendGiftRes;
import com.veldalin.clock.bean.SessionBean;
import com.veldalin.clock.bean.SetCollectNameReq;
import com.veldalin.clock.bean.ShareOrderDetailReq;
import com.veldalin.clock.bean.ShareOrderDetailRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.TypeListRes;
import com.veldalin.clock.bean.UploadContactsReq;
import com.veldalin.clock.bean.UploadContactsRes;
import com.veldalin.clock.bean.UserAccountRes;
import com.veldalin.clock.bean.UserDetailBean;
import com.veldalin.clock.bean.UserGiftReq;
import com.veldalin.clock.bean.UserGiftRes;
import com.veldalin.clock.bean.UserReq;
import com.veldalin.clock.bean.UserScoreBean;
import com.veldalin.clock.bean.UserScoreRes;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.bean.UsersFromBindListRes;
import com.veldalin.clock.bean.UsersPhotoReq;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.PreferenceHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BaseApi supplies gson, app, fillSession, postJson, postPayJson, uploadFile, parseResData and
 * checkResult, which are used throughout. No field is written per call, so the only state shared
 * between calls here is the singleton itself.
 */
public class ApiClient extends BaseApi {
	/**
	 * Stays null until the first getInstance call, then holds the single instance for good, since
	 * nothing in this class resets it.
	 */
	private static ApiClient instance = null;
	
	/**
	 * Being synchronized makes the null check and the creation one atomic step, so two threads
	 * arriving together still share one instance. The price is a lock taken on every call, not
	 * only the first.
	 */
	public static synchronized ApiClient getInstance() {
		if (ApiClient.instance == null) {
			ApiClient.instance = new ApiClient();
		}
		return ApiClient.instance;
	}
	
	/**
	 * Fetches a user's home profile from user.home1. A fresh SessionBean is built here rather than
	 * taken from the caller. Returns null when the reply is blank or checkResult rejects it, so
	 * callers must null-check even after a successful network exchange.
	 */
	public UserDetailBean getUserDetail(String userId, StateBean stateBean) {
		UserDetailBean userBean = null;
		SessionBean session = new SessionBean();
		this.fillSession(session);
		// Set after fillSession, so the requested userId is the value serialized whatever
		// fillSession put into the bean. Reversing these two lines would let fillSession decide
		// the target.
		session.setCoreUser(userId);
		String param = this.gson.toJson(session, SessionBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.home1");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			// The token's type tells parseResData how to build the payload. It must agree with the
			// cast on the next branch, or that cast to UserDetailBean fails at runtime.
			ResData resData = this.parseResData(response, new UserDetailTypeToken1(this).getType());
			if (this.checkResult(resData, response, stateBean)) {
				userBean = (UserDetailBean) resData.getData();
			}
		}
		return userBean;
	}
	
	/**
	 * Posts the login bean to user.bindLogin2 and returns a LoginBean parsed from the reply, not
	 * the argument. It is null on a blank or rejected reply.
	 */
	public LoginBean bindLogin(LoginBean loginBean, StateBean state) {
		LoginBean modifiedBean = null;
		// The guard only protects fillSession; a null loginBean still goes on to be serialized and
		// posted.
		if (loginBean != null) {
			this.fillSession(loginBean);
		}
		String param = this.gson.toJson(loginBean, LoginBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.bindLogin2");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new LoginTypeToken1(this).getType());
			if (this.checkResult(resData, response, state)) {
				modifiedBean = (LoginBean) resData.getData();
			}
		}
		return modifiedBean;
	}
	
	/**
	 * Registers through a multipart upload to the file host. Device and locale fields are written
	 * into the caller's map, which is changed in place and so keeps these entries after the call.
	 * The file travels as part "file", and the method returns the new LoginBean or null.
	 */
	public LoginBean register(Map<String, String> params, File file, StateBean state) {
		// With a null map none of the entries below are added, and uploadFile receives null params
		// alongside the file.
		if (params != null) {
			params.put("appver", app.getAppVersion());
			// The device name is lowercased, so "ABC-X1" is sent as "abc-x1". Calling toLowerCase
			// means a null device name throws here.
			params.put("device", app.getDeviceName().toLowerCase());
			params.put("lang", app.getLanguage());
			// The push token is read from PreferenceHelper at call time, so whatever is stored at
			// that moment is what the server receives.
			params.put("pushToken", PreferenceHelper.getXiaomiToken());
			params.put("lang", app.getLanguage());
			// Concatenating onto an empty string turns the network type into text, so 4 is sent as
			// "4".
			params.put("ntype", "" + NetworkUtils.getNetworkType(app.getApplicationContext()));
			params.put("mcc", app.getMcc());
			params.put("timezone", app.getTimezone());
			AppLogger.logInfo("WXEntryActivity", " WxRegister : register : unionId = " + (String) params.get("unionId"));
		}
		String meth = ClockHelper.buildFileUrl("/index.php?meth=user.register");
		// The part name "file" matches every other upload in this class. A blank reply skips
		// parsing and leaves loginBean null.
		String response = this.uploadFile(meth, params, file, "file");
		LoginBean loginBean = null;
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new LoginTypeToken2(this).getType());
			if (this.checkResult(resData, response, state)) {
				loginBean = (LoginBean) resData.getData();
			}
		}
		return loginBean;
	}
	
	/**
	 * Binds through user.bind using a LoginBean. bindAccount posts to the same path with an
	 * AccountBindBean, so the two differ only in which bean's fields get serialized. Returns false
	 * on a blank reply and otherwise checkResult's verdict.
	 */
	public boolean bindUser(LoginBean loginBean, StateBean state) {
		if (loginBean != null) {
			this.fillSession(loginBean);
		}
		String param = this.gson.toJson(loginBean, LoginBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.bind");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) {
			return false;
		}
		// StateBeanResToken is the shared parse type for calls whose reply is read only for its
		// status. No payload is taken from resData here.
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Posts to user.bindMobile. Unlike bindUser it returns the parsed LoginBean from the reply, or
	 * null on a blank or rejected reply.
	 */
	public LoginBean bindMobile(LoginBean loginBean, StateBean state) {
		LoginBean modifiedBean = null;
		if (loginBean != null) {
			this.fillSession(loginBean);
		}
		String param = this.gson.toJson(loginBean, LoginBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.bindMobile");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new LoginResToken3(this).getType());
			if (this.checkResult(resData, response, state)) {
				modifiedBean = (LoginBean) resData.getData();
			}
		}
		return modifiedBean;
	}
	
	/**
	 * Builds its own RelationBean, so only the session fields and the target id in taId are sent
	 * to rela.black. Returns false on a blank reply.
	 */
	public boolean addToBlack(String userId, StateBean state) {
		RelationBean relation = new RelationBean();
		this.fillSession(relation);
		relation.setTaId(userId);
		String param = this.gson.toJson(relation, RelationBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=rela.black");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Sends only session fields to rela.getFilterList1 and reads resData.getList() rather than
	 * getData(). Null signals a blank or rejected reply; otherwise the list is whatever
	 * parseResData built.
	 */
	public List<BlackListRes> getFilterList(StateBean state) {
		List<BlackListRes> list = null;
		SessionBean session = new SessionBean();
		this.fillSession(session);
		String param = this.gson.toJson(session, SessionBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=rela.getFilterList1");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new BlackListResToken(this).getType());
			if (this.checkResult(resData, response, state)) {
				list = resData.getList();
			}
		}
		return list;
	}
	
	/**
	 * Posts a caller-built RelationBean to rela.report after adding session fields.
	 * reportUserSecond is identical except that it uses the rela.report1 path.
	 */
	public boolean reportUser(RelationBean relation, StateBean state) {
		if (relation != null) {
			this.fillSession(relation);
		}
		String param = this.gson.toJson(relation, RelationBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=rela.report");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Same flow and bean as reportUser but on rela.report1. Keep the two in step when changing
	 * request handling.
	 */
	public boolean reportUserSecond(RelationBean relation, StateBean state) {
		if (relation != null) {
			this.fillSession(relation);
		}
		String param = this.gson.toJson(relation, RelationBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=rela.report1");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Adds a relation on rela.add for the given user id. It returns a GetRelationRes, the same
	 * type getRelation reads, or null on a blank or rejected reply.
	 */
	public GetRelationRes addRelation(String userId, StateBean state) {
		GetRelationRes res = null;
		RelationBean relation = new RelationBean();
		this.fillSession(relation);
		relation.setTaId(userId);
		String param = this.gson.toJson(relation, RelationBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=rela.add");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new RelationTypeToken1(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (GetRelationRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Mirror of addRelation on rela.cancel. It reports only success as a boolean and reads no
	 * relation data back.
	 */
	public boolean cancelRelation(String userId, StateBean state) {
		RelationBean relation = new RelationBean();
		this.fillSession(relation);
		relation.setTaId(userId);
		String param = this.gson.toJson(relation, RelationBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=rela.cancel");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Sends the caller's ListReq to rela.getBlackList and returns the parsed list, or null. The
	 * whole ListReq is serialized, so every field the caller set is sent.
	 */
	public List<BlackListReq> getBlackList(ListReq req, StateBean state) {
		List<BlackListReq> list = null;
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, ListReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=rela.getBlackList");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new BlackListTypeToken1(this).getType());
			if (this.checkResult(resData, response, state)) {
				list = resData.getList();
			}
		}
		return list;
	}
	
	/**
	 * Sends a BlackListRes item back to rela.delBlack after filling in session fields. The whole
	 * bean is serialized, not just an id.
	 */
	public boolean delBlack(BlackListRes bean, StateBean state) {
		if (bean != null) {
			this.fillSession(bean);
		}
		String param = this.gson.toJson(bean, BlackListRes.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=rela.delBlack");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Posts only session fields to user.logout. No local state is changed in this class, whatever
	 * the outcome.
	 */
	public boolean logout(StateBean state) {
		SessionBean session = new SessionBean();
		this.fillSession(session);
		String param = this.gson.toJson(session, SessionBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.logout");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * The same UserReq type serves updateNickname, updatePlace, updateSex, setSign and
	 * setBirthDay, and only the path differs. The caller decides which fields are filled, and all
	 * of them are serialized.
	 */
	public boolean updateNickname(UserReq req, StateBean state) {
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, UserReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.updNickNm");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Same shape as updateNickname, posted to user.updPlace.
	 */
	public boolean updatePlace(UserReq req, StateBean state) {
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, UserReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.updPlace");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Same user.bind path as bindUser but with an AccountBindBean. unbindAccount sends the same
	 * bean type to user.unbind.
	 */
	public boolean bindAccount(AccountBindBean req, StateBean state) {
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, AccountBindBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.bind");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Returns a UserAccountRes from user.account. A null req skips fillSession but is still
	 * serialized and posted.
	 */
	public UserAccountRes getAccount(SessionBean req, StateBean state) {
		UserAccountRes res = null;
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, SessionBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.account");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new UserAccountTypeToken1(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (UserAccountRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Counterpart of bindAccount on user.unbind. It returns false on a blank reply and otherwise
	 * checkResult's verdict.
	 */
	public boolean unbindAccount(AccountBindBean req, StateBean state) {
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, AccountBindBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.unbind");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * List elements are string-to-string maps rather than beans, so callers read each binding by
	 * key name. Returns null on a blank or rejected reply.
	 */
	public List<Map<String, String>> getBindList(SessionBean req, StateBean state) {
		List<Map<String, String>> list = null;
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, SessionBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.getBindList");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new StringMapTypeToken1(this).getType());
			if (this.checkResult(resData, response, state)) {
				list = resData.getList();
			}
		}
		return list;
	}
	
	/**
	 * Queries contact.isUpload. The ExistBean comes back only when checkResult passes, so null
	 * means the call failed, not a negative answer.
	 */
	public ExistBean isUploaded(SessionBean req, StateBean state) {
		ExistBean res = null;
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, SessionBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=contact.isUpload");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new ExistTypeToken1(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (ExistBean) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Posts contacts as JSON inside UploadContactsReq to contact.upload, not as a multipart file.
	 * Returns the parsed UploadContactsRes or null.
	 */
	public UploadContactsRes uploadContacts(UploadContactsReq req, StateBean state) {
		UploadContactsRes res = null;
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, UploadContactsReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=contact.upload");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new UploadContactsTypeToken1(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (UploadContactsRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * A TypeListRes bean is serialized as the request body for user.getUserIdList1. The reply is
	 * read as a list of UsersFromBindListRes.
	 */
	public List<UsersFromBindListRes> getUserIdList(TypeListRes req, StateBean state) {
		List<UsersFromBindListRes> list = null;
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, TypeListRes.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.getUserIdList1");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new BindListTypeToken1(this).getType());
			if (this.checkResult(resData, response, state)) {
				list = resData.getList();
			}
		}
		return list;
	}
	
	/**
	 * Sends the SearchBean to user.search1 and returns the matching UserDetailBean list, or null
	 * on a blank or rejected reply.
	 */
	public List<UserDetailBean> searchUsers(SearchBean req, StateBean state) {
		List<UserDetailBean> list = null;
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, SearchBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.search1");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new UserDetailTypeToken2(this).getType());
			if (this.checkResult(resData, response, state)) {
				list = resData.getList();
			}
		}
		return list;
	}
	
	/**
	 * Same UserReq flow as updateNickname, posted to user.updSex.
	 */
	public boolean updateSex(UserReq req, StateBean state) {
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, UserReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.updSex");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Uploads a chat attachment to the file host. meth is a bare path, compared as given before
	 * buildFileUrl prefixes it. The sender id comes from app.getUserId() and goes straight into
	 * the map, with no fillSession involved.
	 */
	public ResChatBean sendChatFile(File file, String sendTo, String meth, StateBean state) {
		ResChatBean bean = null;
		Map<String, String> params = new HashMap<>();
		params.put("userId", app.getUserId());
		params.put("receiver", sendTo);
		params.put("fmd5", "");
		// file.length() is read here, so a null file throws before any request is made. A file
		// that does not exist yields 0, as java.io.File specifies.
		params.put("flen", "" + file.length());
		// Voice messages are sent as mp3, everything else as jpg
		if (meth.equals("/index.php?meth=chat.sendvm")) {
			params.put("fmt", "mp3");
		} else {
			// Any meth other than the exact voice path lands here, including a path that was
			// already prefixed by the caller.
			params.put("fmt", "jpg");
		}
		// The prefix is added only after the format check, which is why callers must pass the bare
		// path.
		String fullMethod = ClockHelper.buildFileUrl(meth);
		String response = this.uploadFile(fullMethod, params, file, "file");
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new ChatTypeToken1(this).getType());
			if (this.checkResult(resData, response, state)) {
				bean = (ResChatBean) resData.getData();
			}
		}
		return bean;
	}
	
	/**
	 * A batch lookup. The id list is wrapped in UsersPhotoReq for user.getUsersPhoto, and the
	 * reply is typed as full UserDetailBean entries. Returns null on failure.
	 */
	public List<UserDetailBean> getUserDetails(List<String> idList, StateBean state) {
		List<UserDetailBean> list = null;
		UsersPhotoReq req = new UsersPhotoReq();
		this.fillSession(req);
		// The list is attached after fillSession, so it is part of the bean when it is serialized
		// on the next line.
		req.setIdList(idList);
		String param = this.gson.toJson(req, UsersPhotoReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.getUsersPhoto");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new UserDetailTypeToken3(this).getType());
			if (this.checkResult(resData, response, state)) {
				list = resData.getList();
			}
		}
		return list;
	}
	
	/**
	 * Same UserReq flow as updateNickname, posted to user.setSign.
	 */
	public boolean setSign(UserReq req, StateBean state) {
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, UserReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.setSign");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Saves a contact remark through contact.remark. getRemarkList reads the remarks back as
	 * UserSimple entries.
	 */
	public boolean addRemark(AddRemarkReq req, StateBean state) {
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, AddRemarkReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=contact.remark");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Builds a bare SessionBean, so no filter or paging is sent to contact.getRemarkList. Returns
	 * the parsed list or null.
	 */
	public List<UserSimple> getRemarkList(StateBean state) {
		List<UserSimple> list = null;
		SessionBean req = new SessionBean();
		this.fillSession(req);
		String param = this.gson.toJson(req, SessionBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=contact.getRemarkList");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new UserSimpleTypeToken1(this).getType());
			if (this.checkResult(resData, response, state)) {
				list = resData.getList();
			}
		}
		return list;
	}
	
	/**
	 * Same UserReq flow as updateNickname, posted to user.setBirthDay.
	 */
	public boolean setBirthDay(UserReq req, StateBean state) {
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, UserReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.setBirthDay");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Reuses LoginBean to carry data to user.updPushToken. updateLang below does the same on
	 * user.updLang, so both serialize every LoginBean field that is set.
	 */
	public boolean updatePushToken(LoginBean loginBean, StateBean state) {
		if (loginBean != null) {
			this.fillSession(loginBean);
		}
		String param = this.gson.toJson(loginBean, LoginBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.updPushToken");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Same LoginBean flow as updatePushToken, posted to user.updLang.
	 */
	public boolean updateLang(LoginBean loginBean, StateBean state) {
		if (loginBean != null) {
			this.fillSession(loginBean);
		}
		String param = this.gson.toJson(loginBean, LoginBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.updLang");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Multipart upload to user.updVsign with the caller's map used as is. No fillSession is called
	 * on this path, so besides the file only what the caller put in paramMap is sent.
	 */
	public UserSimple updateVoiceSign(Map<String, String> paramMap, File file, StateBean state) {
		String meth = ClockHelper.buildFileUrl("/index.php?meth=user.updVsign");
		String response = this.uploadFile(meth, paramMap, file, "file");
		// The parsed data is returned without checking the result state
		return ClockHelper.isBlank(response) ? null : (UserSimple) this.parseResData(response, new UserSimpleResToken1(this).getType()).getData();
	}
	
	/**
	 * Removes the voice sign through the same user.updVsign method name, but on the JSON host via
	 * postJson and with a DeleteVoiceBean instead of a file.
	 */
	public boolean deleteVoiceSign(DeleteVoiceBean req, StateBean state) {
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, DeleteVoiceBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.updVsign");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Posts the login bean to user.mobileLogin and returns the LoginBean parsed from the reply, or
	 * null on a blank or rejected reply.
	 */
	public LoginBean mobileLogin(LoginBean loginBean, StateBean state) {
		LoginBean res = null;
		if (loginBean != null) {
			this.fillSession(loginBean);
		}
		String requestJson = this.gson.toJson(loginBean, LoginBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.mobileLogin");
		String response = this.postJson(meth, requestJson);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new LoginResToken1(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (LoginBean) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Asks user.auth1 for auth data using session fields only. Returns the parsed AuthBean or
	 * null.
	 */
	public AuthBean getAuth(StateBean state) {
		AuthBean bean = null;
		SessionBean session = new SessionBean();
		this.fillSession(session);
		String param = this.gson.toJson(session, SessionBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.auth1");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new AuthResToken(this).getType());
			if (this.checkResult(resData, response, state)) {
				bean = (AuthBean) resData.getData();
			}
		}
		return bean;
	}
	
	/**
	 * Alias for getUserInfo, so both reach user.getInfo1 and behave identically.
	 */
	public UserSimple getUserSimple(SessionBean req, StateBean state) { return getUserInfo(req, state); }

	/**
	 * Fetches a UserSimple from user.getInfo1. A null req skips fillSession but is still
	 * serialized and posted.
	 */
	public UserSimple getUserInfo(SessionBean req, StateBean state) {
		UserSimple userSimple = null;
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, SessionBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.getInfo1");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new UserSimpleResToken2(this).getType());
			if (this.checkResult(resData, response, state)) {
				userSimple = (UserSimple) resData.getData();
			}
		}
		return userSimple;
	}
	
	/**
	 * Multipart upload to user.updWall that, like updateVoiceSign, does not call fillSession. Here
	 * the reply passes through checkResult before the UserSimple is returned.
	 */
	public UserSimple updateWall(Map<String, String> paramMap, File file, StateBean state) {
		UserSimple userSimple = null;
		String meth = ClockHelper.buildFileUrl("/index.php?meth=user.updWall");
		String response = this.uploadFile(meth, paramMap, file, "file");
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new UserSimpleResToken3(this).getType());
			if (this.checkResult(resData, response, state)) {
				userSimple = (UserSimple) resData.getData();
			}
		}
		return userSimple;
	}
	
	/**
	 * Reads the wall entries from user.getWall as a list of FriendWallRes. Returns null on a blank
	 * or rejected reply.
	 */
	public List<FriendWallRes> getWall(SessionBean req, StateBean state) {
		List<FriendWallRes> list = null;
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, SessionBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.getWall");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new FriendWallResToken(this).getType());
			if (this.checkResult(resData, response, state)) {
				list = resData.getList();
			}
		}
		return list;
	}
	
	/**
	 * req goes to fillSession without a null check. The reply from user.getCollect2 is a
	 * CollectionListBean wrapper, not a bare list.
	 */
	public CollectionListBean getCollect(GetCollectReq req, StateBean state) {
		CollectionListBean bean = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, GetCollectReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.getCollect2");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new CollectionListResToken(this).getType());
			if (this.checkResult(resData, response, state)) {
				bean = (CollectionListBean) resData.getData();
			}
		}
		return bean;
	}
	
	/**
	 * Wraps the given AppointInfo list in a fresh CollectionReq for user.collect. cancelCollect
	 * sends the same shape to user.cancelCollect.
	 */
	public boolean collect(List<AppointInfo> list, StateBean state) {
		CollectionReq req = new CollectionReq();
		this.fillSession(req);
		req.setList(list);
		String param = this.gson.toJson(req, CollectionReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.collect");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Same CollectionReq flow as collect, posted to user.cancelCollect. It reports only success as
	 * a boolean.
	 */
	public boolean cancelCollect(List<AppointInfo> list, StateBean state) {
		CollectionReq req = new CollectionReq();
		this.fillSession(req);
		req.setList(list);
		String param = this.gson.toJson(req, CollectionReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.cancelCollect");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Uploads a file to user.updLog with the caller's map unchanged and returns only checkResult's
	 * verdict, or false on a blank reply.
	 */
	public boolean updateLog(Map<String, String> paramMap, File file, StateBean state) {
		String meth = ClockHelper.buildFileUrl("/index.php?meth=user.updLog");
		String response = this.uploadFile(meth, paramMap, file, "file");
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Sends the AddLocationBean to user.addLocation after adding session fields when the bean is
	 * non-null.
	 */
	public boolean addLocation(AddLocationBean req, StateBean state) {
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, AddLocationBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.addLocation");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Posts session fields only to user.getPwd and reads the reply as a LoginBean. Returns null on
	 * failure.
	 */
	public LoginBean getPassword(StateBean state) {
		LoginBean bean = null;
		SessionBean session = new SessionBean();
		this.fillSession(session);
		String param = this.gson.toJson(session, SessionBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.getPwd");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new LoginResToken2(this).getType());
			if (this.checkResult(resData, response, state)) {
				bean = (LoginBean) resData.getData();
			}
		}
		return bean;
	}
	
	/**
	 * Publishes the CirclePubReq to circle.pub and returns the parsed CirclePubRes, or null on a
	 * blank or rejected reply.
	 */
	public CirclePubRes publishCircle(CirclePubReq req, StateBean state) {
		CirclePubRes res = null;
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, CirclePubReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=circle.pub");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new CirclePubResToken(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (CirclePubRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Sends JSON in an AlbumPubReq, not a multipart upload, to user.updAlbum. The reply is read as
	 * the album's CircleFile list.
	 */
	public List<CircleFile> updateAlbum(AlbumPubReq req, StateBean state) {
		List<CircleFile> list = null;
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, AlbumPubReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.updAlbum");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new CircleFileResToken1(this).getType());
			if (this.checkResult(resData, response, state)) {
				list = resData.getList();
			}
		}
		return list;
	}
	
	/**
	 * Queries circle.getCnt with the caller's CircleReq and returns a CircleNewsRes, or null.
	 */
	public CircleNewsRes getCircleNews(CircleReq req, StateBean state) {
		CircleNewsRes res = null;
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, CircleReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=circle.getCnt");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new CircleNewsResToken(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (CircleNewsRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Reads the album from user.getAlbum as a list of CircleFile, the same element type that
	 * updateAlbum returns.
	 */
	public List<CircleFile> getAlbum(SessionBean req, StateBean state) {
		List<CircleFile> list = null;
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, SessionBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.getAlbum");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new CircleFileResToken2(this).getType());
			if (this.checkResult(resData, response, state)) {
				list = resData.getList();
			}
		}
		return list;
	}
	
	/**
	 * Sends the DeleteAlbumReq to user.delAlbum and reports success as a boolean.
	 */
	public boolean deleteAlbum(DeleteAlbumReq req, StateBean state) {
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, DeleteAlbumReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.delAlbum");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Fetches the relation state from rela.get as a GetRelationRes, the same type addRelation
	 * returns.
	 */
	public GetRelationRes getRelation(GetRelationReq req, StateBean state) {
		GetRelationRes res = null;
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, GetRelationReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=rela.get");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new RelationResToken(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (GetRelationRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Returns the raw reply text from cfg.activitie, unparsed and never passed through
	 * checkResult. The caller has to parse it and read its status itself.
	 */
	public String getActivities(GetActivityReq req, StateBean state) {
		this.fillSession(req);
		String param = this.gson.toJson(req, GetActivityReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=cfg.activitie");
		String response = this.postJson(meth, param);
		// Whatever ClockHelper.isBlank treats as blank becomes null, and any other text is
		// returned unchanged.
		if (ClockHelper.isBlank(response)) return null;
		return response;
	}
	
	/**
	 * Renames a collection through user.updCollectNm. req goes to fillSession without a null
	 * check.
	 */
	public boolean setCollectName(SetCollectNameReq req, StateBean state) {
		this.fillSession(req);
		String param = this.gson.toJson(req, SetCollectNameReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=user.updCollectNm");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Reads the couple record from cp.get as a GetCoupleRes. The SessionBean is passed to
	 * fillSession without a null check.
	 */
	public GetCoupleRes getCouple(SessionBean req, StateBean state) {
		GetCoupleRes res = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, SessionBean.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=cp.get");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new CoupleResToken1(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (GetCoupleRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Sends a BindCoupleReq to cp.add and returns the resulting GetCoupleRes, the same type
	 * getCouple reads.
	 */
	public GetCoupleRes addCouple(BindCoupleReq req, StateBean state) {
		GetCoupleRes res = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, BindCoupleReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=cp.add");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new CoupleResToken2(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (GetCoupleRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Same BindCoupleReq type as addCouple, posted to cp.del. It returns only a boolean.
	 */
	public boolean deleteCouple(BindCoupleReq req, StateBean state) {
		this.fillSession(req);
		String param = this.gson.toJson(req, BindCoupleReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=cp.del");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
	
	/**
	 * Pay-host calls use buildPayUrl with postPayJson instead of postJson, and the rest of the
	 * flow is unchanged. PayDiamondCoinsRes is the result type for payAli through notifyPay, and
	 * each call parses it with its own numbered token.
	 */
	public PayDiamondCoinsRes payAli(PayDiamondCoinsReq req, StateBean state) {
		PayDiamondCoinsRes res = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, PayDiamondCoinsReq.class);
		String meth = ClockHelper.buildPayUrl("/rest.do?meth=pay.getAli");
		String response = this.postPayJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new DiamondCoinsResToken1(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (PayDiamondCoinsRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Same request type and flow as payAli, posted to pay.getWx.
	 */
	public PayDiamondCoinsRes payWx(PayDiamondCoinsReq req, StateBean state) {
		PayDiamondCoinsRes res = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, PayDiamondCoinsReq.class);
		String meth = ClockHelper.buildPayUrl("/rest.do?meth=pay.getWx");
		String response = this.postPayJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new DiamondCoinsResToken2(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (PayDiamondCoinsRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Posts a bare SessionBean to pay.showWallet and returns the wallet data as a
	 * PayDiamondCoinsRes.
	 */
	public PayDiamondCoinsRes showWallet(StateBean state) {
		PayDiamondCoinsRes res = null;
		SessionBean req = new SessionBean();
		this.fillSession(req);
		String param = this.gson.toJson(req, SessionBean.class);
		String meth = ClockHelper.buildPayUrl("/rest.do?meth=pay.showWallet");
		String response = this.postPayJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new DiamondCoinsResToken3(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (PayDiamondCoinsRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Posts a bare SessionBean to pay.showWithdraw and returns a PayDiamondCoinsRes, or null on
	 * failure.
	 */
	public PayDiamondCoinsRes showWithdraw(StateBean state) {
		PayDiamondCoinsRes res = null;
		SessionBean req = new SessionBean();
		this.fillSession(req);
		String param = this.gson.toJson(req, SessionBean.class);
		String meth = ClockHelper.buildPayUrl("/rest.do?meth=pay.showWithdraw");
		String response = this.postPayJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new DiamondCoinsResToken4(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (PayDiamondCoinsRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Uses the same PayDiamondCoinsReq type as withdraw. pay.preWithdraw and pay.withdraw are
	 * separate round trips, and this class keeps no state linking the two.
	 */
	public PayDiamondCoinsRes preWithdraw(PayDiamondCoinsReq req, StateBean state) {
		PayDiamondCoinsRes res = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, PayDiamondCoinsReq.class);
		String meth = ClockHelper.buildPayUrl("/rest.do?meth=pay.preWithdraw");
		String response = this.postPayJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new DiamondCoinsResToken5(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (PayDiamondCoinsRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Posts the caller's PayDiamondCoinsReq to pay.withdraw and returns the parsed result, or null
	 * on a blank or rejected reply.
	 */
	public PayDiamondCoinsRes withdraw(PayDiamondCoinsReq req, StateBean state) {
		PayDiamondCoinsRes res = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, PayDiamondCoinsReq.class);
		String meth = ClockHelper.buildPayUrl("/rest.do?meth=pay.withdraw");
		String response = this.postPayJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new DiamondCoinsResToken6(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (PayDiamondCoinsRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Requests the withdrawal list. The reply is still read with getData() as one
	 * PayDiamondCoinsRes, not with getList().
	 */
	public PayDiamondCoinsRes getWithdrawList(PayDiamondCoinsReq req, StateBean state) {
		PayDiamondCoinsRes res = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, PayDiamondCoinsReq.class);
		String meth = ClockHelper.buildPayUrl("/rest.do?meth=pay.getWithdrawList");
		String response = this.postPayJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new DiamondCoinsResToken7(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (PayDiamondCoinsRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Posts a bare SessionBean to pay.showRecharge and returns a PayDiamondCoinsRes.
	 */
	public PayDiamondCoinsRes showRecharge(StateBean state) {
		PayDiamondCoinsRes res = null;
		SessionBean req = new SessionBean();
		this.fillSession(req);
		String param = this.gson.toJson(req, SessionBean.class);
		String meth = ClockHelper.buildPayUrl("/rest.do?meth=pay.showRecharge");
		String response = this.postPayJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new DiamondCoinsResToken8(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (PayDiamondCoinsRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Posts a bare SessionBean to pay.showExchange and returns a PayDiamondCoinsRes, or null on
	 * failure.
	 */
	public PayDiamondCoinsRes showExchange(StateBean state) {
		PayDiamondCoinsRes res = null;
		SessionBean req = new SessionBean();
		this.fillSession(req);
		String param = this.gson.toJson(req, SessionBean.class);
		String meth = ClockHelper.buildPayUrl("/rest.do?meth=pay.showExchange");
		String response = this.postPayJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new DiamondCoinsResToken9(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (PayDiamondCoinsRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Sends the caller's PayDiamondCoinsReq to pay.exchange and returns the parsed
	 * PayDiamondCoinsRes, or null.
	 */
	public PayDiamondCoinsRes exchange(PayDiamondCoinsReq req, StateBean state) {
		PayDiamondCoinsRes res = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, PayDiamondCoinsReq.class);
		String meth = ClockHelper.buildPayUrl("/rest.do?meth=pay.exchange");
		String response = this.postPayJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new DiamondCoinsResToken10(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (PayDiamondCoinsRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Posts the caller's PayDiamondCoinsReq to pay.notify and returns the reply parsed as a
	 * PayDiamondCoinsRes.
	 */
	public PayDiamondCoinsRes notifyPay(PayDiamondCoinsReq req, StateBean state) {
		PayDiamondCoinsRes res = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, PayDiamondCoinsReq.class);
		String meth = ClockHelper.buildPayUrl("/rest.do?meth=pay.notify");
		String response = this.postPayJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new DiamondCoinsResToken11(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (PayDiamondCoinsRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Like getActivities, this returns the raw reply text unparsed, here from pay.getGift on the
	 * pay host. Blank becomes null.
	 */
	public String getGift(StateBean state) {
		SessionBean req = new SessionBean();
		this.fillSession(req);
		String param = this.gson.toJson(req, SessionBean.class);
		String meth = ClockHelper.buildPayUrl("/rest.do?meth=pay.getGift");
		String response = this.postPayJson(meth, param);
		if (ClockHelper.isBlank(response)) return null;
		return response;
	}
	
	/**
	 * Sends a gift through pay.sendGift and returns the parsed SendGiftRes, or null on a blank or
	 * rejected reply.
	 */
	public SendGiftRes sendGift(SendGiftReq req, StateBean state) {
		SendGiftRes res = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, SendGiftReq.class);
		String meth = ClockHelper.buildPayUrl("/rest.do?meth=pay.sendGift");
		String response = this.postPayJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new SendGiftResToken(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (SendGiftRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Reads a user's gifts from pay.getUserGift on the pay host and returns a UserGiftRes.
	 */
	public UserGiftRes getUserGift(UserGiftReq req, StateBean state) {
		UserGiftRes res = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, UserGiftReq.class);
		String meth = ClockHelper.buildPayUrl("/rest.do?meth=pay.getUserGift");
		String response = this.postPayJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new UserGiftResToken(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (UserGiftRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Score calls also go to the pay host. Unlike the other pay calls, this one guards fillSession
	 * against a null req.
	 */
	public UserScoreRes addScore(UserScoreBean req, StateBean state) {
		UserScoreRes res = null;
		if (req != null) {
			this.fillSession(req);
		}
		String param = this.gson.toJson(req, UserScoreBean.class);
		String meth = ClockHelper.buildPayUrl("/rest.do?meth=pay.addScore");
		String response = this.postPayJson(meth, param);
		// The raw reply is logged before the blank check, so null and empty replies are logged as
		// well.
		AppLogger.logDebug("test_log1", "Score : addScore : resJson = " + response);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new UserScoreResToken1(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (UserScoreRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Posts a bare SessionBean to pay.getScore. It logs the raw reply the same way addScore does,
	 * before parsing.
	 */
	public UserScoreRes getScore(StateBean state) {
		UserScoreRes res = null;
		SessionBean req = new SessionBean();
		this.fillSession(req);
		String param = this.gson.toJson(req, SessionBean.class);
		String meth = ClockHelper.buildPayUrl("/rest.do?meth=pay.getScore");
		String response = this.postPayJson(meth, param);
		AppLogger.logDebug("test_log1", "getScore : resJson = " + response);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new UserScoreResToken2(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (UserScoreRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Lottery calls go to the alarm host through postJson, not the pay path. Returns the parsed
	 * GetLotteryResultRes or null.
	 */
	public GetLotteryResultRes getLotteryResult(GetLotteryResultReq req, StateBean state) {
		GetLotteryResultRes res = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, GetLotteryResultReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=lottery.getResult");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new LotteryResultResToken(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (GetLotteryResultRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Reads item details from lottery.getGoodsDetail as a GetLotteryDetailRes. req goes to
	 * fillSession without a null check.
	 */
	public GetLotteryDetailRes getLotteryDetail(GetLotteryDetailReq req, StateBean state) {
		GetLotteryDetailRes res = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, GetLotteryDetailReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=lottery.getGoodsDetail");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new LotteryDetailResToken(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (GetLotteryDetailRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Fetches the entry codes from lottery.getAttendCode and returns them as one
	 * GetLotteryAllCodeRes object.
	 */
	public GetLotteryAllCodeRes getLotteryAllCode(GetLotteryAllCodeReq req, StateBean state) {
		GetLotteryAllCodeRes res = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, GetLotteryAllCodeReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=lottery.getAttendCode");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new LotteryAllCodeResToken(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (GetLotteryAllCodeRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Lists the entrants from lottery.getAttendUser, read as a single GetLotteryAttendUserRes.
	 */
	public GetLotteryAttendUserRes getLotteryAttendUser(GetLotteryAttendUserReq req, StateBean state) {
		GetLotteryAttendUserRes res = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, GetLotteryAttendUserReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=lottery.getAttendUser");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new LotteryAttendUserResToken(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (GetLotteryAttendUserRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Requests lottery.getCalculateDetail and returns the parsed GetLotteryCalculateRes, or null
	 * on a blank or rejected reply.
	 */
	public GetLotteryCalculateRes getLotteryCalculate(GetLotteryCalculateReq req, StateBean state) {
		GetLotteryCalculateRes res = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, GetLotteryCalculateReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=lottery.getCalculateDetail");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new LotteryCalculateResToken(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (GetLotteryCalculateRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Reads past entries from recommend.getActivityList as an AlarmBoutiqueRes.
	 */
	public AlarmBoutiqueRes getBoutiquePast(GetBoutiquePastReq req, StateBean state) {
		AlarmBoutiqueRes res = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, GetBoutiquePastReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=recommend.getActivityList");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			// AlarmBoutiqueTypeToken is constructed with no argument, unlike every other token in
			// this class, which receives this.
			ResData resData = this.parseResData(response, new AlarmBoutiqueTypeToken().getType());
			if (this.checkResult(resData, response, state)) {
				res = (AlarmBoutiqueRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Fetches comments from recommend.getComment as a GetBoutiqueCommentRes, or null on failure.
	 */
	public GetBoutiqueCommentRes getBoutiqueComment(GetBoutiqueCommentReq req, StateBean state) {
		GetBoutiqueCommentRes res = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, GetBoutiqueCommentReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=recommend.getComment");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new BoutiqueCommentResToken(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (GetBoutiqueCommentRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Lists records from lottery.getRecordList in a LotteryGoodsRes wrapper, read with getData().
	 */
	public LotteryGoodsRes getLotteryRecords(LotteryGoodsReq req, StateBean state) {
		LotteryGoodsRes res = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, LotteryGoodsReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=lottery.getRecordList");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new LotteryGoodsResToken(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (LotteryGoodsRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Fetches one record from lottery.getRecordDetail as a ShareOrderDetailRes.
	 */
	public ShareOrderDetailRes getShareOrderDetail(ShareOrderDetailReq req, StateBean state) {
		ShareOrderDetailRes res = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, ShareOrderDetailReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=lottery.getRecordDetail");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new ShareOrderDetailResToken(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (ShareOrderDetailRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Lists the current user's records from lottery.getMeRecordList. getShareOrderDetail reads
	 * each of those records individually.
	 */
	public MyShareOrderRes getMyShareOrders(MyShareOrderReq req, StateBean state) {
		MyShareOrderRes res = null;
		this.fillSession(req);
		String param = this.gson.toJson(req, MyShareOrderReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=lottery.getMeRecordList");
		String response = this.postJson(meth, param);
		if (!ClockHelper.isBlank(response)) {
			ResData resData = this.parseResData(response, new MyShareOrderResToken(this).getType());
			if (this.checkResult(resData, response, state)) {
				res = (MyShareOrderRes) resData.getData();
			}
		}
		return res;
	}
	
	/**
	 * Posts the PublishShareOrderReq to lottery.updRecord without a null guard and returns only
	 * checkResult's verdict, or false on a blank reply.
	 */
	public boolean publishShareOrder(PublishShareOrderReq req, StateBean state) {
		this.fillSession(req);
		String param = this.gson.toJson(req, PublishShareOrderReq.class);
		String meth = ClockHelper.buildAlarmUrl("/rest.do?meth=lottery.updRecord");
		String response = this.postJson(meth, param);
		if (ClockHelper.isBlank(response)) return false;
		return this.checkResult(this.parseResData(response, new StateBeanResToken(this).getType()), response, state);
	}
}
