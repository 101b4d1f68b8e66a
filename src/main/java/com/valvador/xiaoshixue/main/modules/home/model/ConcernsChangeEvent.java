/*
 * Event that carries an optional care type string; the no-argument constructor leaves it null.
 */
package com.valvador.xiaoshixue.main.modules.home.model;

public class ConcernsChangeEvent {
    private String careType;
    public ConcernsChangeEvent() {
    }

    public ConcernsChangeEvent(String careType) {
        this.careType = careType;
    }

    public String getCareType() {
        return careType;
    }
}
