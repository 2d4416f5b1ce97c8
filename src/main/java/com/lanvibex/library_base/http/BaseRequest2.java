/*
 * Gson writes it to JSON as a POST body, and the type parameter lets one envelope carry any
 * parameter bean.
 */
package com.lanvibex.library_base.http;

/** The request envelope: the action's path and its parameters. */
public class BaseRequest2<T> {
    private String actId;
    private T dataParams;

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setDataParams(T dataParams) {
        this.dataParams = dataParams;
    }
}
