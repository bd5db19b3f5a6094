// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): what the update check calls back.
package com.tencent.msdk.myapp.autoupdate;

public abstract class WGSaveUpdateObserver {
    public abstract void OnCheckNeedUpdateInfo(long newFileSize, String newFeature, long apkFileSize,
            int retCode, String downloadURL, int updateMethod);

    public abstract void OnDownloadAppProgressChanged(long receiveDataLen, long totalDataLen);

    public abstract void OnDownloadAppStateChanged(int retCode, int errorCode, String errorInfo);

    public abstract void OnDownloadYYBProgressChanged(String appName, long receiveDataLen, long totalDataLen);

    public abstract void OnDownloadYYBStateChanged(String appName, int retCode, int errorCode, String errorInfo);
}
