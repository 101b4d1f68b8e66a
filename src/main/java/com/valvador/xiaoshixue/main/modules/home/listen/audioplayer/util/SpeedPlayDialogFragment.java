/*
 * Shows a bottom dialog listing playback speeds through SpeedPlayAdapter and reports the chosen
 * speed to the caller. The adapter reports taps to an internal listener. If the dialog is showing,
 * that listener posts a 200 ms delayed task on the player's handler, which forwards the choice to
 * the caller's listener and dismisses. The view lookups depend on mWindow, which is set only in
 * onCreateDialog before initView and initClick run, so that order is required. showHighLight edits
 * the shared list in place and is meant to run before the dialog builds its views.
 */
package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.CustomAudioPlayerView;
import com.valvador.xiaoshixue.utils.TouchEffectUtils;
import com.ixtaro.lib_util.CommonUtils;

import java.util.List;

public class SpeedPlayDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "SpeedPlayDialogFragment";
    private Window mWindow;
    /**
     * At these initial values the window keeps its dim, and onCreateDialog turns motion-event
     * splitting off on the content root.
     */
    private boolean mBackgroundDimEnabled = true;
    private boolean mSetMotionEventSplittingEnabled;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private SpeedPlayAdapter mAdapter;
    private ISpeedPlayListener iSpeed;
    private List<SpeedPlayEntity> mList;
    private CustomAudioPlayerView.CustomAudioHandler mHandler;

    public SpeedPlayDialogFragment() {
    }

    /**
     * The list is kept by reference and handed to the adapter, so showHighLight's flag changes
     * appear once the adapter binds.
     */
    public SpeedPlayDialogFragment(Context context, List<SpeedPlayEntity> list, ISpeedPlayListener listener, CustomAudioPlayerView.CustomAudioHandler handler) {
        mContext = context;
        iSpeed = listener;
        mList = list;
        mHandler = handler;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system without the player's list and listener: it closes unshown.
        if (mList == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_fragment_speed_play);
        final Window window = dialog.getWindow();
        if (!mBackgroundDimEnabled) {
            // A dim amount of 0.0 leaves the area behind the dialog undimmed.
            window.setDimAmount(0.0f);
        }
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Must be assigned before initView and initClick, because findView reads mWindow.
        mWindow = window;
        if (!mSetMotionEventSplittingEnabled) {
            ViewGroup rootView = window.findViewById(android.R.id.content);
            CommonUtils.setMotionEventSplittingEnabled(rootView, false);
        }
        initView();
        initClick();
        initData();
        return dialog;
    }

    private ISpeedPlayListener iSpeedPlayListener = new ISpeedPlayListener() {
        @Override
        public void onSpeed(SpeedPlayEntity speed) {
            // If any guard fails, the adapter has still changed its selection but the caller is
            // not told and the dialog stays open.
            if (iSpeed == null) return;
            if (getDialog() == null) return;
            if (!getDialog().isShowing()) return;
            if (mHandler == null) return;
            // The delay lets the adapter's redraw of the new selection appear before dismiss
            // removes the dialog.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iSpeed.onSpeed(speed);
                    dismiss();
                }
            }, 200);
        }
    };

    private void initView() {
        mRecyclerView = findView(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the internal listener rather than iSpeed, so every choice passes
        // through the guards and the delay.
        mAdapter = new SpeedPlayAdapter(mContext, mList, iSpeedPlayListener);
        mRecyclerView.setAdapter(mAdapter);
        // Called here so the first layout binds the list as it stands after any showHighLight
        // call.
        mAdapter.notifyDataSetChanged();
    }

    private void initData() {
    }

    /**
     * Marks the first entry whose content or nick equals the text, then stops. For example, "1.5"
     * matching the second entry's content selects only that entry. Other flags are not cleared and
     * the adapter is not notified, so it should run before the dialog is shown. Null or empty text
     * changes nothing.
     */
    public void showHighLight(String content) {
        if (TextUtils.isEmpty(content)) return;
        for (SpeedPlayEntity item : mList) {
            if (content.equals(item.getContent())) {
                item.setSelected(true);
                return;
            } else if (content.equals(item.getNick())) {
                item.setSelected(true);
                return;
            }
        }
    }

    private void initClick() {
        TouchEffectUtils.setTouchEffect(findView(R.id.close));
        findView(R.id.close).setOnClickListener(this);
        findView(R.id.blank_view).setOnClickListener(this);
    }

    private <T extends View> T findView(int id) {
        // Returns null for ids not in the window's layout; it is usable only after onCreateDialog
        // has set mWindow.
        return mWindow.findViewById(id);
    }

    @Override
    public void onClick(View view) {
        // Taps that CommonUtils reports as too quick after the previous one are ignored.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.blank_view) {
            // The blank area dismisses only while showing, whereas close dismisses
            // unconditionally.
            if (getDialog().isShowing()) {
                dismiss();
            }
        } else if (id == R.id.close) {
            dismiss();
        }
    }

    /**
     * Implemented by the caller to receive the chosen speed entity after the delay.
     */
    public interface ISpeedPlayListener {
        void onSpeed(SpeedPlayEntity speed);
    }

}
