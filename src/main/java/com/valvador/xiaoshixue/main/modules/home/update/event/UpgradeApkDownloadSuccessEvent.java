/*
 * Wraps the update info of a finished APK download; the given reference is stored as is and
 * returned unchanged by getUpdateInfo.
 */
package com.valvador.xiaoshixue.main.modules.home.update.event;

import com.valvador.xiaoshixue.main.modules.home.update.model.GetUpdateInfoResponse;

public class UpgradeApkDownloadSuccessEvent {

    private GetUpdateInfoResponse.DataBean mUpdateInfo;

    public UpgradeApkDownloadSuccessEvent(GetUpdateInfoResponse.DataBean updateInfo) {
        mUpdateInfo = updateInfo;
    }

    public GetUpdateInfoResponse.DataBean getUpdateInfo() {
        return mUpdateInfo;
    }
}
