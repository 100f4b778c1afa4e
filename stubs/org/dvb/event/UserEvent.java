// Stand-in for the BD-J platform class org.dvb.event.UserEvent: a remote control key the application asked for.
package org.dvb.event;

import java.util.EventObject;

public class UserEvent extends EventObject {
    public static final int UEF_KEY_EVENT = 1;
    private int type;
    private int code;

    public UserEvent(Object source, int family, int type, int code, int modifiers, long when) {
        super(source);
        this.type = type;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }
}
