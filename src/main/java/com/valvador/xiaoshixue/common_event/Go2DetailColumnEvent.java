/*
 * Immutable holder for a column id plus the id and name of that column's root column. The
 * constructor sets all three values once, and callers read them back only through the getters.
 */
package com.valvador.xiaoshixue.common_event;

public class Go2DetailColumnEvent {
    private String columnId;
    private String rootColumnId;
    private String rootColumnName;

    public Go2DetailColumnEvent(String columnId, String rootColumnId, String rootColumnName) {
        this.columnId = columnId;
        this.rootColumnId = rootColumnId;
        this.rootColumnName = rootColumnName;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getRootColumnId() {
        return rootColumnId;
    }

    public String getRootColumnName() {
        return rootColumnName;
    }
}
