// Stand-in for Tenpay's payment SDK (a billing service, not rebuilt here): what a game currency or
// goods payment calls back.
package com.pay.api;

public interface IAPPayGameServiceCallBack {
    void PayGameServiceCallBack(APPayResponseInfo responseInfo);

    void PayGameNeedLogin();
}
