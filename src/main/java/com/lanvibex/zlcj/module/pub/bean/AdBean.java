/*
 * Plain mutable holder of an ad position's three string fields, each with a getter and a setter;
 * AdUtil takes one when it plays a reward video.
 */
package com.lanvibex.zlcj.module.pub.bean;

/** An ad position: setConfirm "1" when it is set, its id and its platform code. */
public class AdBean {
    private String setConfirm;
    private String advposId;
    private String manisCode;

    public String getSetConfirm() {
        return setConfirm;
    }

    public void setSetConfirm(String setConfirm) {
        this.setConfirm = setConfirm;
    }

    public String getAdvposId() {
        return advposId;
    }

    public void setAdvposId(String advposId) {
        this.advposId = advposId;
    }

    public String getManisCode() {
        return manisCode;
    }

    public void setManisCode(String manisCode) {
        this.manisCode = manisCode;
    }
}
