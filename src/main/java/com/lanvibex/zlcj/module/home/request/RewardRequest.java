/*
 * Extends RequestBean with one int code field, which setCode sets.
 */
package com.lanvibex.zlcj.module.home.request;

import com.lanvibex.library_base.http.RequestBean;

/** A reward to save: the request's fields and the page's reward code. */
public class RewardRequest extends RequestBean {
    private int code;

    public void setCode(int code) {
        this.code = code;
    }
}
