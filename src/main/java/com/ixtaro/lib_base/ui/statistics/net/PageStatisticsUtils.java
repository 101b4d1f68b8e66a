/*
 * Keeps page stay-time records in a local table and uploads them in batches to the statistics
 * endpoint. insertOneRecord saves every record; when one is marked for immediate upload or nine
 * rows are already stored, all rows are read back, turned into JSON and posted through
 * NetStatisticsManager. launchApp and exitLogin post whatever is stored. The table is cleared only
 * after the server answers OK with data 1, so rows from a failed upload stay for the next attempt.
 */
package com.ixtaro.lib_base.ui.statistics.net;

import android.content.Context;

import com.ixtaro.lib_base.net.CommonResponseBean;
import com.ixtaro.lib_base.net.MvpSafeObserverImp;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_db.db.entity.StayTimeInfo;
import com.ixtaro.lib_db.db.table_manager.StayTimeTableManager;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.MyLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.adapter.rxjava2.Result;

public  class PageStatisticsUtils {
    private static final String TAG = PageStatisticsUtils.class.getSimpleName();
    /**
     * With 9 rows stored, the 10th record is saved and uploaded along with them, so a
     * batch holds 10 records.
     */
    private static final int TRIGGER_UPLOAD_BURY_POINT_NUMBER = 10;
    /**
     * Stays null when the instance was built with a null context, and every table call goes
     * through it.
     */
    private StayTimeTableManager mStayTimeManager;

    private static PageStatisticsUtils mPageStatisticsManager;

    private PageStatisticsUtils(){
    }

    private PageStatisticsUtils(Context context) {
        if(context == null){
            return;
        }

        mStayTimeManager = StayTimeTableManager.getInstance(context);
    }

    private static class SingleTonHoler{
        private static Context applicationContext;
        private static PageStatisticsUtils INSTANCE = new PageStatisticsUtils(applicationContext);
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static synchronized PageStatisticsUtils getInstance(Context context) {
        if(mPageStatisticsManager == null) mPageStatisticsManager = new PageStatisticsUtils(context);
        return mPageStatisticsManager;
    }

    public StayTimeInfo generateStayTimeInfo(String pageName, String pageId, long duration, String userJobNumber, String startTime, String endTime, String eventName, boolean isNeedUploadRecordImmediately){
        return new StayTimeInfo(pageName, pageId, duration, userJobNumber, startTime, endTime, eventName, isNeedUploadRecordImmediately);
    }

    public StayTimeInfo generateStayTimeInfo(String pageName, String pageId, long duration, String userJobNumber, String startTime, String endTime, String eventName){
        return new StayTimeInfo(pageName, pageId, duration, userJobNumber, startTime, endTime, eventName);
    }

    /**
     * Synchronized so the row count check, the save and the read-back of one insert are not
     * interleaved with another insert on this instance.
     */
    public synchronized void insertOneRecord(StayTimeInfo stayTimeInfo) {
        if(!isNeedUploadPoint(stayTimeInfo)){
            saveRecord(stayTimeInfo);
        }else{
            // The new record is written to the table and uploaded with the stored rows.
            saveRecord(stayTimeInfo);
            // Read after saving, so the list already holds the new record.
            List<StayTimeInfo> recordList = getTableList();
            if(CollectionUtil.isEmpty(recordList)) recordList = new ArrayList<>();
            uploadRecordList(recordList);
        }
    }

    /**
     * Uploads every stored row regardless of the trigger count.
     */
    public void launchApp(){
        uploadRecordList(getTableList());
    }

    public void exitLogin(){
        uploadRecordList(getTableList());
    }

    // Upload when requested immediately, or when the new record would fill the table to at least the trigger number
    private boolean isNeedUploadPoint(StayTimeInfo stayTimeInfo){
        // Example: with 9 rows stored, 9 >= 10 - 1 is true, so the 10th record is saved and a
        // batch of 10 is sent; with 8 rows it is false and the table grows to 9. A null record is
        // judged by the count alone.
        return (stayTimeInfo != null && stayTimeInfo.getIsNeedUploadRecordImmediately()) || getTableNum() >= TRIGGER_UPLOAD_BURY_POINT_NUMBER - 1;
    }

    private List<StayTimeInfo> getTableList(){
        return mStayTimeManager.getStayTimeList();
    }

    private void saveRecord(StayTimeInfo stayTimeInfo){
        mStayTimeManager.insertOneInfo(stayTimeInfo);
    }

    private long getTableNum(){
        return mStayTimeManager.getTableSize();
    }

    private void clearTriggerPointNum(){
        mStayTimeManager.clearStayTimeTable();
    }

    private void uploadRecordList(List<StayTimeInfo> recordList){
        // A null or empty list sends no request.
        if(CollectionUtil.isEmpty(recordList)) return;
        JSONArray jsonArray = new JSONArray();
        for (StayTimeInfo stayTimeInfo : recordList) {
            jsonArray.put(stayTimeInfo.getJsonObject());
        }

        if(jsonArray.length() == 0) return;
        MyLogUtil.e(TAG, jsonArray.toString());
        // Posts the rows read at this moment; the response is handled asynchronously in the
        // observer below.
        NetWorks.getInstance().commonSendRequest(NetStatisticsManager.getUploadBuryPoint(jsonArray))
                .subscribe(new MvpSafeObserverImp<Result<CommonResponseBean>>() {
                    @Override
                    protected void onSuccess(Result<CommonResponseBean> commonResponseBeanResult) {
                        CommonResponseBean commonResponseBean = commonResponseBeanResult.response().body();
                        // Any other reply leaves the table untouched, so while it stays at nine or
                        // more rows every following insert triggers another upload of all rows.
                        if(commonResponseBean.isOK() && commonResponseBean.getData() == 1){
                            MyLogUtil.e(TAG, "======= onSuccess");
                            // Empties the whole table rather than only the uploaded rows.
                            clearTriggerPointNum();

                        }
                    }

                    @Override
                    protected void onDone() {
                    }

                    // Errors are ignored; the rows remain stored and are resent on the next
                    // trigger, launch or logout.
                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }
}
