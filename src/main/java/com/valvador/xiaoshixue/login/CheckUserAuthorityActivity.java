/*
 * Lets the user search organizations by name, pick one and hand its name back to the launching
 * activity. Each edit of the search field sends a query through the presenter, and an OK,
 * non-empty response replaces the rows shown by the nested adapter. Tapping a row writes its name
 * into the field, which fires another query. The save button returns the current name under
 * EXTRA_AUTHORITY_NAME only when that name is non-empty.
 */
package com.valvador.xiaoshixue.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.mine.iview.IQueryAllOrgView;
import com.valvador.xiaoshixue.main.modules.mine.model.QueryAllOrgResponse;
import com.valvador.xiaoshixue.main.modules.mine.presenter.QueryAllOrgPresenter;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.List;

public class CheckUserAuthorityActivity extends XShiBaseMvpActivity implements IQueryAllOrgView {
    /**
     * Key under which the chosen name is put in the result intent.
     */
    public static final String EXTRA_AUTHORITY_NAME = "authority";
    private EditText mEtSearch;
    private RecyclerView mRvAuthority;
    private QueryAllOrgPresenter mQueryAllOrgPresenter;
    private final static int PAGE_SIZE = 10;
    /**
     * Nothing here changes mPage, so every query asks for page 1 with at most PAGE_SIZE (10) rows.
     */
    private int mPage = 1;
    private UserAuthorityAdapter mUserAuthorityAdapter;
    /**
     * Assigned from each OK response before the empty check, so an empty result replaces this
     * field while the adapter keeps showing the earlier list.
     */
    private List<QueryAllOrgResponse.RowsBean> mRowsBeans;
    public static final int REQUEST_CODE = 101;
    /**
     * Set both by typing and by tapping a row, so free text that matches no row can also be
     * returned.
     */
    private String mAuthorityName;
    /**
     * Started for a result so the caller can match the reply by REQUEST_CODE.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CheckUserAuthorityActivity.class), REQUEST_CODE);
    }
    @Override
    public int layoutId() {
        return R.layout.activity_layout_check_user_authority;
    }

    @Override
    public void initView() {
        // Back arrow goes through onBackPressed; no result intent is set on this path.
        $(R.id.v_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        mEtSearch = $(R.id.et_search);
        mEtSearch.addTextChangedListener(mEtAuthorityTextWatcher);
        mRvAuthority = $(R.id.rv_authority);

        $(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDataResult();
            }
        });

        // Both branches rebind the adapter to mRowsBeans; a non-empty list is emptied in place
        // first, so the adapter, which shares that list, shows no rows.
        $(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CollectionUtil.isEmpty(mRowsBeans)) {
                    if (mUserAuthorityAdapter == null) {
                        mUserAuthorityAdapter = new UserAuthorityAdapter(_this(), mRowsBeans);
                        mRvAuthority.setAdapter(mUserAuthorityAdapter);
                    } else {
                        mUserAuthorityAdapter.updateData(_this(), mRowsBeans);
                    }
                } else {
                    mRowsBeans.clear();
                    if (mUserAuthorityAdapter == null) {
                        mUserAuthorityAdapter = new UserAuthorityAdapter(_this(), mRowsBeans);
                        mRvAuthority.setAdapter(mUserAuthorityAdapter);
                    } else {
                        mUserAuthorityAdapter.updateData(_this(), mRowsBeans);
                    }
                }
                // Clearing the text fires the watcher, which blanks mAuthorityName and sends no
                // query for empty text.
                mEtSearch.setText("");
            }
        });

    }

    @Override
    public void initData() {

    }

    /**
     * With an empty name the tap does nothing and the screen stays open.
     */
    private void setDataResult() {
        if (TextUtils.isEmpty(mAuthorityName)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_AUTHORITY_NAME, mAuthorityName);
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * A presenter that is missing or detached is replaced, so every query goes through one bound
     * to this view.
     */
    private void queryAllOrg(String name) {
        if (mQueryAllOrgPresenter == null || mQueryAllOrgPresenter.isDetached()) {
            mQueryAllOrgPresenter = new QueryAllOrgPresenter(this);
        }
        mQueryAllOrgPresenter.queryAllOrg(_this(), name, mPage, PAGE_SIZE);
    }

    @Override
    public void onQueryAllOrgStart() {

    }

    @Override
    public void onQueryAllOrgReturned(QueryAllOrgResponse response) {
        // A failed response leaves the shown list untouched.
        if (!response.isOK()) {
            return;
        }
        mRowsBeans = response.getRows();
        if (CollectionUtil.isEmpty(mRowsBeans)) {
            return;
        }
        showView();
    }
    /**
     * The first OK result creates the adapter; later ones swap its list. The callback is set again
     * each time, replacing the previous one.
     */
    private void showView() {
        if (mUserAuthorityAdapter == null) {
            mUserAuthorityAdapter = new UserAuthorityAdapter(_this(), mRowsBeans);
            mRvAuthority.setAdapter(mUserAuthorityAdapter);
        } else {
            mUserAuthorityAdapter.updateData(_this(), mRowsBeans);
        }
        mUserAuthorityAdapter.setOnCallBack(new UserAuthorityAdapter.CallBack() {
            @Override
            public void clickItem(QueryAllOrgResponse.RowsBean rowsBean) {
                if (rowsBean == null) {
                    return;
                }
                // The name is stored before setText because the watcher will store the same text
                // again.
                mAuthorityName = rowsBean.getName();
                // This triggers afterTextChanged, so tapping "Math" also queries "Math" and
                // refreshes the list.
                mEtSearch.setText(mAuthorityName);
            }
        });
    }

    @Override
    public void onQueryAllOrgError(ApiException e) {

    }

    private TextWatcher mEtAuthorityTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs once per edit; typing "ab" sends a query for "a" and then one for "ab".
        @Override
        public void afterTextChanged(Editable s) {
            String authorityName = s.toString();
            // Stored before the empty check, so an emptied field also clears the name to "".
            mAuthorityName = authorityName;
            if (TextUtils.isEmpty(authorityName)) {
                return;
            }
            queryAllOrg(authorityName);
        }
    };

    /**
     * Keeps the list by reference; updateData swaps that reference and redraws all rows.
     */
    static class UserAuthorityAdapter extends RecyclerView.Adapter<UserAuthorityAdapter.UserAuthorityHolder> {
        private Context mContext;
        private List<QueryAllOrgResponse.RowsBean> mRowsBeans;
        private CallBack mCallBack;

        public interface CallBack {
            void clickItem(QueryAllOrgResponse.RowsBean rowsBean);
        }

        public UserAuthorityAdapter(Context context, List<QueryAllOrgResponse.RowsBean> rowsBeans) {
            this.mContext = context;
            this.mRowsBeans = rowsBeans;
        }

        public void updateData(Context context, List<QueryAllOrgResponse.RowsBean> rowsBeans) {
            this.mContext = context;
            this.mRowsBeans = rowsBeans;
            notifyDataSetChanged();
        }

        @Override
        public UserAuthorityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent without attaching, so the parent's layout params apply and
            // RecyclerView adds the view itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_authority_name_item, parent, false);
            return new UserAuthorityHolder(view);
        }

        @Override
        public void onBindViewHolder(UserAuthorityHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.size(mRowsBeans);
        }

        class UserAuthorityHolder extends RecyclerView.ViewHolder {
            final TextView tvAuthority;

            public UserAuthorityHolder(View itemView) {
                super(itemView);
                tvAuthority = itemView.findViewById(R.id.tv_authority);
            }

            /**
             * The listener captures the row for this position and is replaced whenever the holder
             * is rebound.
             */
            public void bindData(int position) {
                final QueryAllOrgResponse.RowsBean rowsBean = mRowsBeans.get(position);
                tvAuthority.setText(rowsBean.getName());
                tvAuthority.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks made before a callback is set are ignored.
                        if (mCallBack != null) {
                            mCallBack.clickItem(rowsBean);
                        }
                    }
                });
            }
        }

        public void setOnCallBack(CallBack callBack) {
            this.mCallBack = callBack;
        }
    }
}
