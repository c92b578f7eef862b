/*
 * Ad lifecycle stages; getValue gives the lowercase string sent as advEvent.
 */
package com.EvmeNex.crazyFit2.adv;

public enum AdvEventType{
    REQUEST("request"),
    SHOW("show"),
    CLICK("click"),
    COMPLETE("complete");

    private String value;

    public String getValue() {
        return value;
    }

    AdvEventType(String value){
        this.value=value;
    }

}
