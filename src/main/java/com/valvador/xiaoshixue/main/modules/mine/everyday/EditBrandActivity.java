/*
 * Lets the user pick one picture and type a name of at most 20 characters, then returns both to
 * the calling activity as a result. The picked path is held in mSelectImgPath and the typed name
 * in mSchoolName. The picker result fills the path, afterTextChanged fills the name, and
 * clickSaveTextView reads both. Saving works only while the picture is shown, and showSelectImg
 * and clickDeleteImage switch that picture together with the add and delete icons and the save
 * button's colour. Leaving with a picture chosen asks for confirmation first; leaving with only
 * typed text does not.
 */
package com.valvador.xiaoshixue.main.modules.mine.everyday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdevo.lib_imagepicker.ImagePicker;
import com.obdevo.lib_imagepicker.activity.GlideLoader;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.lib_base.dialog.CommonAlertDialog;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;

/**
 * 编辑班牌
 *
 */

public class EditBrandActivity extends XShiBaseMvpActivity
        implements BaseHeader.OnTitleClickListener, View.OnClickListener, TextWatcher {

    /**
     * Extra keys in the result Intent; the caller reads the picture path and the name under these
     * names.
     */
    private static final String SELECT_PICTURE = "select_picture";
    private static final String SCHOOL_NAME = "school_name";
    private Context mContext;
    private ImageView mImageView;
    private ImageView mAddImageView;
    private ImageView mDeleteImageView;
    private TextView mLimitTextView;
    private TextView mSaveTextView;

    /**
     * An empty string, never null, means no picture is chosen; onBackPressed and the picker result
     * test it with TextUtils.isEmpty.
     */
    private String mSelectImgPath = "";//选择的班牌图片
    /**
     * Starts empty so the length checks in showSelectImg and clickSaveTextView work before
     * anything is typed.
     */
    private String mSchoolName = "";//班级名称

    /**
     * The limit is applied twice: as an input filter on the text field and as a length check
     * before saving.
     */
    private static final int MAX_WORD = 20;//最大20个字


    /**
     * The caller's onActivityResult gets RESULT_OK with both extras only after a successful save.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, EditBrandActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        // initView reads mContext for the header title, so it depends on this assignment having
        // run first.
        this.mContext = this;

    }

    @Override
    public int layoutId() {
        return R.layout.activity_edit_brand;
    }

    @Override
    public void initView() {
        LeftIconHeader mHeader = $(R.id.edit_brand_header);
        mHeader.setTitle(mContext.getString(R.string.edit_brand));
        mHeader.setOnTitleClickListener(this);
        mImageView = $(R.id.edit_brand_img);
        mAddImageView = $(R.id.edit_brand_add);
        EditText mHomeWorkEditText = $(R.id.edit_brand_text);
        mLimitTextView = $(R.id.edit_brand_limit_text);
        mSaveTextView = $(R.id.edit_brand_save_text);
        mDeleteImageView = $(R.id.edit_brand_delete);
        mAddImageView.setOnClickListener(this);
        mSaveTextView.setOnClickListener(this);
        mDeleteImageView.setOnClickListener(this);
        mHomeWorkEditText.addTextChangedListener(this);
        // The filter cuts typed or pasted text at 20 characters; for example, pasting 25
        // characters keeps only the first 20.
        mHomeWorkEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_WORD)});//设置最大20个字符

    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Only a chosen picture counts as unsaved content; typed text alone exits without asking.
        if (!TextUtils.isEmpty(mSelectImgPath)) {
            CommonAlertDialog dialog = new CommonAlertDialog.Builder(_this())
                    .setTitle(R.string.dialog_hint_text)
                    .setMessage(R.string.exit_not_save_content)
                    .setNegativeText(R.string.dialog_cancel_text)
                    .setPositiveText(R.string.dialog_confirm_text, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Calling finish() directly skips this override, so confirming does
                            // not open the dialog a second time.
                            finish();
                        }
                    }).build();
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_brand_save_text://保存
                clickSaveTextView();

                break;
            case R.id.edit_brand_add://添加图片
                chooseImgFromGallery();
                break;
            case R.id.edit_brand_delete://删除图片

                clickDeleteImage();
                break;
        }
    }

    /**
     * 点击删除照片方法
     */
    private void clickDeleteImage() {
        // Clearing the path means a later back press exits without the dialog. Passing false greys
        // the save button.
        mSelectImgPath = "";
        mImageView.setVisibility(View.GONE);
        mDeleteImageView.setVisibility(View.GONE);
        mAddImageView.setVisibility(View.VISIBLE);
        setSaveTextViewBackground(false);
    }

    /**
     * 点击保存按钮
     */
    private void clickSaveTextView() {
        // The image view's visibility stands for a chosen picture, because showSelectImg and
        // clickDeleteImage set it together with mSelectImgPath. If either check fails, the tap
        // does nothing.
        if (mImageView.getVisibility() == View.VISIBLE && mSchoolName.length() <= MAX_WORD) {
            Intent data = new Intent();
            data.putExtra(SELECT_PICTURE, mSelectImgPath);
            data.putExtra(SCHOOL_NAME, mSchoolName);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * 选择图片方法
     */
    private void chooseImgFromGallery() {
        // A max count of 1, images only and GIFs filtered means the picker returns at most one
        // still picture. The request code 4098 must match the check in onActivityResult.
        ImagePicker.getInstance()
                .setTitle("")//设置标题
                .showCamera(false)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .filterGif(true)//设置是否过滤gif图片
                .setMaxCount(1)//设置最大选择图片数目
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(this, 4098);//4098为Intent调用的requestCode
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回为图片路径列表
        if (resultCode == RESULT_OK && requestCode == 4098) {
            if (data != null) {
                // The picker reports its picks under selectItems. Only the first path is read, and
                // with a max count of 1 it is the only one.
                ArrayList<String> imagePath = data.getStringArrayListExtra("selectItems");
                if (CollectionUtil.notEmpty(imagePath)) {
                    mSelectImgPath = imagePath.get(0);
                    if (!TextUtils.isEmpty(mSelectImgPath)) {
                        showSelectImg(mSelectImgPath);
                    }
                }
            }
        }
    }

    /**
     * 加载选择图片
     *
     * @param mSelectImgPath 选择图片路径
     */
    private void showSelectImg(String mSelectImgPath) {
        mAddImageView.setVisibility(View.GONE);
        mDeleteImageView.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.VISIBLE);
        // The button turns solid orange when the current name fits within 20 characters, which is
        // the same length condition clickSaveTextView checks.
        setSaveTextViewBackground(mSchoolName.length() <= MAX_WORD);
        ImageHelp.loadRectangleHasCorner(10, mContext, mSelectImgPath, mImageView);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the latest text for saving and updates the counter; for example, typing five
        // characters formats the limit label with 5.
        mSchoolName = s.toString();
        mLimitTextView.setText(getResources().getString(R.string.limit_word_20, mSchoolName.length()));
    }

    /**
     * 设置保存按钮背景颜色
     *
     * @param isSave 是否可保存
     */
    private void setSaveTextViewBackground(boolean isSave) {
        // true selects the solid orange shape and false the light one. Only the appearance
        // changes; clickSaveTextView still makes its own check on each tap.
        mSaveTextView.setBackgroundResource(isSave ? R.drawable.shape_orange_radius_10
                : R.drawable.shape_light_orange_radius_10);
    }
}
