/*
 * Carries one EventBus message: an int type that receivers switch on, and an optional data object
 * that stays null with the one-argument constructor and can be replaced later through setData.
 */
package com.telvatra.fiflibrary.events;

/**
 * EventBus 事件：type 为事件编号（见 EventsConfig / MEventsConfig），data 为附带数据
 */
public class BaseEvents {

	private int type;
	private Object data;

	public BaseEvents(int type) {
		this.type = type;
	}

	public BaseEvents(int type, Object data) {
		this.type = type;
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
