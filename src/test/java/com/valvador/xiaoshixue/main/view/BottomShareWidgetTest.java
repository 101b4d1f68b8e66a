/*
 * Shows the share panel in a bottom dialog over the logged-in main activity, with QQ installed on
 * the shadowed device. The test taps the QQ entry and checks three things: the backend raised
 * video 31's share count by one, the listener heard "closed" before "counted", and the started
 * intent targets QQ with the video link as its text.
 */
package com.valvador.xiaoshixue.main.view;

import static com.valvador.xiaoshixue.login.LoginJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.gson.JsonObject;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.valvador.xiaoshixue.AppStart;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.XShiMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Job 11: sharing a video from the share panel, shown as the detail screens show it, to an installed QQ. */
@RunWith(RobolectricTestRunner.class)
public class BottomShareWidgetTest {

    @Test
    public void sharingHandsTheLinkToTheChosenPlatformSendsTheShareCountAndClosesThePanel() throws Exception {
        Backend backend = Backend.shared();
        AppStart.logIn(backend, "13800000001");
        XShiMainActivity host = (XShiMainActivity) AppStart.launch(backend);
        JsonObject video = backend.store.byId("videos", "31");
        // A video with no "share" field counts as zero, so after one share the expected value is
        // 1.
        int before = video.has("share") ? video.get("share").getAsInt() : 0;
        List<String> events = new ArrayList<>();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering QQ with the shadow package manager gives the QQ entry an installed package
        // to hand the link to.
        shadowOf(host.getPackageManager()).installPackage(qq);

        BottomShareWidget share = new BottomShareWidget(host);
        share.setWidgetData("video", "31", "视频", "<p>简介</p>", "");
        new BottomDialogFragment.Builder().setView(share).build().show(host.getSupportFragmentManager(), "share");
        // The listener is attached after the dialog is shown but before any tap, so both callbacks
        // reach it.
        share.setOnWidgetClickListener(new BottomShareWidget.OnWidgetClickListener() {
            @Override
            public void onWidgetClick() {
                events.add("closed");
            }

            @Override
            public void changeShareCountSuccess() {
                events.add("counted");
            }
        });
        idle(2);
        share.findViewById(R.id.qq_layout).performClick();
        // The longer idle after the tap covers the backend round trip that raises the share count.
        idle(15);

        assertEquals(before + 1, video.get("share").getAsInt());
        // Order is checked too: the panel reports closing before the count callback arrives.
        assertEquals(List.of("closed", "counted"), events);
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        // The link is built from the first two arguments of setWidgetData, "video" and "31".
        assertEquals("http://abc.sharehost.example/video?productType=video&productId=31",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
