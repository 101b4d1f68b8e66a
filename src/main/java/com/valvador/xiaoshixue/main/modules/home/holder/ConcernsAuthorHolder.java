/*
 * Shows one followed author as a circular avatar and a shortened name. setHolderData takes the
 * head URL and author name from the response item, passes the name through interceptName, and sets
 * each value only when it is non-empty.
 */
package com.valvador.xiaoshixue.main.modules.home.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.response.ConcernsAuthorResponse;
import com.ixtaro.lib_util.img_loader.ImgLoader;

/**
 * 关注 author holder
 */
public class ConcernsAuthorHolder extends RecyclerView.ViewHolder {

    private ImageView mAuthorImageView;
    private TextView mNameTextView;

    public ConcernsAuthorHolder(@NonNull View itemView) {
        super(itemView);
        mAuthorImageView = itemView.findViewById(R.id.concerns_author_img);
        mNameTextView = itemView.findViewById(R.id.concerns_author_name);
    }

    public void setHolderData(ConcernsAuthorResponse.DataBean dataBean){
        //设置图片
        String headerUrl = dataBean.getAuthorHeadUrl();
        // With no URL, no image is loaded and the image view is left as it was.
        if(!TextUtils.isEmpty(headerUrl)){
            ImgLoader.INSTANCE.loadCircleImage(headerUrl,mAuthorImageView);
        }

        //设置名字
        String authorName = interceptName(dataBean.getAuthor());
        if(!TextUtils.isEmpty(authorName)){
            mNameTextView.setText(authorName);
        }
    }

    /**
     * Names longer than four characters are cut to the first four plus "...", e.g. "Alexander"
     * becomes "Alex..."; a null or empty name gives "", which setHolderData then skips.
     */
    private String interceptName(String authorName){
        if(TextUtils.isEmpty(authorName)){
            return "";
        }

        int MAX_LEN = 4;
        if(authorName.length() > MAX_LEN){
            String nameStr = authorName.substring(0,MAX_LEN);
            return nameStr+"...";
        }

        return authorName;
    }

}
