// Stand-in for the Baidu licence SDK's Retrofit callback base (com.baidu.license.api.ApiCallBack): a licence
// server reply goes to onSuccess, a failed or refused request to onFail.
package com.baidu.license.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallBack<T> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onFail(Call<T> call, Throwable t);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onSuccess(call, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFail(call, t);
    }
}
