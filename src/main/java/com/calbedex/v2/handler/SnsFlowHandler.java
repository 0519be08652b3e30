/*
 * Holds the last SnsVo passed to setValue; null before any call.
 */
package com.calbedex.v2.handler;

import com.calbedex.v2.vo.SnsVo;

public class SnsFlowHandler {
	static SnsVo vo;

	public static void setValue(SnsVo v) {
		vo = v;
	}
}
