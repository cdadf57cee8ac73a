/*
 * One search result; only its name is read, to list it on screen.
 */
package com.welvovo.wangl.common.vo;

public class ScenicSpot {

    private String name;

    public String getName() {
        return name;
    }
}
