/*
 * Lists playback-speed options in a RecyclerView and keeps exactly one of them selected. Each row
 * shows the entity's content text and an image whose selected state mirrors the entity's flag.
 * Tapping a row clears every flag, sets the tapped one, reports that entity to the listener and
 * redraws all rows. The list reference is shared with whoever passed it in, so flag changes are
 * visible to that owner too.
 */
package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.utils.TouchEffectUtils;

import java.util.List;

public class SpeedPlayAdapter extends RecyclerView.Adapter<SpeedPlayAdapter.ItemHolder> {
    private Context mContext;
    private List<SpeedPlayEntity> mBeans;
    private SpeedPlayDialogFragment.ISpeedPlayListener iSpeed;

    public SpeedPlayAdapter(Context context, List<SpeedPlayEntity> list, SpeedPlayDialogFragment.ISpeedPlayListener iSpeed) {
        mContext = context;
        mBeans = list;
        this.iSpeed = iSpeed;
    }

    /**
     * Only swaps the reference; the caller must call a notify method afterwards or the rows stay
     * stale.
     */
    public void setAdapterData(List<SpeedPlayEntity> mList) {
        mBeans = mList;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_speed_play_item, parent, false);
        ItemHolder itemHolder = new ItemHolder(view);
        // Applied once per created holder rather than per bind, so recycled views are not given
        // the effect repeatedly.
        TouchEffectUtils.setTouchEffect(itemHolder.btn);
        return itemHolder;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView btn;
        private TextView content;
        private LinearLayout ll;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            btn = itemView.findViewById(R.id.btn);
            content = itemView.findViewById(R.id.content);
            ll = itemView.findViewById(R.id.ll);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, final int position) {
        final SpeedPlayEntity bean = mBeans.get(position);
        // A null entry leaves the holder's views as they were last bound.
        if (bean == null) {
            return;
        }
        holder.content.setText(bean.getContent());
        boolean isSelected = bean.isSelected();
        holder.btn.setSelected(isSelected);
        // The position captured here is the one at bind time; the listener relies on
        // notifyDataSetChanged rebinding rows after any list change so it stays current.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int size = mBeans.size();
                for (int i = 0; i < size; i++) {
                    if (i != position) {
                        mBeans.get(i).setSelected(false);
                    } else {
                        mBeans.get(i).setSelected(true);
                        if (iSpeed != null) {
                            // The listener fires once per click, for the tapped entry only, and
                            // before the rows are redrawn.
                            iSpeed.onSpeed(mBeans.get(i));
                        }
                    }
                }
                // A full refresh is needed because both the previously selected row and the new
                // one change appearance.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }


}
