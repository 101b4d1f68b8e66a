package com.valvador.xiaoshixue.main.modules.home.model;

/**
 * 关注专栏model
 */
public class ColumnModel{
    /**专栏id*/
    private String columnId;
    /** 专栏名称*/
    private String columnName;
    /** 专栏类型*/
    private String columnType;
    /** 备注（简介）*/
    private String remark;
}
