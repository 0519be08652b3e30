/*
 * Holds the last LevelTaskVo passed to setValue; null before any call.
 */
package com.calbedex.v2.handler;

import com.calbedex.v2.vo.LevelTaskVo;

public class LevelTaskFlowHandler {
	static LevelTaskVo vo;

	public static void setValue(LevelTaskVo v) {
		vo = v;
	}
}
