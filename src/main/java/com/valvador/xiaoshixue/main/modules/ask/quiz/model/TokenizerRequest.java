/*
 * Request holding a question title that the tokenizer endpoint splits into keywords.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.model;

import com.ixtaro.lib_base.net.BaseRequest;

//分词接口请求
public class TokenizerRequest  extends BaseRequest {

    private String title;

    public TokenizerRequest(String title) {
        this.title = title;
    }
}
