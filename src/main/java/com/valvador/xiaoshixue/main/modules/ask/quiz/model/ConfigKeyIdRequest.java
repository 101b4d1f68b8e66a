/*
 * Serializable request holding the list of key types for the config key lookup;
 * ConfigKeyIdPresenter fills it but sends a JSON body it builds itself.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.model;

import com.ixtaro.lib_base.net.BaseRequest;

import java.io.Serializable;
import java.util.List;

public class ConfigKeyIdRequest extends BaseRequest  implements Serializable{

    private  List<String> tKeyType;


    public List<String> gettKeyType() {
        return tKeyType;
    }

    public void settKeyType(List<String> tKeyType) {
        this.tKeyType = tKeyType;
    }
}
