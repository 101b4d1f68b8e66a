/*
 * Three-stage callback contract for the signature request: a start notice, an ApiException on
 * failure, or the parsed response on success.
 */
package com.valvador.xiaoshixue.login.iview;

import com.valvador.xiaoshixue.login.vo.response.GetCosSignatureResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IGetCosSignatureView extends IAddPresenterView {
      void onGetCosSignatureStart();
      void onGetCosSignatureError(ApiException errDTO);
      void onGetCosSignatureReturned(GetCosSignatureResponse data);
}
