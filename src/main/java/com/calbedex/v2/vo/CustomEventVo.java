/*
 * Plain value object with four string fields for a custom event;
 * AssembleHandler.getCustomEventFlowMap copies each into the map under eventId, eventParam,
 * eventParamValue and extStr1, null if unset.
 */
package com.calbedex.v2.vo;

public class CustomEventVo {
	private String eventId;
	private String eventParam;
	private String eventParamValue;
	private String extStr1;

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventParam(String eventParam) {
		this.eventParam = eventParam;
	}

	public String getEventParam() {
		return eventParam;
	}

	public void setEventParamValue(String eventParamValue) {
		this.eventParamValue = eventParamValue;
	}

	public String getEventParamValue() {
		return eventParamValue;
	}

	public void setExtStr1(String extStr1) {
		this.extStr1 = extStr1;
	}

	public String getExtStr1() {
		return extStr1;
	}
}
