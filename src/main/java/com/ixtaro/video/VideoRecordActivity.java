package com.ixtaro.video;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ixtaro.lib_util.FileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 录制视频：录制交给系统相机（ACTION_VIDEO_CAPTURE，限时 maxSeconds），
 * 结果以 "selectItems"（视频路径）和 "selectVideo" = true 返回
 */
public class VideoRecordActivity extends AppCompatActivity {

    private static final String EXTRA_MAX_SECONDS = "maxSeconds";
    private static final int REQUEST_CAPTURE = 1;
    private static final String FILE_PROVIDER_AUTHORITY = "com.valvador.xiaoshixue.fileprovider";
    private File mVideoFile;

    public static void startForResult(Activity activity, int requestCode, int maxSeconds) {
        Intent intent = new Intent(activity, VideoRecordActivity.class);
        intent.putExtra(EXTRA_MAX_SECONDS, maxSeconds);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("videoPath");
            mVideoFile = path == null ? null : new File(path);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, getIntent().getIntExtra(EXTRA_MAX_SECONDS, 30));
        if (intent.resolveActivity(getPackageManager()) == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mVideoFile = new File(FileUtil.getExternalFilesDir(this, "temp"), "VID_" + System.currentTimeMillis() + ".mp4");
        Uri uri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, mVideoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mVideoFile != null) {
            outState.putString("videoPath", mVideoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        if (resultCode == RESULT_OK) {
            if (mVideoFile != null && mVideoFile.length() > 0) {
                path = mVideoFile.getAbsolutePath();
            } else if (data != null && data.getData() != null) {
                // 相机没写到指定位置时，按它返回的 Uri 查路径
                try (Cursor cursor = getContentResolver().query(data.getData(),
                        new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                }
            }
        }
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> items = new ArrayList<>();
            items.add(path);
            Intent result = new Intent();
            result.putStringArrayListExtra("selectItems", items);
            result.putExtra("selectVideo", true);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
