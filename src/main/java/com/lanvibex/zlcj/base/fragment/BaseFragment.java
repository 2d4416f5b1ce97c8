/*
 * Base for fragments: it keeps the hosting activity, turns Retrofit callbacks into success and
 * failure hooks tagged with an action id, and offers navigation to other screens. Subclasses
 * implement the four init and bind methods. They override onSuccessCallBack, and optionally
 * onFailureCallBack, to react to server answers.
 */
package com.lanvibex.zlcj.base.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lanvibex.library_base.http.BaseResponse;
import com.lanvibex.zlcj.Utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is null before onAttach runs.
        mActivity = (Activity) context;
    }

    public abstract void initView();

    public abstract void initValidata();

    public abstract void initListener();

    public abstract void bindData();

    /** The server call's callback: an answer with code 0 goes to onSuccessCallBack, anything else to onFailureCallBack. */
    public <T> Callback<T> getCallBack(final String actId, boolean showLoading) {
        // The loading dialog appears as soon as the callback is made, so create the callback right
        // before enqueueing, while the fragment is attached.
        final ProgressDialog loading = showLoading ? ProgressDialog.show(mActivity, null, "加载中...") : null;
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                dismiss();
                T body = response.body();
                // Success needs a BaseResponse body with code 0. A null body from an HTTP error,
                // or any other body type, counts as a failure.
                if (body instanceof BaseResponse && ((BaseResponse<?>) body).getCode() == 0) {
                    onSuccessCallBack(body, actId);
                } else {
                    // For a 404 with no body, the message is the HTTP status text from
                    // response.message().
                    onFailureCallBack(body instanceof BaseResponse ? ((BaseResponse<?>) body).getMsg() : response.message(), actId);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                dismiss();
                // Concatenation turns a null exception message into "null".
                onFailureCallBack("" + t.getMessage(), actId);
            }

            private void dismiss() {
                if (loading != null) {
                    loading.dismiss();
                }
            }
        };
    }

    /**
     * Does nothing by default. t is the whole response body, which the override casts according to
     * actId.
     */
    public <T> void onSuccessCallBack(T t, String actId) {
    }

    public void onFailureCallBack(String message, String actId) {
        ToastUtils.showShort(message);
    }

    public void skip(Class<?> cls, boolean finish) {
        startActivity(new Intent(mActivity, cls));
        if (finish) {
            mActivity.finish();
        }
    }

    public void skipForesult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(mActivity, cls), requestCode);
    }
}
