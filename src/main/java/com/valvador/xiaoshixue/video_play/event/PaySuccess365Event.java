/*
 * Empty class with no fields; an instance carries only its type.
 */
package com.valvador.xiaoshixue.video_play.event;

public class PaySuccess365Event {
}
