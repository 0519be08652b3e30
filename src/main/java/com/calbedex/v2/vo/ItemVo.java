/*
 * Plain mutable holder for one item change record: eight private fields, each behind a getter and
 * setter that store or return the value unchanged, with no validation.
 */
package com.calbedex.v2.vo;

public class ItemVo {
	private int iGoodsType;
	private int iGoodsId;
	/**
	 * afterCount and count are stored independently; nothing here derives one from the other or
	 * checks that they agree.
	 */
	private int afterCount;
	private int count;
	private int reason;
	private int subReason;
	private int addOrReduce;
	/**
	 * extStr1 is null until set; the int fields default to zero.
	 */
	private String extStr1;

	public void setiGoodsType(int iGoodsType) {
		this.iGoodsType = iGoodsType;
	}

	public int getiGoodsType() {
		return iGoodsType;
	}

	public void setiGoodsId(int iGoodsId) {
		this.iGoodsId = iGoodsId;
	}

	public int getiGoodsId() {
		return iGoodsId;
	}

	public void setAfterCount(int afterCount) {
		this.afterCount = afterCount;
	}

	public int getAfterCount() {
		return afterCount;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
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

	public void setExtStr1(String extStr1) {
		this.extStr1 = extStr1;
	}

	public String getExtStr1() {
		return extStr1;
	}
}
