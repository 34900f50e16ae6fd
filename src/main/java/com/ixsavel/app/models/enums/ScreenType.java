/*
 * Enum of screen kinds, each tagged with an int code. It offers a static lookup from code to
 * constant and a helper that lists constant names in declaration order.
 */
package com.ixsavel.app.models.enums;

import java.util.HashMap;
import java.util.Map;

public enum ScreenType {
    Album(1),
    RelatedNews(2)
    ;

    private static Map<Integer, ScreenType> map = new HashMap<Integer, ScreenType>();

    static {
        for (ScreenType mode : ScreenType.values()) {
            map.put(mode.value, mode);
        }
    }

    private int value;

    ScreenType(int val) {
        this.value = val;
    }

    /**
     * Looks the code up in the map filled by the static block; an unknown code such as 3 returns
     * null.
     */
    public static ScreenType valueOf(int mode){
        return map.get(mode);
    }

    public int getValue(){
        return this.value;
    }

    public static String[] names() {
        ScreenType[] modes = ScreenType.values();
        String[] names = new String[modes.length];

        for (int i = 0; i < modes.length; i++) {
            names[i] = modes[i].name();
        }

        return names;
    }

}
