/*
 * Plain Serializable holder that rides as an intent extra from the alarm through the receiver to
 * the service.
 */
package org.cocos2dx.TerransForce;

import java.io.Serializable;

/**
 * A local notification set by TerransForce.pushMessage: its text, the delay in seconds (mark), an
 * id and the repeat count.
 */
public class TFNotificationMessage implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across class changes that would
	 * otherwise alter the computed id.
	 */
	private static final long serialVersionUID = 1L;

	private String message;
	private int mark;
	private int id;
	private int repeatTimes;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRepeatTimes() {
		return repeatTimes;
	}

	public void setRepeatTimes(int repeatTimes) {
		this.repeatTimes = repeatTimes;
	}
}
