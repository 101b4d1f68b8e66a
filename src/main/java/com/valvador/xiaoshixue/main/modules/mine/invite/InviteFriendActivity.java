/*
 * Builds invite posters: a QR code for the logged-in user's invite link is drawn over a remotely
 * listed background image, and the result can be saved to the gallery or shared. On start, the QR
 * bitmap is made on a worker thread, then the "shareImg" dictionary request fills the list of
 * background URLs that an endlessly swipeable pager shows. A save or share tap runs one pipeline:
 * download the selected background, merge the QR code into its bottom-right corner, get storage
 * permission, write the file, and then either show a toast or hand the merged bitmap to the Umeng
 * share API. State moves between these steps through fields, not parameters, so the flags set by a
 * click must stay unchanged until the file is written.
 */
package com.valvador.xiaoshixue.main.modules.mine.invite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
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
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.mine.iview.IDictTypeView;
import com.valvador.xiaoshixue.main.modules.mine.model.DictTypeResponse;
import com.valvador.xiaoshixue.main.modules.mine.presenter.DictTypePresenter;
import com.valvador.xiaoshixue.main.view.CardPagerView;
import com.ixtaro.lib_base.dialog.CommonAlertDialog;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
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
 * Acts as both the click listener for the three action buttons and the view callback for
 * DictTypePresenter, so the presenter reports its results straight into this activity.
 */
public class InviteFriendActivity extends XShiBaseMvpActivity implements View.OnClickListener, IDictTypeView {
    private CardPagerView mCardPagerView;
    private DictTypePresenter mDictTypePresenter;
    /**
     * Holds the background image URLs in server order. The pager adapter keeps this same list
     * instance, so it must be cleared and refilled rather than replaced.
     */
    private List<String> mSharePics = new ArrayList<>();
    /**
     * Index into mSharePics of the page on screen. It stays 0 until the user swipes.
     */
    private int mCurrentSelectPosition = 0;
    private String mPath;
    /**
     * QR code for the invite link. It is written by the worker thread in createErWeiCode before
     * any pager page or merge reads it.
     */
    private Bitmap mCodeBitmap;
    private CardPageViewAdapter mCardPageViewAdapter;
    /**
     * Set by onClick and read only after the asynchronous save finishes: true hands the file to
     * sharing, false just confirms the save.
     */
    private boolean isShare;
    private SHARE_MEDIA mSHARE_MEDIA;
    /**
     * Raw background decoded from the network. mMergeBitmap is that image with the QR code drawn
     * on it, and it is the only bitmap that is saved or shared.
     */
    private Bitmap mCreatedBitmap;
    private Bitmap mMergeBitmap;
    private static final int REQ_CODE_PERMISSION_WRITE_STORAGE = 0xb4;
    private UserInfo mCurrentLoginUser;
    /**
     * Path of the last file written for sharing; it is deleted once the share reports a result.
     */
    private String mLocalPicPath;

    @Override
    public int layoutId() {
        return R.layout.activtiy_invite_friend;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, InviteFriendActivity.class));
    }

    @Override
    public void initData() {
        // Read once here; createErWeiCode later needs its username, and a null user stops the
        // whole screen from loading.
        mCurrentLoginUser = UserInfoManager.getInstance(_this()).getCurrentLoginUser();
        generateStayTimeInfo(this.getClass().toString(),_this().getString(R.string.invite_text),"module","","","invite");
    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View leftView) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View rightView) {

            }
        });
        mCardPagerView = $(R.id.vp_card);
        $(R.id.save_img).setOnClickListener(this);
        $(R.id.share_wx).setOnClickListener(this);
        $(R.id.share_wx_ciecle).setOnClickListener(this);
        // Starts the chain QR code, then dictionary request, then pager. It runs from initView
        // because it needs the views looked up above.
        createErWeiCode();
    }

    /**
     * 生成二维码
     */
    private void createErWeiCode() {
        showDefaultLoadingDialog(getString(R.string.loading_data));
        // Without a logged-in user no QR code or picture list is loaded, so mSharePics stays empty
        // and the save and share buttons do nothing.
        if(mCurrentLoginUser==null){
            dismissDefaultLoadingDialog();
            return;
        }
        // Puts the username into the invite link, so each user's QR code points to their own
        // registration link.
        String path = "http://invite.example/register?userId=" + mCurrentLoginUser.getUsername();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The QR code is square, its side taken from dimen_70. It is built off the main
                // thread, and the later merge places it from its own width and height.
                mCodeBitmap = QRCodeUtil.createQRCodeBitmap(path,
                        InviteFriendActivity.this.getResources().getDimensionPixelSize(R.dimen.dimen_70),
                        InviteFriendActivity.this.getResources().getDimensionPixelSize(R.dimen.dimen_70));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread only after mCodeBitmap is assigned, so pages built
                        // from the picture list always find a QR code to show.
                        getShareImg();
                    }
                });
            }
        }).start();
    }

    /**
     * 获取分享图片
     */
    private void getShareImg() {
        // Makes a new presenter when none exists or the old one has detached, so a repeat call
        // never uses a detached presenter.
        if (mDictTypePresenter == null || mDictTypePresenter.isDetached()) {
            mDictTypePresenter = new DictTypePresenter(this);
        }
        mDictTypePresenter.dictType(_this(), "shareImg");
    }

    @Override
    public void onDictTypeStart() {
        showDefaultLoadingDialog(getString(R.string.loading_data));
    }

    @Override
    public void onDictTypeReturned(DictTypeResponse model) {
        // Any completed response closes the loading dialog. A non-OK or empty result then leaves
        // the pager as it was, with no message.
        dismissDefaultLoadingDialog();
        if (!model.isOK()) {
            return;
        }
        List<DictTypeResponse.DataBean> datas = model.getData();
        if (CollectionUtil.isEmpty(datas)) {
            return;
        }
        dealData(datas);
    }

    @Override
    public void onDictTypeError(ApiException e) {
        dismissDefaultLoadingDialog();
        // Appends the ApiException code to the failure text to help tell failures apart.
        ToastHelper.showCommonToast(_this(), getString(R.string.loading_data_failed) + e.getCode());
    }

    /**
     * Keeps only entries that are non-null and have a non-empty dictValue. For example, three
     * entries with one blank value yield two pictures.
     */
    private void dealData(List<DictTypeResponse.DataBean> datas) {
        if (mSharePics == null) {
            mSharePics = new ArrayList<>();
        } else {
            mSharePics.clear();
        }
        int size = CollectionUtil.size(datas);
        for (int index = 0; index < size; index++) {
            DictTypeResponse.DataBean dataBean = datas.get(index);
            if (dataBean != null) {
                String dictUrl = dataBean.getDictValue();
                if (!TextUtils.isEmpty(dictUrl)) {
                    mSharePics.add(dictUrl);
                }
            }
        }
        // Refreshes the pager only after the list is filled, because getCount reads the list size.
        showShareAdapter();
    }

    private void showShareAdapter() {
        // The first result creates the adapter around mSharePics. Later results only notify it,
        // which works because the adapter still holds that same list.
        if (mCardPageViewAdapter == null) {
            mCardPageViewAdapter = new CardPageViewAdapter(_this(), mSharePics);
            mCardPagerView.setAdapter(mCardPageViewAdapter);
        } else {
            mCardPageViewAdapter.notifyDataSetChanged();
        }
        //设置滑动页面监听器
        mCardPagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the very large pager position back to a picture index. For example, with 3
                // pictures, position 7 selects picture 1.
                mCurrentSelectPosition = position % CollectionUtil.size(mSharePics);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Inner class, so each page can read the activity's mCodeBitmap and show the same QR code over
     * every background.
     */
    class CardPageViewAdapter extends PagerAdapter {
        private List<String> sharePics;
        private Context mContext;

        public CardPageViewAdapter(Context context, List<String> sharePics) {
            this.mContext = context;
            this.sharePics = sharePics;
        }

        @Override
        public int getCount() {
            // With at least one picture the pager reports an effectively endless count so it can
            // be swiped in either direction without reaching an end; every position is reduced
            // modulo the picture count before use.
            return CollectionUtil.isEmpty(sharePics) ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Wraps the position the same way onPageSelected does; with 4 pictures, position 10
            // shows picture 2.
            position = position % CollectionUtil.size(sharePics);
            // Inflates a fresh view per position, with no recycling. destroyItem removes it again,
            // and isViewFromObject matches by identity because this view is the returned key.
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_share_image, container, false);
            ImageView shareImg = view.findViewById(R.id.iv_share_image);
            ImageView erWeiCode = view.findViewById(R.id.iv_er_wei);
            String picUrl = sharePics.get(position);
            ImgLoader.INSTANCE.loadImage(picUrl,shareImg);
            erWeiCode.setImageBitmap(mCodeBitmap);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onClick(View v) {
        // All three buttons share the save pipeline and differ only in the two fields set before
        // saveImage. Those fields are read again after the download and permission steps.
        switch (v.getId()) {
            case R.id.save_img:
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

    /**
     * Both the WEIXIN and WEIXIN_CIRCLE targets check for the WEIXIN client. If it is missing, the
     * user sees a hint and is sent to the store page for that package, and the saved file is kept.
     */
    private void shareToWeChat() {
        UMShareAPI umShareApi = UMShareAPI.get(this);
        if (!umShareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            ToastHelper.showCommonToast(this, R.string.install_wechat_client_hint);
            TDevice.gotoMarket2(this, "com.tencent.mm");
            return;
        }
        goToShare(mSHARE_MEDIA);
    }

    private void goToShare(SHARE_MEDIA targetPlatfrom) {
        // Shares the merged bitmap itself, not the saved file; mLocalPicPath only matters for the
        // cleanup in onResult.
        if (mMergeBitmap != null) {
            new ShareAction(this).setPlatform(targetPlatfrom).withMedia(new UMImage(this, mMergeBitmap)).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    // The local copy is removed only after a result callback. On error or cancel
                    // the file stays in the pictures folder.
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

    /**
     * Does nothing until the picture list has loaded. It uses the page currently selected, so it
     * needs mSharePics and mCurrentSelectPosition to match.
     */
    private void saveImage() {
        if (CollectionUtil.isEmpty(mSharePics)) {
            return;
        }
        mPath = mSharePics.get(mCurrentSelectPosition);
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        // The dialog stays up through download, merge and permission. It is closed on each failure
        // path and at the end of realSaveImage.
        showDefaultLoadingDialog(getString(R.string.pic_crate));
        getBitmap(mPath);
    }

    /**
     * Downloads and decodes on a new thread and starts the merge and permission step from that
     * thread. The value returned is whatever mCreatedBitmap held when the thread started, not the
     * result of this download.
     */
    public Bitmap getBitmap(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL fileUrl = null;
                try {
                    fileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDefaultLoadingDialog();
                        }
                    });
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream gives null for data it cannot decode. That leaves mMergeBitmap
                    // null, and requestPermission then reports the save as failed.
                    mCreatedBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    mMergeBitmap = mCreatedBitmap == null ? null : mergeBitmap(mCreatedBitmap, mCodeBitmap);
                    // Called on the worker thread, so when permission is already held,
                    // realSaveImage and the file write also run off the main thread.
                    requestPermission();
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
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
        // A null merged bitmap means the download could not be decoded; the user gets a failure
        // toast and no permission prompt.
        if (mMergeBitmap == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showCommonToast(_this(), getResources().getString(R.string.save_image_failed));
                    dismissDefaultLoadingDialog();
                }
            });
            return;
        }
        if (AndPermission.hasPermissions(_this(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            realSaveImage();
        } else {
            AndPermission.with(_this())
                    .runtime()
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            realSaveImage();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // The dialog appears only for a permanent denial; a plain denial
                            // dismisses the loading dialog.
                            if (AndPermission.hasAlwaysDeniedPermission(_this(), data)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new CommonAlertDialog.Builder(_this())
                                                .setTitle(_this().getResources().getString(R.string.dialog_hint_text))
                                                .setMessage(_this().getResources().getString(R.string.permission_write_read))
                                                .setNegativeText(_this().getResources().getString(R.string.dialog_cancel_text), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dismissDefaultLoadingDialog();
                                                    }
                                                })
                                                .setPositiveText(_this().getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Opens the app's permission settings with
                                                        // REQ_CODE_PERMISSION_WRITE_STORAGE as the request
                                                        // code. The save does not resume from here by
                                                        // itself.
                                                        AndPermission.with(_this()).runtime().setting().start(REQ_CODE_PERMISSION_WRITE_STORAGE);
                                                    }
                                                }).build().show();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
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

    /**
     * Writes mMergeBitmap into the public Pictures directory, naming the file after the selected
     * background URL.
     */
    private void realSaveImage() {
        String url = mPath;
        String extension;
        // Web URLs go through MimeTypeMap, which works on the URL's last path segment; other
        // strings use FileUtil.getExtension.
        if (StringUtils.isWebUrlString(url)) {
            extension = MimeTypeMap.getFileExtensionFromUrl(url);
        } else {
            extension = FileUtil.getExtension(url);
        }
        // Only "png", in any case, keeps PNG; everything else is saved as JPEG with a "jpg"
        // suffix. For example, "x.webp" is written as a JPEG named "….jpg".
        final boolean isPng = "png".equalsIgnoreCase(extension);
        if (!isPng) {
            extension = "jpg";
        }
        FileOutputStream out = null;
        // MD5 of the URL plus a random UUID, so saving the same picture twice makes two separate
        // files.
        String imageName = MD5.getMD5Code(url) + UUID.randomUUID() + "." + extension;
        final File saveFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        final String saveFilePath = new File(saveFileDir, imageName).getAbsolutePath();
        try {
            out = new FileOutputStream(saveFilePath);
            // Quality 100 means the highest JPEG quality; PNG output is lossless and ignores the
            // quality value.
            mMergeBitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Asks the media scanner to index the new file so it shows up in the gallery.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(saveFilePath));
                    intent.setData(uri);
                    sendBroadcast(intent);
                    if (!isShare) {
                        ToastHelper.showToast(_this(), "图片已保存至" + saveFileDir.getAbsolutePath() + "文件夹");
                    } else {
                        // Stores the file path so the share callback can delete the file later;
                        // sharing still sends the in-memory bitmap.
                        mLocalPicPath = uri.getPath();
                        shareToWeChat();
                    }
                }
            });
        } catch (Exception e) {
            MyLogUtil.e("saveImage", "saveImage Exception!", e);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failed share gives no toast; only a plain save reports the error.
                    if (!isShare) {
                        ToastHelper.showToast(_this(), "图片保存失败！");
                    }
                    dismissDefaultLoadingDialog();
                }
            });
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Posts a dismiss on every path, success included. On success it is queued after the
            // runnable that starts sharing.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDefaultLoadingDialog();
                }
            });
        }
    }

    /**
     * The output has the background's size and pixel config, so the QR code never makes the image
     * larger.
     */
    private Bitmap mergeBitmap(Bitmap secondBitmap, Bitmap thirdBitmap) {
        Bitmap mergeBitmap = Bitmap.createBitmap(secondBitmap.getWidth(), secondBitmap.getHeight(), secondBitmap.getConfig());
        Canvas canvas = new Canvas(mergeBitmap);
        canvas.drawBitmap(secondBitmap, new Matrix(), null);
        // Places the QR code at the bottom-right, inset by dimen_10 on both axes. For example,
        // with a 750×1334 background, a 140px code and a 20px inset, its top-left corner lands at
        // (590, 1174).
        canvas.drawBitmap(thirdBitmap,
                mCreatedBitmap.getWidth() - mCodeBitmap.getWidth() - getResources().getDimensionPixelSize(R.dimen.dimen_10),
                mCreatedBitmap.getHeight() - mCodeBitmap.getHeight() - getResources().getDimensionPixelSize(R.dimen.dimen_10), null);
        return mergeBitmap;
    }
}
