/*
 * Produces the key-ordered maps that become event JSON; LinkedHashMap insertion order fixes the
 * key order of the output. Each getter reads static state: the common fields come from
 * InitParamHandler, and the event fields come from the value object last handed to the matching
 * handler's setValue. A getter that reads a value object throws NullPointerException if its
 * setValue has not run, while common fields not yet set by InitParamHandler.init are null.
 */
package com.calbedex.v2.handler;

import com.calbedex.v2.vo.CustomEventVo;
import com.calbedex.v2.vo.ItemMoneyVo;
import com.calbedex.v2.vo.ItemVo;
import com.calbedex.v2.vo.MoneyVo;
import com.calbedex.v2.vo.RequestVo;

import java.util.LinkedHashMap;

/** Builds each event: its name, the common fields, the time, then the event's own fields. */
public class AssembleHandler {
	public static LinkedHashMap<String, Object> head(String event) {
		LinkedHashMap<String, Object> m = new LinkedHashMap<>();
		m.put("event", event);
		m.put("game_id", InitParamHandler.appId);
		m.put("channel_id", InitParamHandler.channelId);
		m.put("device_id", InitParamHandler.deviceId);
		m.put("sdk_version", InitParamHandler.sdkVersion);
		m.put("game_uid", InitParamHandler.gameUid);
		// The time is taken when the map is built; a body that is kept after a failed send and
		// resent later carries this same time.
		m.put("time", System.currentTimeMillis());
		return m;
	}

	/**
	 * Shared by the four events built from a RequestVo; the caller's value object must be set, or
	 * the first getter throws NullPointerException.
	 */
	private static LinkedHashMap<String, Object> request(String event, RequestVo v) {
		LinkedHashMap<String, Object> m = head(event);
		m.put("gameSvrId", v.getGameSvrId());
		m.put("vUsersid", v.getvUsersid());
		m.put("zoneId", v.getZoneId());
		m.put("level", v.getLevel());
		m.put("playerFriendsNum", v.getPlayerFriendsNum());
		m.put("vGameId", v.getvGameId());
		m.put("vOpenId", v.getvOpenId());
		m.put("vGameUsersid", v.getvGameUsersid());
		m.put("roleId", v.getRoleId());
		m.put("bandFlag", v.getBandFlag());
		m.put("userProperty", v.getUserProperty());
		m.put("guestFlag", v.getGuestFlag());
		m.put("channelOpenId", v.getChannelOpenId());
		m.put("innerExtProps", v.getInnerExtProps());
		return m;
	}

	/**
	 * isEmptyHandler.DeviceStartIsEmpty requires game_id and device_id, which both come from
	 * InitParamHandler.init.
	 */
	public static LinkedHashMap<String, Object> getDeviceStartMap() {
		return head("DeviceStart");
	}

	public static LinkedHashMap<String, Object> getPlayerRegisterMap() {
		return request("PlayerRegister", PlayerRegisterHandler.vo);
	}

	/**
	 * isEmptyHandler.PlayerLoginIsEmpty requires the vUsersid that request puts here.
	 */
	public static LinkedHashMap<String, Object> getPlayerLoginMap() {
		return request("PlayerLogin", PlayerLoginHandler.vo);
	}

	public static LinkedHashMap<String, Object> getPlayerLogoutMap() {
		return request("PlayerLogout", PlayerLogoutHandler.vo);
	}

	public static LinkedHashMap<String, Object> getEnterCompletedFlowMap() {
		return request("EnterCompletedFlow", EnterCompletedFlowHandler.vo);
	}

	/**
	 * Unlike request, there are no user fields: only the common fields plus the money change.
	 */
	public static LinkedHashMap<String, Object> getMoneyFlowMap() {
		MoneyVo v = MoneyFlowHandler.vo;
		LinkedHashMap<String, Object> m = head("MoneyFlow");
		m.put("afterMoney", v.getAfterMoney());
		m.put("iMoney", v.getiMoney());
		m.put("reason", v.getReason());
		m.put("subReason", v.getSubReason());
		m.put("addOrReduce", v.getAddOrReduce());
		m.put("iMoneyType", v.getiMoneyType());
		m.put("level", v.getLevel());
		m.put("extStr1", v.getExtStr1());
		return m;
	}

	public static LinkedHashMap<String, Object> getItemFlowMap() {
		ItemVo v = ItemFlowHandler.vo;
		LinkedHashMap<String, Object> m = head("ItemFlow");
		m.put("iGoodsType", v.getiGoodsType());
		m.put("iGoodsId", v.getiGoodsId());
		m.put("afterCount", v.getAfterCount());
		m.put("count", v.getCount());
		m.put("reason", v.getReason());
		m.put("subReason", v.getSubReason());
		m.put("addOrReduce", v.getAddOrReduce());
		m.put("extStr1", v.getExtStr1());
		return m;
	}

	public static LinkedHashMap<String, Object> getItemMoneyFlowMap() {
		ItemMoneyVo v = ItemMoneyFlowHandler.vo;
		LinkedHashMap<String, Object> m = head("ItemMoneyFlow");
		m.put("iGoodsType", v.getiGoodsType());
		m.put("iGoodsId", v.getiGoodsId());
		m.put("count", v.getCount());
		m.put("iMoney", v.getiMoney());
		m.put("level", v.getLevel());
		m.put("iMoneyType", v.getiMoneyType());
		m.put("extStr1", v.getExtStr1());
		return m;
	}

	public static LinkedHashMap<String, Object> getCustomEventFlowMap() {
		CustomEventVo v = CustomEventFlowHandler.vo;
		LinkedHashMap<String, Object> m = head("CustomEventFlow");
		m.put("eventId", v.getEventId());
		m.put("eventParam", v.getEventParam());
		m.put("eventParamValue", v.getEventParamValue());
		m.put("extStr1", v.getExtStr1());
		return m;
	}

	/**
	 * loading_progress is the int last passed to LoadingCompletedHandler.setValue, or 0 before any
	 * call.
	 */
	public static LinkedHashMap<String, Object> getLoadingCompletedMap() {
		LinkedHashMap<String, Object> m = head("LoadingCompleted");
		m.put("loading_progress", LoadingCompletedHandler.progress);
		return m;
	}

	/**
	 * Carries only the event name, the common fields and the time.
	 */
	public static LinkedHashMap<String, Object> getPlayerExpFlowMap() {
		return head("PlayerExpFlow");
	}

	public static LinkedHashMap<String, Object> getSnsFlowMap() {
		return head("SnsFlow");
	}

	public static LinkedHashMap<String, Object> getRoundFlowMap() {
		return head("RoundFlow");
	}

	public static LinkedHashMap<String, Object> getRoleFlowMap() {
		return head("RoleFlow");
	}

	public static LinkedHashMap<String, Object> getLevelTaskFlowMap() {
		return head("LevelTaskFlow");
	}
}
