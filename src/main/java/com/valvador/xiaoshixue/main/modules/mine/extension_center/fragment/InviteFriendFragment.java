/*
 * Builds an invite screen that shows server-supplied background pictures in an endlessly swipeable
 * card pager, each card carrying a QR code for a registration link with the logged-in user's
 * username. The QR code is made on a worker thread, and only after that is the "shareImg"
 * dictionary requested, whose values become the picture URLs. The save button and both share
 * buttons run the same chain: download the selected picture off the UI thread, draw the QR code
 * into its bottom-right corner, obtain write-storage permission, write the result to the public
 * Pictures folder and request a media scan. The isShare and mSHARE_MEDIA fields, set on click,
 * decide at the end whether to show a saved toast or hand the merged bitmap to the share SDK.
 */
package com.valvador.xiaoshixue.main.modules.mine.extension_center.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.mine.iview.IDictTypeView;
import com.valvador.xiaoshixue.main.modules.mine.model.DictTypeResponse;
import com.valvador.xiaoshixue.main.modules.mine.presenter.DictTypePresenter;
import com.valvador.xiaoshixue.main.view.CardPagerView;
import com.ixtaro.lib_base.dialog.CommonAlertDialog;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.BaseMvpFragment;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.FileUtil;
import com.ixtaro.lib_util.MD5;
import com.ixtaro.lib_util.MyLogUtil;
import com.ixtaro.lib_util.QRCodeUtil;
import com.ixtaro.lib_util.StringUtils;
import com.ixtaro.lib_util.TDevice;
import com.ixtaro.lib_util.img_loader.ImgLoader;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Description: <InviteFriendFragment> 邀请好友
 */
public class InviteFriendFragment extends BaseMvpFragment implements View.OnClickListener ,IDictTypeView {

    /**
     * Created lazily in getShareImg and created again whenever it is missing or reports itself
     * detached.
     */
    private DictTypePresenter mDictTypePresenter;
    /**
     * QR code bitmap written by the worker thread in createErWeiCode; it is null until that thread
     * finishes, and both the cards and mergeBitmap read it.
     */
    private Bitmap mCodeBitmap;
    /**
     * Decoded download of the selected picture; mergeBitmap sizes the QR placement from it.
     */
    private Bitmap mCreatedBitmap;
    private UserInfo mCurrentLoginUser;
    private CardPagerView mCardPagerView;
    private CardPageViewAdapter mCardPageViewAdapter;
    /**
     * The adapter holds this same list object, so dealData refills it in place rather than
     * replacing it.
     */
    private List<String> mSharePics = new ArrayList<>();
    /**
     * Index into mSharePics for the card on screen; it stays 0 until a page is selected, so saving
     * without swiping uses the first picture.
     */
    private int mCurrentSelectPosition = 0;
    /**
     * Read at the end of realSaveImage: false shows a saved toast, true continues to sharing.
     */
    private boolean isShare;
    private SHARE_MEDIA mSHARE_MEDIA;
    /**
     * Background with the QR code drawn on it; null when the download could not be decoded, which
     * stops the chain in requestPermission.
     */
    private Bitmap mMergeBitmap;
    /**
     * Path of the file saved for sharing, kept so the share callback can delete it afterwards.
     */
    private String mLocalPicPath;
    /**
     * URL of the picture being saved; realSaveImage derives the file name and format from it.
     */
    private String mPath;
    /**
     * Request code passed when opening the permission settings screen.
     */
    private static final int REQ_CODE_PERMISSION_WRITE_STORAGE      = 180;
    public static InviteFriendFragment newInstance() {
        Bundle args = new Bundle();
        InviteFriendFragment fragment = new InviteFriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // createErWeiCode returns early and shows nothing when this user is null.
        mCurrentLoginUser = UserInfoManager.getInstance(getActivity()).getCurrentLoginUser();
    }

    @Override
    public void initView() {
        mCardPagerView = $(R.id.vp_card);
        $(R.id.save_img).setOnClickListener(this);
        $(R.id.share_wx).setOnClickListener(this);
        $(R.id.share_wx_ciecle).setOnClickListener(this);
        // Starts the chain QR code, then dictionary request, then pager.
        createErWeiCode();
    }

    private void createErWeiCode() {
        // On the normal path this dialog stays up until the dictionary callbacks dismiss it.
        showDefaultLoadingDialog(getString(R.string.loading_data));
        if (mCurrentLoginUser == null){
            dismissDefaultLoadingDialog();
            return;
        }
        String path = "http://abc.invite.example/register?userId=" + mCurrentLoginUser.getUsername();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Square QR code, dimen_70 pixels on each side, made off the UI thread.
                mCodeBitmap = QRCodeUtil.createQRCodeBitmap(path,getResources().getDimensionPixelSize(R.dimen.dimen_70),
                    getResources().getDimensionPixelSize(R.dimen.dimen_70));
                // Posting back here means the dictionary request starts only after mCodeBitmap is
                // set, so every card created later gets the QR code.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getShareImg();
                    }
                });
            }
        }).start();
    }

    private void getShareImg() {
        if (mDictTypePresenter == null || mDictTypePresenter.isDetached()) {
            mDictTypePresenter = new DictTypePresenter(this);
        }
        // "shareImg" is the dictionary type whose entries carry the picture URLs.
        mDictTypePresenter.dictType(getActivity(),"shareImg");
    }

    @Override
    public void initEvent() {

    }


    @Override
    public int layoutId() {
        return R.layout.fragment_invite_friend;
    }

    @Override
    public void onDictTypeStart() {
        showDefaultLoadingDialog(getString(R.string.loading_data));
    }

    @Override
    public void onDictTypeReturned(DictTypeResponse dictTypeResponse) {
        // A response that is not OK or has no data leaves the pager empty without a message.
        dismissDefaultLoadingDialog();
        if(!dictTypeResponse.isOK()){
            return;
        }
        List<DictTypeResponse.DataBean> dataBeans = dictTypeResponse.getData();
        if (CollectionUtil.isEmpty(dataBeans)) {
            return;
        }
        dealData(dataBeans);
    }

    @Override
    public void onDictTypeError(ApiException e) {
        dismissDefaultLoadingDialog();
        // The error code is appended to the failure text.
        ToastHelper.showCommonToast(getActivity(),getString(R.string.loading_data_failed) + e.getCode());

    }

    /**
     * Null entries and entries with an empty value are skipped; for example values "a", "", a null
     * entry and "b" give the list ["a", "b"], and the adapter then sees the change.
     */
    private void dealData(List<DictTypeResponse.DataBean> dataBeans) {
        if (null == mSharePics) {
            mSharePics = new ArrayList<>();
        }else{
            mSharePics.clear();
        }
        int size = CollectionUtil.size(dataBeans);
        for (int i = 0; i < size; i++) {
            DictTypeResponse.DataBean dataBean = dataBeans.get(i);
            if (null == dataBean) {
                continue;
            }
            String dictValue = dataBean.getDictValue();
            if (TextUtils.isEmpty(dictValue)) {
                continue;
            }
            mSharePics.add(dictValue);
        }
        showShareAdapter();
    }

    /**
     * The first call creates and attaches the adapter; later calls only notify it. A new page
     * listener is added on each call.
     */
    private void showShareAdapter() {
        if (null == mCardPageViewAdapter) {
            mCardPageViewAdapter = new CardPageViewAdapter(getActivity(), mSharePics);
            mCardPagerView.setAdapter(mCardPageViewAdapter);
        } else {
            mCardPageViewAdapter.notifyDataSetChanged();
        }
        mCardPagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the virtual page position onto the real list; with 3 pictures, position 7
                // selects index 1.
                mCurrentSelectPosition = position % CollectionUtil.size(mSharePics);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    class CardPageViewAdapter extends PagerAdapter {
        private Context mContext;
        private List<String> sharePics;

        public CardPageViewAdapter(Context context, List<String> sharePics) {
            this.mContext = context;
            this.sharePics = sharePics;
        }

        /**
         * Cards share the list held by the fragment and the QR bitmap field.
         */
        @Override
        public int getCount() {
            // With at least one picture, reports an effectively endless page count so the cards
            // can be swiped in both directions without end. Each position is mapped back onto
            // sharePics by modulo.
            return CollectionUtil.isEmpty(sharePics) ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its inflated root view.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Only reached when getCount is nonzero, so the size here is at least 1; with 4
            // pictures, page 10 shows index 2.
            int mPosition = position % CollectionUtil.size(sharePics);
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_share_image, container, false);
            ImageView ivShareImage = rootView.findViewById(R.id.iv_share_image);
            ImageView ivErWei = rootView.findViewById(R.id.iv_er_wei);
            String sharePic = sharePics.get(mPosition);
            ImgLoader.INSTANCE.loadImage(sharePic,ivShareImage);
            // Every card shows the same QR bitmap, read from the field when the card is inflated.
            ivErWei.setImageBitmap(mCodeBitmap);
            container.addView(rootView);
            return rootView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the root view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button sets the mode and platform before saveImage because the asynchronous chain
        // reads them only when saving completes.
        switch (v.getId()) {
            case R.id.save_img:
                //保存图片
                isShare = false;
                mSHARE_MEDIA = null;
                saveImage();
                break;
            case R.id.share_wx:
                isShare = true;
                mSHARE_MEDIA = SHARE_MEDIA.WEIXIN;
                saveImage();
                break;
            case R.id.share_wx_ciecle:
                isShare = true;
                mSHARE_MEDIA = SHARE_MEDIA.WEIXIN_CIRCLE;
                saveImage();
                break;

        }
    }

    private void shareToWeChat() {
        // Both WEIXIN and WEIXIN_CIRCLE are checked against the WEIXIN client install; when it is
        // missing the user is sent to the store page for that package instead of sharing.
        if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
            ToastHelper.showCommonToast(getActivity(), R.string.install_wechat_client_hint);
            TDevice.gotoMarket2(getActivity(), "com.tencent.mm");
            return;
        }
        goToShare(mSHARE_MEDIA);
    }

    private void goToShare(SHARE_MEDIA mSHARE_MEDIA) {
        // Nothing is shared when the merged bitmap is null.
        if (null != mMergeBitmap) {
            new ShareAction(getActivity()).setPlatform(mSHARE_MEDIA)
                .withMedia(new UMImage(getActivity(), mMergeBitmap))
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // After a successful share the saved copy is deleted; the share itself
                        // uses the bitmap, so the file is only a by-product, and it is kept on
                        // error or cancel.
                        if (FileUtil.isFileExist(mLocalPicPath)) {
                            FileUtil.delete(new File(mLocalPicPath));
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).share();
        }
    }

    private void saveImage() {
        // Does nothing before any pictures have been loaded.
        if(CollectionUtil.isEmpty(mSharePics)){
            return;
        }
        mPath = mSharePics.get(mCurrentSelectPosition);

        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        // Closed later by the failure handlers or by the finally block in realSaveImage.
        showDefaultLoadingDialog(getString(R.string.pic_crate));
        getBitmap(mPath);

    }

    /**
     * Returns at once with whatever mCreatedBitmap held before the thread runs, null or a previous
     * download; saveImage ignores the return value, and the real result flows on through
     * requestPermission.
     */
    public Bitmap getBitmap(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL MyUrl = null;
                try {
                    // A bad URL only closes the loading dialog, on the UI thread.
                    MyUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDefaultLoadingDialog();
                        }
                    });
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) MyUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream gives null when the bytes are not a decodable image.
                    mCreatedBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    mMergeBitmap = mCreatedBitmap == null ? null : mergeBitmap(mCreatedBitmap, mCodeBitmap);
                    // Called on this worker thread, so when permission is already held the file is
                    // written here too, and realSaveImage posts its UI work.
                    requestPermission();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A network failure closes the dialog without a toast.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDefaultLoadingDialog();
                        }
                    });
                }
            }
        }).start();

        return mCreatedBitmap;
    }

    private void requestPermission() {
        // A failed decode ends here with a save-failed toast.
        if (mMergeBitmap == null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showCommonToast(getActivity(),getResources().getString(R.string.save_image_failed));
                    dismissDefaultLoadingDialog();
                }
            });
            return;
        }
        if (AndPermission.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            realSaveImage();
        } else {
            AndPermission.with(getActivity())
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {

                    @Override
                    public void onAction(List<String> permissions) {
                        // Permission was just granted, so the save goes ahead.
                        realSaveImage();
                    }
                })
                .onDenied(new Action<List<String>>() {

                    @Override
                    public void onAction(List<String> permissions) {
                        // Only a "never ask again" denial offers the settings dialog. A plain
                        // denial only closes the loading dialog.
                        if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new CommonAlertDialog.Builder(getActivity())
                                        .setTitle(getActivity().getResources().getString(R.string.dialog_hint_text))
                                        .setMessage(getActivity().getResources().getString(R.string.permission_write_read))
                                        .setNegativeText(getActivity().getResources().getString(R.string.dialog_cancel_text), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dismissDefaultLoadingDialog();
                                            }
                                        }).setPositiveText(getActivity().getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AndPermission.with(getActivity())
                                                .runtime()
                                                .setting()
                                                .start(REQ_CODE_PERMISSION_WRITE_STORAGE);
                                        }
                                    }).build().show();


                                }
                            });
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissDefaultLoadingDialog();
                                }
                            });
                        }
                    }
                })
                .start();
        }
    }

    private void realSaveImage() {
        String saveImageUrl = mPath;
        // Web URLs take the extension from the URL, other strings from the file path; for example
        // ".../a.PNG" gives "PNG", while webp, gif or no extension fall through to JPEG.
        String type = StringUtils.isWebUrlString(saveImageUrl) ? MimeTypeMap.getFileExtensionFromUrl(saveImageUrl) : FileUtil.getExtension(saveImageUrl);

        boolean isPngImage = "png".equalsIgnoreCase(type);
        String suffix = isPngImage ? type : "jpg";
        // The MD5 of the URL plus a random UUID gives a new file name on every save, even for the
        // same picture.
        String fileName = MD5.getMD5Code(saveImageUrl) + UUID.randomUUID() + "." + suffix;
        // The public Pictures directory is used as it is; it is not created here.
        File saveFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String saveFilePath = new File(saveFileDir, fileName).getAbsolutePath();

        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(saveFilePath);
            // Quality 100; the PNG format ignores the quality value.
            mMergeBitmap.compress(isPngImage ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, outStream);
            //扫描图片
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The scan broadcast asks the media scanner to index the new file so the
                    // gallery can show it.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(saveFilePath));
                    intent.setData(uri);
                    getActivity().sendBroadcast(intent);//这个广播传送完，可以在系统数据库中找到该条目，就是一个假文件，往数据库新增一条
                    if (!isShare) {
                        ToastHelper.showToast(getActivity(), "图片已保存至" + saveFileDir.getAbsolutePath()+"文件夹");
                    }else{
                        // Keeps the saved path so the share callback can delete it after a
                        // successful share.
                        mLocalPicPath = uri.getPath();
                        shareToWeChat();
                    }

                }
            });

        } catch (Exception e) {
            // Any failure, including a missing directory or a compress error, ends here; only the
            // save mode shows a toast.
            MyLogUtil.e("saveImage", "saveImage Exception!", e);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isShare) {
                        ToastHelper.showToast(getActivity(), "图片保存失败！");
                    }
                    dismissDefaultLoadingDialog();
                }
            });
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs on both paths. It is queued after the earlier runnable, so on success it closes
            // the dialog after sharing has started.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDefaultLoadingDialog();
                }
            });
        }
    }

    /**
     * 合并Bitmap 算法
     *
     * @param background 背景 Bitmap
     * @param foreground 前景 Bitmap
     * @return 合并后的 Bitmap
     */
    private Bitmap mergeBitmap(Bitmap background, Bitmap foreground) {
        // 创建相同大小的 Bitmap
        Bitmap mBitmap = Bitmap.createBitmap(background.getWidth(), background.getHeight(), background.getConfig());

        Canvas mCanvas = new Canvas(mBitmap);  // 创建画布
        mCanvas.drawBitmap(background, new Matrix(), null);  // mCanvas 将 background 画于预置位置上
        // The QR code sits dimen_10 pixels inside the right and bottom edges; a 750×1334
        // background with a 140-pixel code and a 20-pixel margin puts its top-left corner at (590,
        // 1174). The offsets come from the fields, which are the same bitmaps that getBitmap
        // passes in.
        mCanvas.drawBitmap(foreground, mCreatedBitmap.getWidth() - mCodeBitmap.getWidth() - getResources().getDimensionPixelSize(R.dimen.dimen_10),
            mCreatedBitmap.getHeight() - mCodeBitmap.getHeight() - getResources().getDimensionPixelSize(R.dimen.dimen_10), null);  // mCanvas 将 foreground 画于预置位置上
        // The background bitmap is left unchanged; the result is a new bitmap.
        return mBitmap;
    }


}
