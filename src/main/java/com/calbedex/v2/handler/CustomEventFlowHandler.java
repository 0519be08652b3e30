/*
 * Holds the last CustomEventVo for AssembleHandler.getCustomEventFlowMap; null before setValue.
 */
package com.calbedex.v2.handler;

import com.calbedex.v2.vo.CustomEventVo;

public class CustomEventFlowHandler {
	static CustomEventVo vo;

	public static void setValue(CustomEventVo v) {
		vo = v;
	}
}
