/*
 * Holds the last RoundVo passed to setValue; null before any call.
 */
package com.calbedex.v2.handler;

import com.calbedex.v2.vo.RoundVo;

public class RoundFlowHandler {
	static RoundVo vo;

	public static void setValue(RoundVo v) {
		vo = v;
	}
}
