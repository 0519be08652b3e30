/*
 * Holds the last ItemMoneyVo for AssembleHandler.getItemMoneyFlowMap; null before setValue.
 */
package com.calbedex.v2.handler;

import com.calbedex.v2.vo.ItemMoneyVo;

public class ItemMoneyFlowHandler {
	static ItemMoneyVo vo;

	public static void setValue(ItemMoneyVo v) {
		vo = v;
	}
}
