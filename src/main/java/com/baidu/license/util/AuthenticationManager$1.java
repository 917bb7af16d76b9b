/*
 * Receives the result of a Retrofit call that returns a LicenseModel and passes the decoded body
 * to oi.a(). It keeps no state, so each response is handled on its own.
 */
package com.baidu.license.util;

import a.a.a.h.oi;

import com.baidu.license.api.ApiCallBack;
import com.baidu.license.license.LicenseModel;

import retrofit2.Call;
import retrofit2.Response;

public final class AuthenticationManager$1 extends ApiCallBack<LicenseModel> {

    @Override
    public void onSuccess(Call<LicenseModel> call, Response<LicenseModel> response) {
        // Only a non-null body() is passed to oi.a(); failures are ignored.
        if (response.body() != null) {
            oi.a(response.body());
        }
    }

    @Override
    public void onFail(Call<LicenseModel> call, Throwable t) {
    }
}
