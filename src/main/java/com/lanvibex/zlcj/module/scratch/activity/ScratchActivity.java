/*
 * Shows a single button for the card whose id arrives in the intent's "data" bundle, and a tap
 * posts that id with the install's uuid to the scratch save call. On success code 0 the returned
 * coin total goes to DataModule, a toast shows, result 101 is set and the screen closes. Any other
 * answer, or a failed call, only toasts and leaves the screen open for another tap.
 */
package com.lanvibex.zlcj.module.scratch.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanvibex.library_base.http.BaseRequest;
import com.lanvibex.library_base.http.RequestAPIUtil;
import com.lanvibex.library_base.http.RequestBean;
import com.lanvibex.zlcj.Utils.ToastUtils;
import com.lanvibex.zlcj.common.ADCommon;
import com.lanvibex.zlcj.common.data.DataModule;
import com.lanvibex.zlcj.module.pub.response.CoinsResponse;
import com.lanvibex.zlcj.module.scratch.api.ScratchApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** One scratch card (the "data" bundle's id): scratching it saves the prize and answers 101. */
public class ScratchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws NullPointerException if the intent has no "data" bundle; a missing "id" key reads
        // as 0.
        final int id = getIntent().getBundleExtra("data").getInt("id");
        Button button = new Button(this);
        button.setText("刮开 " + id + " 号卡");
        // The button itself is the whole content view; no layout resource is inflated.
        setContentView(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scratch(id);
            }
        });
    }

    private void scratch(int id) {
        BaseRequest request = new BaseRequest();
        RequestBean bean = new RequestBean();
        bean.setUuid(ADCommon.getUuid());
        bean.setId(id);
        request.setDataParams(bean);
        // The act id repeats the path of the saveDruckLuck endpoint.
        request.setActId("scratch/saveDruckLuck");
        RequestAPIUtil.getRestAPI(ScratchApi.class).saveDruckLuck(request).enqueue(new Callback<CoinsResponse>() {
            @Override
            public void onResponse(Call<CoinsResponse> call, Response<CoinsResponse> response) {
                CoinsResponse body = response.body();
                // A null body, as for an HTTP error status, falls to the else branch, which then
                // shows response.message().
                if (body != null && body.getCode() == 0) {
                    // Passes the server's full coin total, not the prize alone, to DataModule.
                    DataModule.getInstance().saveMoney(body.getData().getMyTotalCoins());
                    ToastUtils.showShort("刮奖成功");
                    // The result code is set before finish() so the caller receives 101.
                    setResult(101);
                    finish();
                } else {
                    ToastUtils.showShort(body != null ? body.getMsg() : response.message());
                }
            }

            @Override
            public void onFailure(Call<CoinsResponse> call, Throwable t) {
                // Prefixing "" keeps a null message from failing; it then shows as "null".
                ToastUtils.showShort("" + t.getMessage());
            }
        });
    }
}
