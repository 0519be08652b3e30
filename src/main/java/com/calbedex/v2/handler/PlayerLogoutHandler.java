/*
 * Holds the last RequestVo for AssembleHandler.getPlayerLogoutMap; null before setValue.
 */
package com.calbedex.v2.handler;

import com.calbedex.v2.vo.RequestVo;

public class PlayerLogoutHandler {
	static RequestVo vo;

	public static void setValue(RequestVo v) {
		vo = v;
	}
}
