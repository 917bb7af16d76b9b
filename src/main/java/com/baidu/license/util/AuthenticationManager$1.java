package com.baidu.license.util;

import a.a.a.h.oi;

import com.baidu.license.api.ApiCallBack;
import com.baidu.license.license.LicenseModel;

import retrofit2.b_2;
import retrofit2.l;

public final class AuthenticationManager$1 extends ApiCallBack<LicenseModel> {

    @Override
    public void onSuccess(b_2<LicenseModel> call, l<LicenseModel> response) {
        // Only a non-null a() result is passed to oi.a(); failures are ignored.
        if (response.a() != null) {
            oi.a(response.a());
        }
    }

    @Override
    public void onFail(b_2<LicenseModel> call, Throwable t) {
    }
}
