/*
 * Fixes the parameter type of the generic request envelope to RequestBean.
 */
package com.lanvibex.library_base.http;

public class BaseRequest extends BaseRequest2<RequestBean> {
}
