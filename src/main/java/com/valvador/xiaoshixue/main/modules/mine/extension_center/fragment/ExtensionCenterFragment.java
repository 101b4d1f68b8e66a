/*
 * Builds a referral link for the logged-in user, shows it, and renders it as a QR code on a worker
 * thread. Once the code exists, it asks the presenter for the "fenxiao_img" dictionary entries and
 * shows their picture URLs in a looping card pager, with the QR code over each card. The save and
 * share buttons download the selected picture, draw the QR code into its lower-right corner, check
 * storage write permission, and write the merged image to the public Pictures folder. After that
 * it either shows a toast or shares through WeChat. The steps pass their results through fields
 * (mCodeBitmap, mPath, mCreatedBitmap, mMergeBitmap, isShare, mSHARE_MEDIA), moving between worker
 * threads and the UI thread.
 */
package com.valvador.xiaoshixue.main.modules.mine.extension_center.fragment;

import android.Manifest;
import android.content.ClipboardManager;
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
import android.widget.TextView;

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
import com.valvador.xiaoshixue.main.view.CustomCardPagerView;
import com.ixtaro.lib_base.dialog.CommonAlertDialog;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.BaseMvpFragment;
import com.ixtaro.lib_base.util.BaseUtil;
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
 * 推广中心
 */
public class ExtensionCenterFragment extends BaseMvpFragment implements View.OnClickListener, IDictTypeView {

    /**
     * Request code passed when the system settings screen is opened after the user has permanently
     * denied storage permission.
     */
    private static final int REQ_CODE_PERMISSION_WRITE_STORAGE = 180;

    private CustomCardPagerView mCardPagerView;
    private TextView mTvUrl;

    /**
     * Picture URLs taken from the dictionary entries. The adapter keeps a reference to this same
     * list, so clearing and refilling it in dealData changes what the pager shows once it is
     * notified.
     */
    private List<String> mSharePics = new ArrayList<>();
    //当前选中的图的索引
    private int mCurrentSelectPosition = 0;
    //二维码bitmap
    private Bitmap mCodeBitmap;


    /**
     * URL of the picture chosen when save or share was tapped. realSaveImage builds the file name
     * and extension from it.
     */
    private String mPath;
    private ImageView mIvCopy;
    /**
     * Picture decoded on the download thread. mergeBitmap uses its width and height to place the
     * QR code.
     */
    private Bitmap mCreatedBitmap;
    /**
     * Downloaded picture with the QR code drawn on it, or null when decoding failed.
     * requestPermission stops on null, and goToShare sends this bitmap.
     */
    private Bitmap mMergeBitmap;
    private CardPageViewAdapter mCardPageViewAdapter;
    private DictTypePresenter mDictTypePresenter;

    /**
     * Read once in initData. createErWeiCode needs it to be non-null to build the link.
     */
    private UserInfo mCurrentLoginUser;

    /**
     * 是否是属于分享图片保存 或者是 直接保存到本地
     */
    private boolean isShare;

    /**
     * 分享到微信好友与朋友圈的区分
     */
    private SHARE_MEDIA mSHARE_MEDIA;
    /**
     * Path of the file saved for sharing. It is deleted after the share reports a result.
     */
    private String mLocalPicPath;

    /**
     * Arguments are an empty bundle; the fragment reads everything it needs from the current login
     * user.
     */
    public static ExtensionCenterFragment newInstance() {
        Bundle args = new Bundle();
        ExtensionCenterFragment fragment = new ExtensionCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // If no user is logged in this is null, and createErWeiCode then loads neither the QR code
        // nor the pictures.
        mCurrentLoginUser = UserInfoManager.getInstance(getActivity()).getCurrentLoginUser();
    }

    @Override
    public void initView() {
        mCardPagerView = $(R.id.vp_card);
        mTvUrl = $(R.id.tv_url);
        mIvCopy = $(R.id.iv_copy);
        $(R.id.save_img).setOnClickListener(this);
        $(R.id.share_wx).setOnClickListener(this);
        $(R.id.share_wx_ciecle).setOnClickListener(this);
        mIvCopy.setOnClickListener(this);

        // Starts the chain: link text, then the QR bitmap, then the picture request, then the
        // pager.
        createErWeiCode();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public int layoutId() {
        return R.layout.fragment_extension_center;
    }

    /**
     * Only ends when the dictionary request returns, because the presenter callbacks dismiss the
     * loading dialog shown here.
     */
    private void createErWeiCode() {

        showDefaultLoadingDialog(getString(R.string.loading_data));

        // With no user the dialog is closed and the link text stays empty, so copyUrl later does
        // nothing.
        if (mCurrentLoginUser == null) {
            dismissDefaultLoadingDialog();
            return;
        }
        String url;
        // The test-API flag selects the development host; otherwise the production host is used.
        // Both pass the user id as a query parameter.
        if (BaseUtil.isTestApi(getActivity())) {
            url = "https://dev.shop.example/payWeb?userId=" + mCurrentLoginUser.getUser_id();
        } else {
            url = "http://www.shop.example/payWeb?userId=" + mCurrentLoginUser.getUser_id();
        }
        // The displayed text is the exact string copyUrl puts on the clipboard.
        mTvUrl.setText(url);
        final String path = url;
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Creates a square QR bitmap with both sides set to the dimen_70 size, off the UI
                // thread. The adapter and mergeBitmap both read the stored result.
                mCodeBitmap = QRCodeUtil.createQRCodeBitmap(path,
                        getResources().getDimensionPixelSize(R.dimen.dimen_70),
                        getResources().getDimensionPixelSize(R.dimen.dimen_70));

                // The picture request starts only after the QR bitmap exists, so every card the
                // adapter builds can show the code.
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
        // A missing or detached presenter is replaced before each request.
        if (mDictTypePresenter == null || mDictTypePresenter.isDetached()) {
            mDictTypePresenter = new DictTypePresenter(this);
        }
        // Asks for the dictionary type "fenxiao_img". Each returned entry's value is treated as a
        // picture URL.
        mDictTypePresenter.dictType(getActivity(), "fenxiao_img");
    }

    @Override
    public void onDictTypeStart() {
        showDefaultLoadingDialog(getString(R.string.loading_data));
    }

    @Override
    public void onDictTypeReturned(DictTypeResponse response) {
        dismissDefaultLoadingDialog();
        // A response that is not OK, or one with no data, just leaves the pager empty once the
        // dialog is closed.
        if (!response.isOK()) {
            return;
        }
        List<DictTypeResponse.DataBean> data = response.getData();
        if (CollectionUtil.isEmpty(data)) {
            return;
        }
        dealData(data);
    }

    @Override
    public void onDictTypeError(ApiException e) {
        dismissDefaultLoadingDialog();
        // The toast shows the generic failure text followed by the API error code.
        ToastHelper.showCommonToast(getActivity(), getString(R.string.loading_data_failed) + e.getCode());
    }

    /**
     * 处理分享图片
     */
    private void dealData(List<DictTypeResponse.DataBean> list) {

        // The list is refilled in place so the adapter's reference stays valid.
        if (mSharePics == null) {
            mSharePics = new ArrayList<>();
        } else {
            mSharePics.clear();
        }

        // Skips null entries and empty values. For example, entries [a, null, "", b] give the list
        // [a, b].
        int size = CollectionUtil.size(list);
        for (int i = 0; i < size; i++) {
            DictTypeResponse.DataBean bean = list.get(i);
            if (bean == null) {
                continue;
            }
            String dictValue = bean.getDictValue();
            if (TextUtils.isEmpty(dictValue)) {
                continue;
            }
            mSharePics.add(dictValue);
        }

        showShareAdapter();
    }

    /**
     * 展示分享图
     */
    private void showShareAdapter() {
        // The adapter is created and attached on the first load; later loads only notify it.
        if (mCardPageViewAdapter == null) {
            mCardPageViewAdapter = new CardPageViewAdapter(getActivity(), mSharePics);
            mCardPagerView.setAdapter(mCardPageViewAdapter);
        } else {
            mCardPageViewAdapter.notifyDataSetChanged();
        }

        mCardPagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pager positions are virtual because of the looping count, so the modulo maps
                // them back to a list index. With 3 pictures, position 7 selects index 1.
                mCurrentSelectPosition = i % CollectionUtil.size(mSharePics);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {

        // Each button sets isShare and mSHARE_MEDIA before saveImage, because the asynchronous
        // save flow reads these fields later to choose between a toast and a share.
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
            case R.id.iv_copy:
                copyUrl();
                break;
        }
    }

    /**
     * Copies the displayed link with surrounding spaces trimmed. Does nothing when no link was
     * built.
     */
    private void copyUrl() {
        String url = mTvUrl.getText().toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) getActivity().
                getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(url.trim());
        ToastHelper.showCommonToast(getContext(), getResources().getString(R.string.copy_success),
                2);
    }

    private void shareToWeChat() {

        // Both the friends and Moments targets check for the WeChat client. Without it, a hint is
        // shown, the market page for the WeChat package is opened, and nothing is shared.
        if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
            ToastHelper.showCommonToast(getActivity(), R.string.install_wechat_client_hint);
            TDevice.gotoMarket2(getActivity(), "com.tencent.mm");
            return;
        }
        goToShare(mSHARE_MEDIA);
    }

    /**
     * The parameter hides the field of the same name. Nothing happens when no merged bitmap is
     * available.
     */
    private void goToShare(SHARE_MEDIA mSHARE_MEDIA) {
        if (mMergeBitmap != null) {
            new ShareAction(getActivity()).setPlatform(mSHARE_MEDIA)
                    .withMedia(new UMImage(getActivity(), mMergeBitmap))
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            // Only a completed share deletes the saved file; an error or a cancel
                            // leaves it in place.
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
     * Uses the index tracked by the pager listener. Returns quietly when no pictures are loaded or
     * the chosen URL is empty.
     */
    private void saveImage() {
        if (CollectionUtil.isEmpty(mSharePics)) {
            return;
        }
        mPath = mSharePics.get(mCurrentSelectPosition);
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        // Every later path of the download and save flow dismisses this dialog.
        showDefaultLoadingDialog(getString(R.string.pic_crate));
        getBitmap(mPath);
    }

    /**
     * The download runs on a new thread, so the value returned is the field as it stood when the
     * method was called. The caller here ignores it.
     */
    public Bitmap getBitmap(final String url) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                URL mUrl = null;
                try {
                    // An unparsable URL only closes the dialog, which must be done on the UI
                    // thread.
                    mUrl = new URL(url);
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
                    HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();

                    InputStream is = conn.getInputStream();
                    // decodeStream gives null when the data is not a decodable image. The merge is
                    // then skipped and requestPermission shows the failure toast.
                    mCreatedBitmap = BitmapFactory.decodeStream(is);

                    //关闭流
                    is.close();


                    mMergeBitmap = mCreatedBitmap == null ? null : mergeBitmap(mCreatedBitmap, mCodeBitmap);
                    // Called on the download thread. When permission is already held,
                    // realSaveImage also runs on this thread, which is why it posts its UI work
                    // with runOnUiThread.
                    requestPermission();
                } catch (IOException e) {
                    e.printStackTrace();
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

    /**
     * 保存图片前检查读写权限
     */
    private void requestPermission() {

        // A failed download or decode ends here with a failure toast and no file written.
        if (mMergeBitmap == null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showCommonToast(getActivity(),
                            getResources().getString(R.string.save_image_failed));
                    dismissDefaultLoadingDialog();
                }
            });
            return;
        }
        // If permission is already held, the file is written at once; otherwise a runtime request
        // is made first.
        if (AndPermission.hasPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            realSaveImage();
        } else {
            AndPermission.with(getActivity())
                    .runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            realSaveImage();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(final List<String> permissions) {
                            // Only a permanent denial opens the settings dialog. A plain denial
                            // only closes the loading dialog.
                            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonAlertDialog
                                                .Builder builder =
                                                new CommonAlertDialog.Builder(getActivity())
                                                        .setTitle(getActivity().getResources()
                                                                .getString(R.string.dialog_hint_text))
                                                        .setMessage(getActivity().getResources()
                                                                .getString(R.string.permission_write_read))
                                                        .setNegativeText(getActivity().getResources
                                                                ().getString(R.string.dialog_cancel_text), new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                dismissDefaultLoadingDialog();
                                                            }
                                                        })
                                                        .setPositiveText(getActivity().getResources()
                                                                .getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Opens the app's permission settings. The loading
                                                                // dialog is left open on this path.
                                                                AndPermission.with(getActivity())
                                                                        .runtime()
                                                                        .setting()
                                                                        .start(REQ_CODE_PERMISSION_WRITE_STORAGE);
                                                            }
                                                        });
                                        CommonAlertDialog build = builder.build();
                                        build.show();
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

    /**
     * Picks the extension from the URL or the file name. Only "png" (any case) is kept and saved
     * as PNG; anything else is named .jpg and saved as JPEG. For example, ".../a.PNG" gives a PNG
     * file, while ".../a.webp" gives a .jpg file.
     */
    private void realSaveImage() {
        // 图片文件路径
        String fileName;
        File file;
        String name = mPath;
        String imageType;
        if (StringUtils.isWebUrlString(name)) {
            imageType = MimeTypeMap.getFileExtensionFromUrl(name);
        } else {
            imageType = FileUtil.getExtension(name);
        }
        boolean isPNG = "png".equalsIgnoreCase(imageType);
        if (!isPNG) {
            imageType = "jpg";
        }
        // The MD5 of the URL plus a random UUID gives every save a new name, so saving the same
        // picture twice does not overwrite the first file.
        fileName = MD5.getMD5Code(name) + UUID.randomUUID() + "." + imageType;
        String path1 = Environment.DIRECTORY_PICTURES;

        File file1 = Environment.getExternalStoragePublicDirectory(path1);
        file = new File(file1, fileName);

        String path = file.getAbsolutePath();

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(path);
            // Quality 100 applies to JPEG; PNG output is lossless and ignores the value.
            mMergeBitmap.compress(isPNG ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, outputStream);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Asks the media scanner to index the new file so gallery apps can see it.
                    final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(path));
                    intent.setData(uri);
                    getActivity().sendBroadcast(intent);

                    // A plain save reports the folder. A share records the file path so it can be
                    // deleted after sharing, then hands off to shareToWeChat.
                    if (!isShare) {
                        ToastHelper.showToast(getActivity(), "图片已保存至" + file1.getAbsolutePath() + "文件夹");
                    } else {
                        mLocalPicPath = uri.getPath();
                        shareToWeChat();
                    }

                }
            });
        } catch (Exception e) {
            MyLogUtil.e("saveImage", "saveImage Exception!", e);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The failure toast appears only for a plain save; a failed share just closes
                    // the dialog.
                    if (!isShare) {
                        ToastHelper.showToast(getActivity(), "图片保存失败！");
                    }
                    dismissDefaultLoadingDialog();

                }
            });
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs on both success and failure. Because it is posted after the success runnable,
            // the share starts before the dialog is dismissed.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDefaultLoadingDialog();
                }
            });
        }
    }

    /**
     * Makes a new bitmap with the background's size and config and draws the background unchanged.
     * It then draws the QR code so its lower-right corner sits dimen_10 in from the picture's
     * lower-right corner. The offsets come from the mCreatedBitmap and mCodeBitmap fields, which
     * are the same objects the single caller passes in. For example, a 1080x1920 picture with a
     * 210 px code and a 30 px margin places the code at left 840, top 1680.
     */
    private Bitmap mergeBitmap(Bitmap backBitmap, Bitmap frontBitmap) {
        Bitmap bitmap = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(), backBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(backBitmap, new Matrix(), null);
        canvas.drawBitmap(frontBitmap, mCreatedBitmap.getWidth() - mCodeBitmap.getWidth() -
                getResources().getDimensionPixelSize(R.dimen.dimen_10), mCreatedBitmap.getHeight()
                - mCodeBitmap.getHeight() - getResources().getDimensionPixelSize(R.dimen.dimen_10), null);
        return bitmap;
    }

    /**
     * Builds card pages on demand from the shared URL list and puts the current QR bitmap on each
     * one.
     */
    class CardPageViewAdapter extends PagerAdapter {

        private Context mContext;
        private List<String> sharePics;

        public CardPageViewAdapter(Context mContext, List<String> sharePics) {
            this.mContext = mContext;
            this.sharePics = sharePics;
        }


        /**
         * Gives a practically endless page count whenever there is at least one picture, and 0
         * when there are none, so the cards can be swiped in a loop.
         */
        @Override
        public int getCount() {
            // With at least one picture, reports a practically endless count so the cards can be
            // swiped in a loop.
            return CollectionUtil.isEmpty(sharePics) ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The inflated root view is itself the page key returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Maps the virtual position to a real index; with 4 pictures, position 10 shows
            // picture 2. This is only reached when the count is non-zero, so the size here is
            // never 0.
            int realPosition = position % CollectionUtil.size(sharePics);
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_extension_image, container, false);

            ImageView ivShareImage = view.findViewById(R.id.iv_share_image);
            ImageView ivErWei = view.findViewById(R.id.iv_er_wei);

            String picUrl = sharePics.get(realPosition);
            ImgLoader.INSTANCE.loadImage(picUrl, ivShareImage);
            // Every card shows the same QR bitmap as it was when the card was built.
            ivErWei.setImageBitmap(mCodeBitmap);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem added for this position.
            container.removeView((View) object);
        }
    }
}
