/*
 * Mutable holder for the player and session values that CalbeDexV2API.PlayerRegister and
 * EnterCompletedFlow take: fourteen private fields, each behind a setter and getter that store or
 * return it unchanged. Nothing is validated or defaulted here, so unset strings stay null and
 * unset ints stay zero.
 */
package com.calbedex.v2.vo;

public class RequestVo {
	private String gameSvrId;
	/**
	 * CalbeDexV2APITest passes a RequestVo with only vUsersid set to PlayerRegister and finds that
	 * value under the same key in the collector's event.
	 */
	private String vUsersid;
	private String zoneId;
	private int level;
	private int playerFriendsNum;
	private String vGameId;
	private String vOpenId;
	private String vGameUsersid;
	private String roleId;
	private String bandFlag;
	private String userProperty;
	/**
	 * level, playerFriendsNum and guestFlag are the three int fields, so they read as zero, not
	 * null, when never set.
	 */
	private int guestFlag;
	private String channelOpenId;
	/**
	 * innerExtProps is kept as one string; this class does not parse it.
	 */
	private String innerExtProps;

	public void setGameSvrId(String gameSvrId) {
		this.gameSvrId = gameSvrId;
	}

	public String getGameSvrId() {
		return gameSvrId;
	}

	public void setvUsersid(String vUsersid) {
		this.vUsersid = vUsersid;
	}

	public String getvUsersid() {
		return vUsersid;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setPlayerFriendsNum(int playerFriendsNum) {
		this.playerFriendsNum = playerFriendsNum;
	}

	public int getPlayerFriendsNum() {
		return playerFriendsNum;
	}

	public void setvGameId(String vGameId) {
		this.vGameId = vGameId;
	}

	public String getvGameId() {
		return vGameId;
	}

	public void setvOpenId(String vOpenId) {
		this.vOpenId = vOpenId;
	}

	public String getvOpenId() {
		return vOpenId;
	}

	public void setvGameUsersid(String vGameUsersid) {
		this.vGameUsersid = vGameUsersid;
	}

	public String getvGameUsersid() {
		return vGameUsersid;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setBandFlag(String bandFlag) {
		this.bandFlag = bandFlag;
	}

	public String getBandFlag() {
		return bandFlag;
	}

	public void setUserProperty(String userProperty) {
		this.userProperty = userProperty;
	}

	public String getUserProperty() {
		return userProperty;
	}

	public void setGuestFlag(int guestFlag) {
		this.guestFlag = guestFlag;
	}

	public int getGuestFlag() {
		return guestFlag;
	}

	public void setChannelOpenId(String channelOpenId) {
		this.channelOpenId = channelOpenId;
	}

	public String getChannelOpenId() {
		return channelOpenId;
	}

	public void setInnerExtProps(String innerExtProps) {
		this.innerExtProps = innerExtProps;
	}

	public String getInnerExtProps() {
		return innerExtProps;
	}
}
