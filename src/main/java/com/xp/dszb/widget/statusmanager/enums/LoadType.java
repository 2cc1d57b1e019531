package com.xp.dszb.widget.statusmanager.enums;

/**
 * Which load-failure state a {@link com.xp.dszb.widget.statusmanager.annotation.ViewClick} method
 * handles: the empty page, the error page, or both of them.
 */
public enum LoadType {
    EMPTY,
    ERROR,
    BOTH
}
