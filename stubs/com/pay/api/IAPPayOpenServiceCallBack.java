// Stand-in for Tenpay's payment SDK (a billing service, not rebuilt here): what a service
// subscription calls back.
package com.pay.api;

public interface IAPPayOpenServiceCallBack {
    void PayOpenServiceCallBack(APPayResponseInfo responseInfo);

    void PayOpenServiceNeedLogin();
}
