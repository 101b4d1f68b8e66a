/*
 * Pagination state: current position, page size, totals and a last-page flag.
 */
package com.ixtaro.lib_base.net.core;

public interface IPage {
    int getCurItem();

    int getPageCapacity();

    int getCurPage();

    int getTotalPages();

    int getTotalItems();

    boolean isLastPage();
}
