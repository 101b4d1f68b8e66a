/*
 * Deserialization target for users who can be invited to answer, with display helpers. The list is
 * a CopyOnWriteArrayList, so it can be iterated while another thread changes it without a
 * ConcurrentModificationException. Each user gives a display name that prefers the nick name, and
 * a copy of that name with every match of the search key coloured.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.model;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.ixtaro.lib_base.net.BaseResponse;
import com.valvador.xiaoshixue.R;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 可邀请回答的用户列表
 */
public class FindQuestionUserListResponse extends BaseResponse {

    private CopyOnWriteArrayList<QuestionUser> data;

    public CopyOnWriteArrayList<QuestionUser> getData() {
        return data;
    }

    public boolean isQuestionUserListEmpty() {
        // Treats a missing array and an empty one the same, so callers need only one check.
        return data == null || data.isEmpty();
    }

    /**
     * 一个用户；invite 只在本地记录是否已邀请
     */
    public static class QuestionUser {
        private long userId;
        private String nickName;
        private String userName;
        private String avatar;
        private String org;
        private String job;
        private boolean invite;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public boolean isInvite() {
            return invite;
        }

        public void setInvite(boolean invite) {
            this.invite = invite;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getOrg() {
            return org;
        }

        public String getJob() {
            return job;
        }

        /**
         * 有昵称用昵称，否则用用户名
         */
        public String getValidName() {
            if (!TextUtils.isEmpty(nickName)) {
                return nickName;
            }
            // Returns an empty string rather than null when both names are absent, so getShowName
            // always has a string to wrap.
            return userName == null ? "" : userName;
        }

        /**
         * 名称中与搜索词相同的部分高亮
         */
        public CharSequence getShowName(Context context, String highLight) {
            String name = getValidName();
            if (TextUtils.isEmpty(highLight)) {
                // With no search key the plain name is returned, not a span.
                return name;
            }
            SpannableString span = new SpannableString(name);
            int color = ContextCompat.getColor(context, R.color.color_0079FF);
            // Example: for the name "abab" and the key "ab", spans go on 0..2 and 2..4. Each
            // search resumes after the previous match, so matches never overlap, and the loop ends
            // when indexOf returns -1.
            int start = name.indexOf(highLight);
            while (start >= 0) {
                span.setSpan(new ForegroundColorSpan(color), start, start + highLight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = name.indexOf(highLight, start + highLight.length());
            }
            return span;
        }
    }
}
