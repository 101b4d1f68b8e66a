/*
 * Bottom popup with two 0–100 sliders for the polish and whiten beauty levels. The values come in
 * through setProgress and are kept in fields that the slider listeners update as the user drags.
 * On OK, both values go to the listener as fractions before the popup dismisses. Cancel dismisses
 * without reporting anything.
 */
package com.valvador.xiaoshixue.main.modules.live.view;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.lxj.xpopup.core.BottomPopupView;
import com.valvador.xiaoshixue.R;

public class LiveBeautyPop extends BottomPopupView {

    private OnPopListener onPopListener;
    /**
     * Slider values are held in these fields so the OK handler can read them without looking up
     * the seek bars again.
     */
    private int polishProgress;
    private int whitenProgress;

    public LiveBeautyPop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // 美颜
        AppCompatSeekBar seekPolish = findViewById(R.id.live_beauty_pop_seek_polish);
        TextView tvPolish = findViewById(R.id.live_beauty_pop_tv_polish);
        seekPolish.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                polishProgress = progress;
                tvPolish.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The listener is registered first so that this call can fire onProgressChanged and fill
        // in the number label whenever the value differs from the bar's current progress.
        seekPolish.setProgress(polishProgress);
        // 美白
        AppCompatSeekBar seekWhiten = findViewById(R.id.live_beauty_pop_seek_whiten);
        TextView tvWhiten = findViewById(R.id.live_beauty_pop_tv_whiten);
        seekWhiten.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                whitenProgress = progress;
                tvWhiten.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekWhiten.setProgress(whitenProgress);
        // OK
        findViewById(R.id.live_beauty_pop_tv_ok).setOnClickListener(v -> {
            if (onPopListener != null) {
                // The values are scaled from 0–100 to 0.0–1.0, for example polish 20 becomes 0.2
                // and whiten 50 becomes 0.5.
                onPopListener.onBeautyProgressChange((double) polishProgress / 100, (double) whitenProgress / 100);
            }
            dismiss();
        });
        // 取消
        findViewById(R.id.live_beauty_pop_tv_cancel).setOnClickListener(v -> dismiss());

    }

    public void setOnPopListener(OnPopListener listener) {
        this.onPopListener = listener;
    }

    /**
     * Must be called before the popup is created, since onCreate reads these fields once. Each
     * value is checked on its own, and an out-of-range value is replaced by its default, so
     * setProgress(150, 30) stores polish 20 and whiten 30.
     */
    public void setProgress(int polishProgress, int whitenProgress) {
        if (whitenProgress < 0 || whitenProgress > 100) {
            whitenProgress = 50;
        }
        if (polishProgress < 0 || polishProgress > 100) {
            polishProgress = 20;
        }
        this.polishProgress = polishProgress;
        this.whitenProgress = whitenProgress;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.live_beauty_pop;
    }

    /**
     * Receives both levels as fractions from 0.0 to 1.0, and only when OK is pressed.
     */
    public interface OnPopListener {
        void onBeautyProgressChange(double polish, double whiten);
    }
}
