/*
 * Holds the last ItemVo for AssembleHandler.getItemFlowMap; null before setValue.
 */
package com.calbedex.v2.handler;

import com.calbedex.v2.vo.ItemVo;

public class ItemFlowHandler {
	static ItemVo vo;

	public static void setValue(ItemVo v) {
		vo = v;
	}
}
