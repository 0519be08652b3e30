/*
 * Forwards game analytics events (login, logout, currency, item, item-for-money and custom events)
 * to CalbeDexV2API by copying plain arguments into its request objects. Setup runs in order:
 * startSetup stores the Activity, then InitDlog reads the game id and keys from string resources
 * and initialises the API. LoginEvent also caches the player's fields in static state, so
 * JavaLogin and JavaLogOut can later replay those events without arguments. All state is static
 * and shared by every caller.
 */
package com.main.support;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.vo.CustomEventVo;
import com.calbedex.v2.vo.ItemMoneyVo;
import com.calbedex.v2.vo.ItemVo;
import com.calbedex.v2.vo.MoneyVo;
import com.calbedex.v2.vo.RequestVo;

public class DLogManager
{
	public static DLogManager minstance;
	public static Activity mActivity;
	/**
	 * Player fields cached by LoginEvent and read back by JavaLogin and JavaLogOut; _vGameId is
	 * set only by InitDlog.
	 */
	private static String _GameSvrId;
	private static String _vUsersid;
	private static String _ZoneId;
	private static int _Level;
	private static int _PlayerFriendsNum;
	private static String _vOpenId;
	private static String _vGameId;
	private static String _vGameUsersid;
	private static String _roleId;
	private static String _band_flag;
	private static String _userProperty;
	private static int _GuestFlag;
	private static String _ChannelOpenId;
	private static String _innerExtProps;
	/**
	 * Creates the instance lazily on first call, but every field and method is static, so the
	 * instance carries no state of its own.
	 */
	public static DLogManager instance(){
		if(minstance == null){
			minstance = new DLogManager();
		}
		return minstance;
	}
	
	/**
	 * The cast throws ClassCastException if ctx is not an Activity; this must run before InitDlog,
	 * which dereferences mActivity.
	 */
	public static void startSetup(Context ctx){
		mActivity = (Activity)ctx;
	}
	
	public static void InitDlog(String packagename)
	{
		Context ctx = mActivity.getApplicationContext();
		Resources res = ctx.getResources();
		// Each lookup runs outside the try, so a missing resource throws
		// Resources.NotFoundException to the caller before the API is initialised.
		_vGameId = res.getString(res.getIdentifier("IDS_game_id", "string", ctx.getPackageName()));
		String appKey = res.getString(res.getIdentifier("IDS_app_key", "string", ctx.getPackageName()));
		String channelId = res.getString(res.getIdentifier("IDS_channel_id", "string", ctx.getPackageName()));
		// Only the API initialisation is guarded; a failure is logged and the method still logs
		// the ids below.
		try {
			CalbeDexV2API.initApi(mActivity.getApplicationContext(), _vGameId, appKey, channelId, packagename , "1.0");
		} catch (Exception e) {
			Log.e("Dlog", e.toString());
		}
		// the app key is a credential and is not written to the log
		Log.e("Dlog", "gameid = " + _vGameId + " appid = " + channelId);
	}
	
	/**
	 * Sends a login request with only four fields set and caches nothing, so a later JavaLogin
	 * does not see these values.
	 */
	public static void RegisterEvent(String gameSvrId, String vUsersid,String zoneId,String vGameUsersid)//not login! Just need register event
	{
		RequestVo reg = new RequestVo();
		reg.setGameSvrId(gameSvrId);
		reg.setvUsersid(vUsersid);
		reg.setZoneId(zoneId);
		reg.setvGameUsersid(vGameUsersid);
		CalbeDexV2API.PlayerLogin(reg);
		Log.e("e","register event push success");
	}
	
	/**
	 * Replays the last LoginEvent from the cached fields; it does nothing if LoginEvent has not
	 * run or was given a null or empty vUsersid.
	 */
	public static void JavaLogin()
	{
		if(_vUsersid==null || _vUsersid.isEmpty())
		{
			return;
		}
		LoginEvent(_GameSvrId, _vUsersid, _ZoneId, _Level, _PlayerFriendsNum, _vGameId, _vOpenId, _vGameUsersid, _roleId, _innerExtProps, _band_flag, _userProperty, _GuestFlag, _ChannelOpenId);
		Log.e("Dlog", "login event push from Java   GameSvrId" + _GameSvrId + ", Usersid" + _vUsersid);
	}
	
	/**
	 * Same guard as JavaLogin; Logout does not clear the cache, so JavaLogin after JavaLogOut
	 * sends the previous player again.
	 */
	public static void JavaLogOut()
	{
		if(_vUsersid==null || _vUsersid.isEmpty())
		{
			return;
		}
		Logout(_GameSvrId, _vUsersid, _ZoneId, _Level, _PlayerFriendsNum, _roleId, _innerExtProps);
		Log.e("Dlog", "logout event push from Java   GameSvrId" + _GameSvrId + ", Usersid" + _vUsersid);
	}
	
	/**
	 * The vGameId argument is neither cached nor sent.
	 */
	public static void LoginEvent(String gameSvrId, String vUsersid,String zoneId,int level,int playerFriendsNum,String vGameId,String vOpenId,String vGameUsersid
    		,String roleId, String innerExtProps , String band_flag,String userProperty,int guestFlag,String channelOpenId)
	{
		// Caching happens before the request is built, so the fields are stored even if the API
		// call below throws.
		_GameSvrId = gameSvrId;
		_vUsersid = vUsersid;
		_ZoneId = zoneId;
		_Level = level;
		_PlayerFriendsNum = playerFriendsNum;
		_vOpenId = vOpenId;
		_vGameUsersid = vGameUsersid;
		_roleId = roleId;
		_band_flag = band_flag;
		_userProperty = userProperty;
		_GuestFlag = guestFlag;
		_ChannelOpenId = channelOpenId;
		_innerExtProps = innerExtProps;

		try
		{
			RequestVo reg = new RequestVo();
			reg.setGameSvrId(gameSvrId);
			reg.setvUsersid(vUsersid);
			reg.setZoneId(zoneId);
			reg.setLevel(level);
			reg.setPlayerFriendsNum(playerFriendsNum);
			// the game id read in InitDlog is used, not the passed one
			reg.setvGameId(_vGameId);
			reg.setvOpenId(vOpenId);
			reg.setvGameUsersid(vGameUsersid);
			reg.setRoleId(roleId);
			reg.setBandFlag(band_flag);
			reg.setUserProperty(userProperty);
			reg.setGuestFlag(guestFlag);
			reg.setChannelOpenId(channelOpenId);
			reg.setInnerExtProps(innerExtProps);
			
			CalbeDexV2API.PlayerLogin(reg);
			Log.e("Dlog","login event push success");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike LoginEvent, this neither caches nor catches exceptions, so a failure in PlayerLogout
	 * reaches the caller.
	 */
	public static void Logout(String gameSvrId, String vUsersid,String zoneId,int level,int playerFriendsNum, String roleId, String innerExtProps)
	{
		RequestVo reg = new RequestVo();
		reg.setGameSvrId(gameSvrId);
		reg.setvUsersid(vUsersid);
		reg.setZoneId(zoneId);
		reg.setLevel(level);
		reg.setPlayerFriendsNum(playerFriendsNum);
		reg.setRoleId(roleId);
		reg.setInnerExtProps(innerExtProps);
		CalbeDexV2API.PlayerLogout(reg);
		Log.e("Dlog","logout event push success");
	}
	
	/**
	 * No exception handling here; a failure in MoneyFlow propagates to the caller and skips the
	 * log line.
	 */
	public static void CurrencyFlow(int AfterMoney,int iMoney,int Reason,int SubReason,int AddOrReduce,int iMoneyType
				,int level, String innerExtProps)
	{
		MoneyVo reg = new MoneyVo();
		reg.setAddOrReduce(AddOrReduce);
		reg.setAfterMoney(AfterMoney);
		reg.setiMoney(iMoney);
		reg.setiMoneyType(iMoneyType);
		reg.setReason(Reason);
		reg.setSubReason(SubReason);
		reg.setLevel(level);
		// The extension properties travel in the first extension string slot, as in every flow
		// method below.
		reg.setExtStr1(innerExtProps);
		CalbeDexV2API.MoneyFlow(reg);
		// SubReason and the extension string are sent but not logged.
		Log.e("Dlog","Currency Flow" +"  " +"AfterMoney" + ":" + AfterMoney
			+ "," + "iMoney"+ ":" + iMoney
			+ "," + "Reason"+ ":" + Reason
			+ "," + "AddOrReduce"+ ":" + AddOrReduce
			+ "," +"iMoneyType" +":" + iMoneyType
			+ "," + "Level"+":"+level);
	}
	
	/**
	 * Builds an ItemVo from the arguments as given, with no range or sign checks, and sends it
	 * through ItemFlow.
	 */
	public static void ItemFlow(int iGoodsType,int iGoodsId,int afterCount,int count,int reason,int subReason,int addOrReduce, String innerExtProps)
	{
		ItemVo reg = new ItemVo();
		reg.setiGoodsType(iGoodsType);
		reg.setiGoodsId(iGoodsId);
		reg.setAfterCount(afterCount);
		reg.setCount(count);
		reg.setReason(reason);
		reg.setSubReason(subReason);
		reg.setAddOrReduce(addOrReduce);
		reg.setExtStr1(innerExtProps);
		CalbeDexV2API.ItemFlow(reg);
		Log.e("Dlog","Item Flow" +"   " + "iGoodsType" + ":" + iGoodsType
			+ "," + "iGoodsId" + ":" + iGoodsId
			+ "," +"AfterCount"+afterCount
			+ "," +"Count" + ":" +  count
			+ "," +"Reason" + ":" + reason
			+ "," +"AddOrReduce" +addOrReduce
			);
	}
	
	/**
	 * Records goods bought with money: count items of iGoodsId for iMoney of type iMoneyType at
	 * the given level.
	 */
	public static void ItemMoneyFlow(int iGoodsType,int iGoodsId,int count,int iMoney,int level,int iMoneyType, String innerExtProps)
	{
		ItemMoneyVo reg = new ItemMoneyVo();
		reg.setiGoodsType(iGoodsType);
		reg.setiGoodsId(iGoodsId);
		reg.setCount(count);
		reg.setiMoney(iMoney);
		reg.setLevel(level);
		reg.setiMoneyType(iMoneyType);
		reg.setExtStr1(innerExtProps);
		CalbeDexV2API.ItemMoneyFlow(reg);
		Log.e("Dlog","ItemMoneyFlow" + " "
				+ "iGoodsType" + ":" + iGoodsType +","
				+ "iGoodsId" + ":" + iGoodsId + ","
				+ "Count"+ ":"+count + ","
				+ "iMoney" + iMoney+","
				+ "Level"+ ":" +level+","
				+ "iMoneyType" + iMoneyType);
	}
	/**
	 * Only one parameter name and value pair is carried per event; the extension string is sent
	 * but not logged.
	 */
	public static void CustomEventFlow(String eventId,String eventParam,String eventParamValue, String innerExtProps)
	{
		CustomEventVo reg = new CustomEventVo();
		reg.setEventId(eventId);
		reg.setEventParam(eventParam);
		reg.setEventParamValue(eventParamValue);
		reg.setExtStr1(innerExtProps);
		CalbeDexV2API.CustomEventFlow(reg);
		Log.e("Dlog","EventId = " + eventId + " " 
			+ "EventParam" + " " + eventParam + " "
			 + "EventParamValue" + " = " + eventParamValue);
	}
}
