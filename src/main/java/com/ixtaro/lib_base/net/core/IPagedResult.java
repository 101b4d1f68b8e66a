/*
 * Pairs one page of typed items with the pagination state describing it.
 */
package com.ixtaro.lib_base.net.core;

import java.util.List;

public interface IPagedResult<T> {
    List<T> getList();
    IPage getPage();
}
