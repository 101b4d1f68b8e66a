/*
 * Placeholder account with no token, name or id that always reports a teacher.
 */
package com.ixtaro.lib_base.service;

public class EmptyAccountService implements IAccountService {
    @Override
    public String getToken() {
        return null;
    }

    @Override
    public boolean isTeacher() {
        // Returns true even though there is no account.
        return true;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public String getAccountId() {
        return null;
    }
}
