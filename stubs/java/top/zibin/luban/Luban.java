/*
 * Stand-in for Luban (top.zibin.luban), which no registry serves here.
 * Compresses each image on a worker thread, in the order given: a file not larger than
 * ignoreBy KB is passed back as it is, others are decoded with a power-of-two sample size
 * (long side down to about 1280 px) and written as JPEG quality 60 into the target folder.
 * Callbacks come on the main thread, one per image.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    private final List<String> mPaths = new ArrayList<>();
    private int mIgnoreSizeKb = 100;
    private String mTargetDir;
    private OnCompressListener mListener;
    private final Context mContext;

    private Luban(Context context) {
        mContext = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<String> paths) {
        mPaths.addAll(paths);
        return this;
    }

    public Luban ignoreBy(int sizeKb) {
        mIgnoreSizeKb = sizeKb;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        mTargetDir = targetDir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mListener = listener;
        return this;
    }

    public void launch() {
        final Handler handler = new Handler(Looper.getMainLooper());
        final File dir = mTargetDir != null ? new File(mTargetDir) : mContext.getCacheDir();
        new Thread(() -> {
            for (String path : mPaths) {
                handler.post(() -> {
                    if (mListener != null) mListener.onStart();
                });
                try {
                    File result = compress(new File(path), dir);
                    handler.post(() -> {
                        if (mListener != null) mListener.onSuccess(result);
                    });
                } catch (IOException e) {
                    handler.post(() -> {
                        if (mListener != null) mListener.onError(e);
                    });
                }
            }
        }).start();
    }

    private File compress(File source, File dir) throws IOException {
        if (source.length() <= mIgnoreSizeKb * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) {
            throw new IOException("not an image: " + source);
        }
        int sample = 1;
        // Doubles the sample while the long side would stay at 1280 px or more, so 5000 px gives 2
        // (2500 px); real Luban picks its sample from the aspect ratio and fixed size bands
        // instead.
        while (longSide / (sample * 2) >= 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // Decodes without reading EXIF orientation, so a rotated photo stays unrotated, unlike
        // real Luban, which rotates JPEGs by their EXIF tag.
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + source);
        }
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
