/*
 * Declares no members, so every instance is interchangeable and holds no state.
 */
package com.calbedex.v2.vo;

public class PlayerExpVo {
}
