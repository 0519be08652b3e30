/*
 * Holds the last RoleVo passed to setValue; null before any call.
 */
package com.calbedex.v2.handler;

import com.calbedex.v2.vo.RoleVo;

public class RoleFlowHandler {
	static RoleVo vo;

	public static void setValue(RoleVo v) {
		vo = v;
	}
}
