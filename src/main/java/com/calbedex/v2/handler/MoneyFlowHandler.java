/*
 * Holds the last MoneyVo for AssembleHandler.getMoneyFlowMap; null before setValue.
 */
package com.calbedex.v2.handler;

import com.calbedex.v2.vo.MoneyVo;

public class MoneyFlowHandler {
	static MoneyVo vo;

	public static void setValue(MoneyVo v) {
		vo = v;
	}
}
