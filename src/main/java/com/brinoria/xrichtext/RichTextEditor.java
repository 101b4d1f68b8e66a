/*
 * Lays out an editable column of text blocks and image blocks inside a scroll view, with every
 * change going through one vertical LinearLayout. insertImage splits the last focused block at its
 * caret. removeImage drops an image and joins the text around it; it is reached from the image's
 * delete button or from backspace at the start of the block below. mLastFocusEdit is shared by the
 * focus listeners, the constructor and both of those methods, and it decides where the next image
 * lands. The children always alternate text, image, text, starting and ending with an EditText,
 * and buildEditData reads them back in that order.
 */
package com.brinoria.xrichtext;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文混排编辑器：由上到下依次是文本块和图片块。
 * 插入图片时在光标处把当前文本块一分为二，图片放在两块之间；删除图片后前后两块文本合并。
 */
public class RichTextEditor extends ScrollView {

    /**
     * Holds every block in display order and is the only direct child of the scroll view.
     */
    private LinearLayout mAllLayout;
    /**
     * Target of the next insertImage; it starts as the first block so an image can be inserted
     * before any block has had focus.
     */
    private EditText mLastFocusEdit;
    private OnRtImageDeleteListener mOnRtImageDeleteListener;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAllLayout = new LinearLayout(context);
        mAllLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mAllLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        EditText first = createEditText();
        // Only the first block gets the layout's hint; blocks created later have none.
        first.setHint(attrs == null ? null : getHintOf(context, attrs));
        mAllLayout.addView(first);
        mLastFocusEdit = first;
    }

    // 布局里写的 android:hint 给第一个文本块
    private CharSequence getHintOf(Context context, AttributeSet attrs) {
        // A hint given as a resource reference yields its id here; 0 means it was literal text or
        // absent, and the literal read below is null when absent.
        int res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "hint", 0);
        if (res != 0) {
            return context.getString(res);
        }
        return attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint");
    }

    public interface OnRtImageDeleteListener {
        void onRtImageDelete(String imagePath);
    }

    public void setOnRtImageDeleteListener(OnRtImageDeleteListener listener) {
        mOnRtImageDeleteListener = listener;
    }

    private EditText createEditText() {
        EditText editText = new EditText(getContext());
        editText.setBackground(null);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Every block records itself on gaining focus so insertImage knows which block and caret
        // to split.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLastFocusEdit = (EditText) v;
                }
            }
        });
        // 光标在文本块开头按删除键时，删掉它上面的图片
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one press removes at most one image; the caret must
                // be at 0 with nothing selected.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    EditText edit = (EditText) v;
                    if (edit.getSelectionStart() == 0 && edit.getSelectionEnd() == 0) {
                        int index = mAllLayout.indexOfChild(edit);
                        // index > 0 keeps the first block from looking above itself; under the
                        // alternating layout the view above any later text block is an image
                        // frame.
                        if (index > 0 && mAllLayout.getChildAt(index - 1) instanceof FrameLayout) {
                            removeImage(mAllLayout.getChildAt(index - 1));
                            // Consuming the key stops the EditText from also handling it as a text
                            // deletion.
                            return true;
                        }
                    }
                }
                // Any other key, or a caret not at the start, goes on to normal text editing.
                return false;
            }
        });
        return editText;
    }

    private View createImageView(final String imagePath) {
        final FrameLayout layout = new FrameLayout(getContext());
        // The tag carries the path, which removeImage and buildEditData read back as a String.
        layout.setTag(imagePath);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = lp.bottomMargin = dp(6);
        layout.setLayoutParams(lp);

        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        // Keeps a block at least 120dp tall visible while Glide loads the picture asynchronously.
        imageView.setMinimumHeight(dp(120));
        imageView.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
        layout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Glide.with(getContext()).load(imagePath).into(imageView);

        TextView delete = new TextView(getContext());
        delete.setText("×");
        delete.setTextColor(Color.WHITE);
        delete.setGravity(Gravity.CENTER);
        delete.setBackgroundColor(Color.parseColor("#99000000"));
        // A 28dp square pinned to the top-end corner over the image.
        FrameLayout.LayoutParams dlp = new FrameLayout.LayoutParams(dp(28), dp(28), Gravity.TOP | Gravity.END);
        layout.addView(delete, dlp);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeImage(layout);
            }
        });
        return layout;
    }

    /**
     * 删除图片块，并把它前后的文本块合并
     */
    private void removeImage(View imageLayout) {
        int index = mAllLayout.indexOfChild(imageLayout);
        // Returns early if the frame is no longer a child, for example on a second click on its
        // delete button after removal.
        if (index < 0) {
            return;
        }
        String imagePath = (String) imageLayout.getTag();
        mAllLayout.removeViewAt(index);
        // After the removal the former neighbours sit at index - 1 and index; getChildAt returns
        // null when out of range, so the instanceof checks below just fail.
        View pre = mAllLayout.getChildAt(index - 1);
        View next = mAllLayout.getChildAt(index);
        if (pre instanceof EditText && next instanceof EditText) {
            EditText preEdit = (EditText) pre;
            Editable preText = preEdit.getText();
            // The length before appending is the join point, so the caret lands where the two
            // texts meet: "ab" plus "cd" gives "abcd" with the caret at 2.
            int cursor = preText.length();
            preText.append(((EditText) next).getText());
            // The lower block is dropped after its text is copied, which keeps text and images
            // alternating.
            mAllLayout.removeView(next);
            preEdit.requestFocus();
            preEdit.setSelection(cursor);
            mLastFocusEdit = preEdit;
        }
        // The listener runs after the layout is updated, whether or not a merge happened.
        if (mOnRtImageDeleteListener != null) {
            mOnRtImageDeleteListener.onRtImageDelete(imagePath);
        }
    }

    /**
     * 在光标处插入一张图片；光标后的文字移到图片下面新的文本块
     */
    public void insertImage(String imagePath) {
        // Falls back to the last child if the remembered block has left the layout; under the
        // alternating layout that child is an EditText.
        if (mLastFocusEdit == null || mAllLayout.indexOfChild(mLastFocusEdit) < 0) {
            mLastFocusEdit = (EditText) mAllLayout.getChildAt(mAllLayout.getChildCount() - 1);
        }
        EditText edit = mLastFocusEdit;
        String text = edit.getText().toString();
        // getSelectionStart gives -1 when there is no selection; clamping to 0 moves the whole
        // text below the image.
        int cursor = Math.max(edit.getSelectionStart(), 0);
        // Text "hello" with the caret at 2 leaves "he" here and puts "llo" in the new block below
        // the image; a selected range goes wholly below.
        String before = text.substring(0, cursor);
        String after = text.substring(cursor);
        int index = mAllLayout.indexOfChild(edit);

        // The original block keeps its place at index, the image goes to index + 1 and the new
        // text block to index + 2.
        edit.setText(before);
        mAllLayout.addView(createImageView(imagePath), index + 1);
        EditText next = createEditText();
        next.setText(after);
        mAllLayout.addView(next, index + 2);
        // Focus moves to the start of the new block; mLastFocusEdit is also set directly rather
        // than waiting for the focus listener.
        next.requestFocus();
        next.setSelection(0);
        mLastFocusEdit = next;
    }

    /**
     * 按顺序取出各块：文本块给 inputStr（空文本块略去），图片块给 imagePath
     */
    public List<EditData> buildEditData() {
        List<EditData> dataList = new ArrayList<>();
        int count = mAllLayout.getChildCount();
        // Children are read top to bottom, so the list matches the display order.
        for (int i = 0; i < count; i++) {
            View child = mAllLayout.getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                // Empty text blocks are skipped: text "", an image, then text "x" gives two
                // entries, the image followed by "x".
                if (text.isEmpty()) {
                    continue;
                }
                data.inputStr = text;
            } else {
                data.imagePath = (String) child.getTag();
            }
            dataList.add(data);
        }
        return dataList;
    }

    private int dp(int value) {
        // Converts dp to pixels rounded to nearest: at density 2.625, dp(6) is 15.75 + 0.5,
        // truncated to 16.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 一块内容：inputStr 与 imagePath 只有一个不为空
     */
    public static class EditData {
        public String inputStr;
        public String imagePath;
    }
}
