/*
 * Holds a uuid field that request parameter beans inherit and set through setUuid.
 */
package com.lanvibex.library_base.http;

public class BaseReq {
    private String uuid;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
