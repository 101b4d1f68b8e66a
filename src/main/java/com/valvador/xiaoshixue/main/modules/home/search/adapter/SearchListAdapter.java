/*
 * Shows keyword suggestions in a RecyclerView. Each row renders the bean's keyword as HTML.
 * Tapping a row hands the keyword, with its HTML tags stripped, to the registered
 * OnAdapterClickListener. setAdapterData must run before the list is laid out, because
 * getItemCount and onBindViewHolder read the list directly. The click listener is read at tap
 * time, so setOnItemClick may be called before or after binding.
 */
package com.valvador.xiaoshixue.main.modules.home.search.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.search.model.response.SearchKeywordResponse;
import com.ixtaro.lib_util.DeleteHtmlTagUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.SearchListHolder>{

    private List<SearchKeywordResponse.DataBean> mDateBeans;
    private Context mContext;
    private OnAdapterClickListener mOnAdapterClickListener;

    public SearchListAdapter(Context context){
        mContext = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy and does not notify the RecyclerView,
     * so after new data the caller must call notifyDataSetChanged.
     */
    public void setAdapterData(List<SearchKeywordResponse.DataBean> dataBeans){
        mDateBeans=new ArrayList<>();
        mDateBeans=dataBeans;
    }

    @NonNull
    @Override
    public SearchListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_list,parent,false);
        return new SearchListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchListHolder holder, int position) {
        // Requires setAdapterData to have been called first. A null bean or empty keyword leaves
        // the row with empty text and no click handling.
        final SearchKeywordResponse.DataBean bean=mDateBeans.get(position);
        // Holders are recycled, so the old text and listener are cleared first; otherwise a row
        // without a keyword would show and react like its previous row.
        holder.mTextView.setText("");
        holder.mListLayout.setOnClickListener(null);

        if(bean!=null){
            final String content=bean.getKeyword();
            if(!TextUtils.isEmpty(content)){
                // Markup inside the keyword is displayed styled instead of as literal tags.
                holder.mTextView.setText(Html.fromHtml(content));
                holder.mListLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is checked on each tap, not at bind time, and the key
                        // handed over is the tag-stripped keyword.
                        if(mOnAdapterClickListener!=null)
                            mOnAdapterClickListener.onListItemClick(DeleteHtmlTagUtil.delHtmlTag(content));
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDateBeans.size();
    }

    /**
     * Caches the clickable row container and the text view from adapter_search_list.
     */
    public static class SearchListHolder extends RecyclerView.ViewHolder{
        RelativeLayout mListLayout;
        TextView mTextView;

        public SearchListHolder(@NonNull View itemView) {
            super(itemView);
            mListLayout=itemView.findViewById(R.id.adapter_search_list_layout);
            mTextView=itemView.findViewById(R.id.adapter_search_list_text);
        }
    }

    public void setOnItemClick(OnAdapterClickListener onAdapterClickListener){
        mOnAdapterClickListener=onAdapterClickListener;
    }

    public interface OnAdapterClickListener{
        void onListItemClick(String key);
    }
}
