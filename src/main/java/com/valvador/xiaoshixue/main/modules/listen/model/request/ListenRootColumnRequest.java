/*
 * Declares no members of its own, so it carries only what BaseRequest provides.
 */
package com.valvador.xiaoshixue.main.modules.listen.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

public class ListenRootColumnRequest extends BaseRequest {
}
