/*
 * Public-field holder with a string timerEnable and two int fields, remainTime and
 * delayCloseAfterTimes.
 */
package com.elvedex.api.protocolapi.bean;

public class DelayClose {
    public String timerEnable;
    public int remainTime;
    public int delayCloseAfterTimes;
}
