/*
 * Holds the last PlayerExpVo passed to setValue; null before any call.
 */
package com.calbedex.v2.handler;

import com.calbedex.v2.vo.PlayerExpVo;

public class PlayerExpFlowHandler {
	static PlayerExpVo vo;

	public static void setValue(PlayerExpVo v) {
		vo = v;
	}
}
