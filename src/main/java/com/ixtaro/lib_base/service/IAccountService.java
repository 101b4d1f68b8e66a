/*
 * Read access to the current account's token, role and identity.
 */
package com.ixtaro.lib_base.service;

public interface IAccountService {

    String getToken();

    boolean isTeacher();

    String getDisplayName();

    String getAccountId();
}
