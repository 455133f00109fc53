/*
 * Bean holding a dynamic detection config (os, cmd, switch, interval, check flag) and, in its
 * public fields, the data of one check. Fields behind getters and setters take bean names, so
 * fastjson and other bean tools see the swi field as the property switch.
 */
package com.alipay.alipaysecuritysdk.common.model;

/** A dynamic detection config, parsed from JSON, and the data of one check. */
public class DynamicModel {
    private String os;
    private int cmd;
    private int swi;
    private int interval;
    /**
     * True until set otherwise, so a config that omits the key keeps it true.
     */
    private boolean dynamicCheck = true;
    public String dynamicData;
    public String dynamicTrace;
    public String dynamicNum;
    public String dynamicCmd;

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getSwitch() {
        return swi;
    }

    public void setSwitch(int swi) {
        this.swi = swi;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean isDynamicCheck() {
        return dynamicCheck;
    }

    public void setDynamicCheck(boolean dynamicCheck) {
        this.dynamicCheck = dynamicCheck;
    }
}
