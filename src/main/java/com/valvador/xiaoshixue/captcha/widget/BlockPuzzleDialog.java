/*
 * Runs one slider-puzzle round trip with a listener. show and the refresh button reset state and
 * ask the listener to fetch, setCaptchaData decodes the images and enables the SeekBar, and
 * releasing the SeekBar hands its progress to checkCaptcha. The SeekBar range is in source-image
 * pixels while the piece is moved in view pixels, and mImageWidth links the two scales. mToken is
 * cleared on each reload and set again, together with mSecretKey, when data arrives.
 */
package com.valvador.xiaoshixue.captcha.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.captcha.model.CaptchaResp;
import com.valvador.xiaoshixue.captcha.utils.AESUtil;
import com.valvador.xiaoshixue.captcha.utils.ImageUtil;
import com.valvador.xiaoshixue.login.vo.response.VolidCodResponse;

/**
 * 滑动拼图验证码. 打开时经 OnPuzzleListener.loadCaptcha 取图, 松手时把滑块在原图上的 x 交给
 * checkCaptcha; 调用方用 getAesPoint / getToken 组装校验参数, 结果经 setCheckCaptcha 传回.
 */
public class BlockPuzzleDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    private ImageView mIvBackground;
    private ImageView mIvPiece;
    private SeekBar mSeekBar;
    private TextView mTvHint;

    private String mToken;
    private String mSecretKey;
    /* 原图宽度 (px), 滑块位置按它换算 */
    private int mImageWidth;
    /**
     * Piece width in source pixels. The maximum progress is mImageWidth minus this, so the piece
     * cannot pass the right edge.
     */
    private int mPieceWidth;

    private OnPuzzleListener mOnPuzzleListener;

    public BlockPuzzleDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested once
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_block_puzzle);
        mIvBackground = findViewById(R.id.iv_puzzle_background);
        mIvPiece = findViewById(R.id.iv_puzzle_piece);
        mSeekBar = findViewById(R.id.sb_puzzle);
        mTvHint = findViewById(R.id.tv_puzzle_hint);
        mSeekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.iv_puzzle_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });
    }

    public void setOnPuzzleListener(OnPuzzleListener listener) {
        mOnPuzzleListener = listener;
    }

    @Override
    public void show() {
        // Views exist only after super.show has run onCreate, so loadCaptcha, which touches
        // mSeekBar, must come after it.
        super.show();
        loadCaptcha();
    }

    private void loadCaptcha() {
        // With no token, onStopTrackingTouch ignores drags until new data arrives.
        mToken = null;
        mSeekBar.setProgress(0);
        // Stays disabled until setCaptchaData has decoded both images.
        mSeekBar.setEnabled(false);
        mTvHint.setText(R.string.puzzle_loading);
        if (mOnPuzzleListener != null) {
            mOnPuzzleListener.loadCaptcha();
        }
    }

    /**
     * 展示拼图; data 为空表示取图失败
     */
    public void setCaptchaData(CaptchaResp.RepData data) {
        // An empty background also counts as a failure, and the SeekBar stays disabled so nothing
        // can be submitted.
        if (data == null || TextUtils.isEmpty(data.getOriginalImageBase64())) {
            mTvHint.setText(R.string.puzzle_load_failed);
            return;
        }
        mToken = data.getToken();
        mSecretKey = data.getSecretKey();
        Bitmap background = ImageUtil.base64ToBitmap(data.getOriginalImageBase64());
        Bitmap piece = ImageUtil.base64ToBitmap(data.getJigsawImageBase64());
        // Either image failing to decode leaves the SeekBar disabled as well.
        if (background == null || piece == null) {
            mTvHint.setText(R.string.puzzle_load_failed);
            return;
        }
        mImageWidth = background.getWidth();
        mPieceWidth = piece.getWidth();
        mIvBackground.setImageBitmap(background);
        mIvPiece.setImageBitmap(piece);
        // For example, a 310 px background and a 47 px piece give a range of 0..263.
        mSeekBar.setMax(mImageWidth - mPieceWidth);
        mSeekBar.setProgress(0);
        mSeekBar.setEnabled(true);
        mTvHint.setText(R.string.puzzle_hint);
        // 滑块与背景同比例缩放
        mIvBackground.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = mIvPiece.getLayoutParams();
                // Scales the piece by displayed width over source width: a 47 px piece on a 310 px
                // source shown 620 px wide gives 620*47/310 = 94.
                lp.width = mIvBackground.getWidth() * mPieceWidth / mImageWidth;
                lp.height = mIvBackground.getHeight();
                mIvPiece.setLayoutParams(lp);
                // Re-applies the current offset at the new scale.
                movePiece(mSeekBar.getProgress());
            }
        });
    }

    /**
     * 校验结果: 非空为通过, 关闭; 为空则提示并换一张
     */
    public void setCheckCaptcha(VolidCodResponse response) {
        // Any non-null response counts as a pass, and its content is not inspected here.
        if (response != null) {
            dismiss();
            return;
        }
        // loadCaptcha sets the loading hint, so the failure text is set afterwards and shows until
        // new data arrives.
        loadCaptcha();
        mTvHint.setText(R.string.puzzle_check_failed);
    }

    /**
     * 滑块在原图上的坐标, 用本次拼图的密钥 AES 加密
     */
    public String getAesPoint(double x) {
        // Builds JSON with the given x and a fixed y of 5.0, so x = 120 gives {"x":120.0,"y":5.0}.
        String point = "{\"x\":" + x + ",\"y\":5.0}";
        // Uses the key from the most recent setCaptchaData call.
        return AESUtil.encode(point, mSecretKey);
    }

    public String getToken() {
        return mToken;
    }

    private void movePiece(int progress) {
        // Skipped before any image has loaded, which avoids an infinite or NaN translation from
        // dividing by zero.
        if (mImageWidth > 0) {
            // Converts source pixels to view pixels: progress 100 with a 310 px source shown 620
            // px wide moves the piece 200 px.
            mIvPiece.setTranslationX((float) progress * mIvBackground.getWidth() / mImageWidth);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        movePiece(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // No token means no puzzle is loaded or a reload is pending, so the release is ignored.
        if (mToken == null || mOnPuzzleListener == null) {
            return;
        }
        // Stays disabled until setCheckCaptcha either closes the dialog or reloads, and a reload
        // re-enables it only once data arrives.
        mSeekBar.setEnabled(false);
        // Progress is already in source-image pixels, so it is passed as the x to check.
        mOnPuzzleListener.checkCaptcha(seekBar.getProgress());
    }

    /**
     * Callbacks the dialog calls on the caller. Results come back through setCaptchaData and
     * setCheckCaptcha.
     */
    public interface OnPuzzleListener {
        /* 取拼图 */
        void loadCaptcha();

        /* 校验, x 为滑块在原图上的位置 */
        void checkCaptcha(double x);
    }
}
