/*
 * Shows an album's authors in a RecyclerView, using either a single-author card or multi-author
 * rows, picked by one adapter-wide flag string. Each row shows a round avatar, a display name and
 * a certification badge. The display name is the nickname cut to eight characters, or a masked
 * username when the nickname is empty. In multi-author rows, a tap marks that author's bean as
 * selected and clears the others, then opens that person's home page. Rows whose flag changed are
 * redrawn through a payload, so only their background is rebound and the avatar is not reloaded.
 */
package com.valvador.xiaoshixue.main.modules.home.special_edition.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.response.PageListResponse.DataBean.AuthorListBean;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.img_loader.ImgLoader;

import java.util.List;

public class AlbumAuthorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Payload key that modifyData passes to notifyItemChanged. The three-argument onBindViewHolder
     * compares it with payloads.get(0).toString() and then redraws only the row background.
     */
    private static final String UPDATE_VIEW_BACKGROUND = "viewBackground";

    private Context mContext;
    private List<AuthorListBean> mDataBeans;
    /**
     * The value "0" picks single-author rows. Any other value, null included, picks multi-author
     * rows, and the choice applies to every row at once.
     */
    private String mIsAlbumAuthorTel;

    public AlbumAuthorAdapter(Context context, String isAlbumAuthorTel, List<AuthorListBean> dataBeans) {
        super();
        this.mContext = context;
        this.mIsAlbumAuthorTel = isAlbumAuthorTel;
        this.mDataBeans = dataBeans;
    }

    /**
     * Swaps the list and the flag together, then rebinds every row. The view type follows the
     * flag, so a changed flag makes RecyclerView build holders of the other layout instead of
     * rebinding old ones.
     */
    public void updateCommentData(String isAlbumAuthorTel, List<AuthorListBean> dataBeans) {
        this.mDataBeans = dataBeans;
        this.mIsAlbumAuthorTel = isAlbumAuthorTel;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only "0" gives the single-author layout; null and any other value give the multi-author
        // one. getItemViewType gives each layout its own view type, so holders of the old layout
        // are not reused after the flag changes.
        if (TextUtils.equals(mIsAlbumAuthorTel, "0")) { // 单个作者
            View singleAuthorView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_album_single_ahthor, parent, false);
            return new SingleAuthorHolder(singleAuthorView);
        } else { // 多作者
            View moreAuthorView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_album_more_ahthor, parent, false);
            return new MoreAuthorHolder(moreAuthorView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MoreAuthorHolder) { // 多作者
            MoreAuthorHolder moreAuthorHolder = (MoreAuthorHolder) holder;
            moreAuthorHolder.bindData(position);
        } else if (holder instanceof SingleAuthorHolder) { // 单作者
            SingleAuthorHolder singleAuthorHolder = (SingleAuthorHolder) holder;
            singleAuthorHolder.bindData(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list falls through super to the two-argument onBindViewHolder for a
        // full bind. Only the first payload is checked, and any other value binds nothing.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (TextUtils.equals(UPDATE_VIEW_BACKGROUND, payloads.get(0).toString())) {
                // Single-author cards have no selection background, so the payload leaves them as
                // they are.
                if (holder instanceof MoreAuthorHolder) {
                    MoreAuthorHolder moreAuthorHolder = (MoreAuthorHolder) holder;
                    moreAuthorHolder.bindStatus(position);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mDataBeans);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type because the flag is adapter-wide. Using 0 and 1 keeps
        // the two holder classes in separate recycle pools.
        return TextUtils.equals(mIsAlbumAuthorTel, "0") ? 0 : 1;
    }

    /**
     * 多作者ViewHolder
     */
    class MoreAuthorHolder extends RecyclerView.ViewHolder {
        private final ImageView ivAvatar; // 头像
        private final TextView tvName; // 用户名称
        private final ImageView ivFlagSign; // 认证标志

        public MoreAuthorHolder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            ivFlagSign = itemView.findViewById(R.id.iv_flag);
            tvName = itemView.findViewById(R.id.tv_name);
        }

        public void bindData(int position) {
            AuthorListBean authorListBean = mDataBeans.get(position);
            // The bean's select flag picks a grey background when selected and white otherwise.
            // bindStatus repeats this for payload-only updates.
            itemView.setBackgroundResource(authorListBean.isSelect() ? R.color.color_F1F1F1 : R.color.white);
            ImgLoader.INSTANCE.loadCircleImage(authorListBean.getAvatar(), ivAvatar); // 头像
            // Clearing first stops a recycled row from keeping the previous author's name when
            // both nickname and username are empty.
            tvName.setText("");
            String nickName = authorListBean.getNickName();
            String userName = authorListBean.getUserName();
            if (TextUtils.isEmpty(nickName)) { // 用户昵称为空
                if (!TextUtils.isEmpty(userName)) { // 用户手机号不为空
                    // Keeps characters 0–2 and 7–10 of the username and replaces characters 3–6
                    // with four asterisks. An 11-character value therefore shows 3 + 4 + 4
                    // characters. The username must be at least 11 characters long.
                    nickName = userName.substring(0, 3) + "****" + userName.substring(7, 11);
                    tvName.setText(nickName);
                }
            } else { // 用户昵称不为空
                boolean isTooLong = !TextUtils.isEmpty(nickName) && nickName.length() > 8;
                // For example, a 10-character nickname becomes its first 8 characters plus "...".
                // A nickname of 8 characters or fewer is shown unchanged.
                nickName = isTooLong ? nickName.substring(0, 8) + "..." : nickName;
                tvName.setText(nickName);
            }
            // The badge shows only when authentication equals "1". Null or any other value hides
            // it with GONE, so it takes no space.
            ivFlagSign.setVisibility(TextUtils.equals("1", authorListBean.getAuthentication()) ? View.VISIBLE : View.GONE); // 认证标志
            itemView.setOnClickListener(v -> {
                // The highlight moves to this row before the home page of the person, found by
                // username, is opened.
                modifyData(position);
                PersonHomePageActivity.start(mContext, authorListBean.getUserName());
            });
        }

        /**
         * Rebinds only the background on the payload path. The avatar, name and click listener
         * stay as the full bind left them.
         */
        public void bindStatus(int position) {
            AuthorListBean authorListBean = mDataBeans.get(position);
            itemView.setBackgroundResource(authorListBean.isSelect() ? R.color.color_F1F1F1 : R.color.white);
        }
    }

    /**
     * 单作者ViewHolder
     */
    class SingleAuthorHolder extends RecyclerView.ViewHolder {
        private final ImageView ivHead; // 头像
        private final TextView tvName; // 用户名称
        private final ImageView ivFlagSign; // 认证标志
        private final TextView tvIntroduction; // 个人介绍

        public SingleAuthorHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            ivFlagSign = itemView.findViewById(R.id.iv_flag_sign);
            tvName = itemView.findViewById(R.id.tv_name);
            tvIntroduction = itemView.findViewById(R.id.tv_introduction);
        }

        public void bindData(int position) {
            AuthorListBean authorListBean = mDataBeans.get(position);
            ImgLoader.INSTANCE.loadCircleImage(authorListBean.getAvatar(), ivHead); // 头像
            tvName.setText("");
            String nickName = authorListBean.getNickName();
            String userName = authorListBean.getUserName();
            if (TextUtils.isEmpty(nickName)) { // 用户昵称为空
                if (!TextUtils.isEmpty(userName)) { // 用户手机号不为空
                    nickName = userName.substring(0, 3) + "****" + userName.substring(7, 11);
                    tvName.setText(nickName);
                }
            } else { // 用户昵称不为空
                boolean isTooLong = !TextUtils.isEmpty(nickName) && nickName.length() > 8;
                nickName = isTooLong ? nickName.substring(0, 8) + "..." : nickName;
                tvName.setText(nickName);
            }
            ivFlagSign.setVisibility(TextUtils.equals("1", authorListBean.getAuthentication()) ? View.VISIBLE : View.GONE); // 认证标志
            tvIntroduction.setText(authorListBean.getRemark()); // 个人介绍
            // Tapping a single-author card changes no selection and only opens that person's home
            // page.
            itemView.setOnClickListener(v -> PersonHomePageActivity.start(mContext, authorListBean.getUserName()));
        }
    }

    /**
     * Keeps at most one bean selected. It selects the one at position and clears every other bean
     * that was selected. Only rows whose flag actually changes are notified, and null entries are
     * skipped. For example, tapping row 2 while row 0 is selected sends two payload notifications,
     * for rows 0 and 2.
     */
    private void modifyData(int position) {
        int size = CollectionUtil.size(mDataBeans);
        for (int i = 0; i < size; i++) {
            AuthorListBean authorListBean = mDataBeans.get(i);
            if (authorListBean != null) {
                if (i == position) {
                    if (!authorListBean.isSelect()) {
                        authorListBean.setSelect(true);
                        notifyItemChanged(position, UPDATE_VIEW_BACKGROUND);
                    }
                } else {
                    if (authorListBean.isSelect()) {
                        authorListBean.setSelect(false);
                        notifyItemChanged(i, UPDATE_VIEW_BACKGROUND);
                    }
                }
            }
        }
    }
}
