/*
 * Shows an album's explanatory text in a web view. The text arrives as a string argument through
 * newInstance and is read back in initData. It is rendered when initView looks up the web view and
 * calls showInfo, and updateData swaps in new text later through the same path. Rendering turns
 * newlines into <br/> tags and wraps the text in a fixed HTML page whose styles fit images and
 * long words to the screen width. changeImgWidth is a standalone static helper that works on any
 * HTML string and touches no instance state.
 */
package com.valvador.xiaoshixue.main.modules.home.special_edition.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.valvador.xiaoshixue.R;
import com.ixtaro.lib_base.ui.fragment.BaseMvpFragment;
import com.ixtaro.lib_base.ui.widget.WebViewEx;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * @Describe 讲解
 */
public class AlbumIntroductionFragment extends BaseMvpFragment {

    /**
     * Bundle key written by newInstance and read back by initData.
     */
    private static final String EXTRA_INFO = "info";

    private String mInfo;

    private WebViewEx mWebContent;

    public AlbumIntroductionFragment() {

    }

    public static AlbumIntroductionFragment newInstance(String info) {
        Bundle args = new Bundle();
        args.putString(EXTRA_INFO, info);
        AlbumIntroductionFragment fragment = new AlbumIntroductionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();

        if (arguments != null) {
            mInfo = arguments.getString(EXTRA_INFO);
        }

    }

    @Override
    public void initView() {
        mWebContent = $(R.id.webView);
        showInfo();
    }

    /**
     * Empty or null text loads nothing, so whatever the view showed before stays visible. mInfo is
     * overwritten with the converted text, so a second call finds no newlines left and loads the
     * same page again.
     */
    private void showInfo() {
        if (!TextUtils.isEmpty(mInfo)) {
            mInfo = mInfo.replaceAll("\n","<br/>");
            // Passing a null base URL leaves relative links and image paths in the text with no
            // page address to resolve against.
            mWebContent.loadDataWithBaseURL(null, getHtmlData(mInfo), "text/html", "utf-8", null);
        }
    }

    /**
     * The content-security meta asks the web view to request http resources over https. The style
     * block caps images at 100% of the width and pads the body by 15px.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<meta http-equiv=\"Content-Security-Policy\" content=\"upgrade-insecure-requests\">" +
                "<style>" +
                "*{-webkit-max-logical-width:\u00a0100%;" +
                "margin:0;" +
                "padding:0;" +
                "box-sizing:\u00a0border-box!important;" +
                "-webkit-box-sizing:\u00a0border-box!important;" +
                "word-wrap:\u00a0break-word!important;" +
                "}" +
                "body{" +
                "-webkit-touch-callout:none;" +
                "position:\u00a0absolute;" +
                "\u00a0width:\u00a0100%;" +
                "margin:\u00a00;" +
                "padding:\u00a015px\u00a0!important;" +
                "font-size:16px;" +
                "overflow-x:hidden;" +
                "font-family:'微软雅黑','Microsoft\u00a0YaHei',Arial,sans-serif;" +
                "background-color:#FFF;" +
                "line-height:inherit;" +
                "height:100%;" +
                "}" +
                "p{" +
                "clear:both;" +
                "margin:0\u00a00;" +
                "white-space:\u00a0normal;" +
                "}" +
                "img{" +
                "*zoom:1;" +
                "max-width:100%;" +
                "*max-width:96%;" +
                "height:auto\u00a0!important;}" +
                "ul{" +
                "padding-left:30px;" +
                "}" +
                "</style></head><body>";
        String end = "</body></html>";
        String data = head + bodyHTML + end;
        return data;
    }


    @Override
    public void initEvent() {

    }


    @Override
    public int layoutId() {
        return R.layout.fragment_layout_album_introduction;
    }


    /**
     * 处理html 标签的图片宽度
     */
    public static String changeImgWidth(String htmlWithStyle) {
        // Jsoup.parse wraps a fragment in html, head and body elements, so the returned string is
        // a full document in both branches.
        Document content = Jsoup.parse(htmlWithStyle);
        Elements elements = content.getElementsByTag("img");
        if (elements.size() == 0) {
            return content.toString();
        }
        for (Element element : elements) {
            // Sets the whole style attribute, so any other inline style already on the image is
            // replaced, not just its width.
            element.attr("style", "width:100%");
        }
        return content.toString();
    }

    /**
     * 更新讲解
     */
    public void updateData(String info) {
        // When info is non-empty this needs initView to have run first, since showInfo calls into
        // mWebContent.
        mInfo = info;
        showInfo();
    }
}
