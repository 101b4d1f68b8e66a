/*
 * Pairs one tokenizer result entry with a selection flag, so a keyword list can track which
 * entries the user has picked; both values stay mutable after construction.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.model;

public class KeyStringBean {

    private TokenizerResponse.DataBean tabName;
    private boolean isSelect;

    public KeyStringBean(TokenizerResponse.DataBean tabName, boolean isSelect) {
        this.tabName = tabName;
        this.isSelect = isSelect;
    }

    public TokenizerResponse.DataBean getTabName() {
        return tabName;
    }

    public void setTabName(TokenizerResponse.DataBean tabName) {
        this.tabName = tabName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
