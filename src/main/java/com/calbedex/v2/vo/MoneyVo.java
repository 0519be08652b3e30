/*
 * Plain mutable holder for one currency change record: eight private fields, each with a getter
 * and setter that store or return the value unchanged.
 */
package com.calbedex.v2.vo;

public class MoneyVo {
	/**
	 * afterMoney and iMoney are stored independently, and nothing here derives one from the other.
	 * CalbeDexV2APITest expects the collector's MoneyFlow event to carry afterMoney, iMoneyType
	 * and extStr1 under these same names.
	 */
	private int afterMoney;
	private int iMoney;
	private int reason;
	private int subReason;
	private int addOrReduce;
	private int iMoneyType;
	private int level;
	private String extStr1;

	public void setAfterMoney(int afterMoney) {
		this.afterMoney = afterMoney;
	}

	public int getAfterMoney() {
		return afterMoney;
	}

	public void setiMoney(int iMoney) {
		this.iMoney = iMoney;
	}

	public int getiMoney() {
		return iMoney;
	}

	public void setReason(int reason) {
		this.reason = reason;
	}

	public int getReason() {
		return reason;
	}

	public void setSubReason(int subReason) {
		this.subReason = subReason;
	}

	public int getSubReason() {
		return subReason;
	}

	public void setAddOrReduce(int addOrReduce) {
		this.addOrReduce = addOrReduce;
	}

	public int getAddOrReduce() {
		return addOrReduce;
	}

	public void setiMoneyType(int iMoneyType) {
		this.iMoneyType = iMoneyType;
	}

	public int getiMoneyType() {
		return iMoneyType;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setExtStr1(String extStr1) {
		this.extStr1 = extStr1;
	}

	public String getExtStr1() {
		return extStr1;
	}
}
