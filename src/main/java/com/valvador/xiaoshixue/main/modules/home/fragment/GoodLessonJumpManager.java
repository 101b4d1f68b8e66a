/*
 * Maps a resource's jumpType string to the activity that opens it, and starts that activity with
 * the resource id. Both jump methods use the same mapping; the five-argument one differs only by
 * passing privateTeacherId to the video player. A jumpType that matches none of the listed
 * strings, null included, starts nothing.
 */
package com.valvador.xiaoshixue.main.modules.home.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.valvador.xiaoshixue.essay_detail.ShortEssayDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.main.modules.listen.PlayingDetailActivity;
import com.valvador.xiaoshixue.main.modules.listen.PlaylistActivity;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;

public class GoodLessonJumpManager {

    /**
     * resourceType is used only by the video branch. The album types share SpecialEditionActivity
     * and the essay types share ShortEssayDetailActivity, and each is given the jumpType to tell
     * its cases apart.
     */
    public static void jump(Context context, String jumpType, String resourceId, String resourceType) {
        if (TextUtils.equals("video", jumpType)) {
            TenCentSuperVideoPlayActivity.start(context, resourceId, jumpType, false, resourceType);
        } else if (TextUtils.equals("text", jumpType)) {
            ImageTextDetailActivity.start(context, resourceId);
        } else if(TextUtils.equals("text_album", jumpType)||TextUtils.equals("video_album", jumpType)||TextUtils.equals("course_album", jumpType)){
            SpecialEditionActivity.start(context, resourceId,jumpType);
        }else if( TextUtils.equals("image_essay", jumpType)||TextUtils.equals("video_essay", jumpType)){
            ShortEssayDetailActivity.start(context, resourceId,jumpType);
        }else if(TextUtils.equals("audio_album", jumpType)){
            // Audio albums open PlaylistActivity with "2" and single audio opens
            // PlayingDetailActivity with "1"; both values are fixed here and passed on unchanged.
            PlaylistActivity.start(context, resourceId, "2");
        }else if(TextUtils.equals("audio", jumpType)) {
            PlayingDetailActivity.start(context, resourceId, "1");
        }
    }

    /**
     * Same branches as the four-argument jump; privateTeacherId reaches only the video player.
     */
    public static void jump(Context context, String jumpType, String resourceId, String resourceType,String privateTeacherId) {
        if (TextUtils.equals("video", jumpType)) {
            TenCentSuperVideoPlayActivity.start(context, resourceId, jumpType, false, resourceType,privateTeacherId);
        } else if (TextUtils.equals("text", jumpType)) {
            ImageTextDetailActivity.start(context, resourceId);
        } else if(TextUtils.equals("text_album", jumpType)||TextUtils.equals("video_album", jumpType)||TextUtils.equals("course_album", jumpType)){
            SpecialEditionActivity.start(context, resourceId,jumpType);
        }else if( TextUtils.equals("image_essay", jumpType)||TextUtils.equals("video_essay", jumpType)){
            ShortEssayDetailActivity.start(context, resourceId,jumpType);
        }else if(TextUtils.equals("audio_album", jumpType)){
            PlaylistActivity.start(context, resourceId, "2");
        }else if(TextUtils.equals("audio", jumpType)) {
            PlayingDetailActivity.start(context, resourceId, "1");
        }
    }

}
