/*
 * Compresses a list of local images, uploads each compressed file through the cloud upload helper,
 * and reports one ChooseImageBean per upload result to an IPublishFlow listener.
 * compressChoosedPic opens the listener's loading dialog and starts the compression presenter. The
 * presenter's onCompressPictureSuccess callback passes the compressed paths to uploadTenCent,
 * which queues them one file at a time. Each success or failure callback appends a bean to
 * mGalleryPaths, forwards it to the listener, and then calls isEndUploadTask. That method deletes
 * the compressed file and counts down needUploadLen, dismissing the dialog at zero. The listener
 * should be set before compressChoosedPic, or no dialog or results reach the caller.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz;

import android.content.Context;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.ChooseImageBean;
import com.valvador.xiaoshixue.main.modules.home.update.const_p.FileConst;
import com.valvador.xiaoshixue.pic_compress.CompressPictureByLuBanPresenter;
import com.valvador.xiaoshixue.pic_compress.iview.ICompressPictureByLuBanView;
import com.valvador.xiaoshixue.upload.QCloudUpLoadHelper;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.FileUtil;
import com.ixtaro.lib_util.MyLogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：提问发出
 */
public class PublishFlowManager implements ICompressPictureByLuBanView, QCloudUpLoadHelper.IUploadResultListener {
    private static final String TAG = PublishFlowManager.class.getSimpleName();
    private static final String PUBLISH_TYPE_VIDEO = "video";
    private static final String PUBLISH_TYPE_IMAGE = "image";
    /**
     * Number of uploads still waiting for a callback; uploadTenCent resets it to the batch size on
     * every call.
     */
    private int needUploadLen = 0;

    private Context mContext;
    /**
     * Holds one bean per upload result across all batches and is never cleared in this class.
     */
    private List<ChooseImageBean> mGalleryPaths;
    private List<String> mOnLineUrls;
    private QCloudUpLoadHelper mQCloudUpLoadHelper;

    private CompressPictureByLuBanPresenter mCompressPictureByLuBanPresenter;//压缩图片

    public void setPublishFlowListener(IPublishFlow listener) {
        mFlowListener = listener;
    }

    private IPublishFlow mFlowListener;


    public PublishFlowManager(Context context) {
        this.mContext = context;
        mGalleryPaths = new ArrayList<>();
    }

    /**
     * 提问图片压缩流程 / 上传到腾讯云
     */
    public void compressChoosedPic(List<String> imagePaths) {
        // Null or empty input returns before the loading dialog opens, so nothing needs
        // dismissing.
        if(CollectionUtil.isEmpty(imagePaths)){
            return;
        }
        if (mFlowListener != null) {
            mFlowListener.showLoadDialog("");
        }
        startCompress(imagePaths);
    }

    private Observable<String> handleImageCompress() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

            }
        });
    }


    private void startCompress(List<String> paths) {
        // The presenter is created lazily and recreated once detached, so repeated calls reuse one
        // live instance.
        if (mCompressPictureByLuBanPresenter == null || mCompressPictureByLuBanPresenter.isDetached()) {
            mCompressPictureByLuBanPresenter = new CompressPictureByLuBanPresenter(PublishFlowManager.this);
        }
        mCompressPictureByLuBanPresenter.compressPicture(mContext, paths);
    }


    @Override
    public void onCompressPictureStart() {
    }

    @Override
    public void onCompressPictureSuccess(List<String> compressPaths) {
        //将压缩后的图片上传
        if (CollectionUtil.isEmpty(compressPaths)) {
            // An empty compression result ends the flow here: the dialog is dismissed, a failure
            // toast is shown, and nothing is uploaded.
            MyLogUtil.e("onCompressPictureError", "compressPaths=" + CollectionUtil.size(compressPaths) +
                    "mGalleryPaths=" + CollectionUtil.size(mGalleryPaths));
            if (mFlowListener != null) {
                mFlowListener.dismissLoadDialog();
            }
            ToastHelper.showCommonToast(mContext, mContext.getString(R.string.publish_failed));

            return;
        }

        startUploadToTecent(compressPaths);
    }

    @Override
    public void onCompressPictureError(int error, Throwable throwable) {
        // A compression error only logs and dismisses the dialog; unlike the empty-result case, no
        // toast is shown.
        MyLogUtil.e(TAG, "压缩图片失败：" + error + " : " + throwable.getStackTrace());
        if (mFlowListener != null) {
            mFlowListener.dismissLoadDialog();
        }
    }


    private void startUploadToTecent(List<String> paths) {
        //上传所有图片
        uploadTenCent(null, paths);
    }


    private Observable<String> handleImageUploadTecent(final String path) {
        // The upload of this single path only starts when the Observable is subscribed.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                List<String> list = new ArrayList<>();
                list.add(path);
                uploadTenCent(emitter, list);

            }
        });
    }


    private void uploadTenCent(final ObservableEmitter<String> emitter, List<String> paths) {
        // The count is set before any upload is queued so that each callback decrements from the
        // full total; for example, 3 paths start it at 3, and it reaches 0 on the third callback.
        needUploadLen = paths.size();

        // The helper and its destination directory are set up once, and later batches reuse them.
        if (mQCloudUpLoadHelper == null) {
            mQCloudUpLoadHelper = new QCloudUpLoadHelper(mContext);
            mQCloudUpLoadHelper.setDestPath("xiaoyingquan", FileConst.TENCENT_DIR_NAME);
        }
        // The listener is re-registered on every call, so callbacks always return to this manager.
        mQCloudUpLoadHelper.setUploadResultListener(this);
        for (String curPath : paths) {
            mQCloudUpLoadHelper.uploadOneFile(curPath);
        }
    }

    @Override
    public void onUploadSucc(String path, String fileUrl) {
        // 拿到腾讯云图片地址，存入缓存并回调
        MyLogUtil.e(TAG, "上传成功：" + path + "  url: " + fileUrl);
        // On success, the bean pairs the local compressed path with the returned file URL.
        ChooseImageBean bean = new ChooseImageBean(path, fileUrl);
        mGalleryPaths.add(bean);

        if (mFlowListener != null) {
            mFlowListener.onUploadResult(bean);
        }

        isEndUploadTask(path);
    }

    @Override
    public void onUploadFail(String path, Exception exception, String fileUrl) {
        MyLogUtil.e(TAG, "上传失败：" + path + "  except: " + exception.getStackTrace());
        // 2.如果上传图片失败也是给一个反映
        ChooseImageBean bean = new ChooseImageBean(path, "https://");
        mGalleryPaths.add(bean);
        if (mFlowListener != null) {
            mFlowListener.onUploadResult(bean);
        }
        isEndUploadTask(path);//不管成功失败都要删除临时文件
    }

    /**
     * Synchronized so that the decrement and the zero check run as one step when callbacks
     * overlap.
     */
    private synchronized void isEndUploadTask(String path) {
// 0.删除临时产生的压缩文件
        deletePath(path);
// 1.每次都会上传一个回调，就要减去那个请求的图片
        needUploadLen--;
        // The dialog closes only after the last result; with 3 uploads it stays open through the
        // first two callbacks.
        if (needUploadLen == 0) {
            MyLogUtil.e(TAG, "全部上传结束：" + needUploadLen);
            if (mFlowListener != null) {
                mFlowListener.dismissLoadDialog();
            }
        }
    }

    private void deletePath(String path) {
        // Delete errors are logged and swallowed, so the count still goes down when deletion
        // fails.
        try {
            FileUtil.delete(path);
        } catch (Exception e) {
            MyLogUtil.d("--delete", e.getStackTrace() + "");
        }
    }

    private void deletePath(List<String> paths) {
        // Unlike the single-path overload, this one has no try/catch, so an exception from any
        // delete stops the loop.
        int length = CollectionUtil.size(paths);
        for (int i = 0; i < length; i++) {
            FileUtil.delete(paths.get(i));
        }
    }

    /**
     * These view hooks from the compression presenter do nothing here; progress and dialogs go
     * through IPublishFlow instead.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void showProgress(String s) {
    }

    @Override
    public void showProgress(boolean cancelable) {

    }

    @Override
    public void showProgress(boolean cancelable, String text) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showToast(int resId) {
    }

    @Override
    public void showLongToast(String msg) {

    }

    @Override
    public void close() {
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void addPresenter(BasePresenter presenter) {

    }

    @Override
    public void addDisposable(Disposable disposable) {

    }


    public void onDestroy() {
    }

    /**
     * Implemented by the host: show and dismiss the loading dialog, and receive one
     * ChooseImageBean per upload callback.
     */
    public interface IPublishFlow {
        void showLoadDialog(String s);

        void dismissLoadDialog();

        void onUploadResult(ChooseImageBean onlineUrl);
    }
}
