/*
 * Holds one custom permission name as a constant for other code to reference.
 */
package com.xp.dszb;

/**
 * automatic generated
 */
public final class Manifest {
    public static final class permission {
        /**
         * 用户自定义的权限
         */
        public static final String dszb = "getui.permission.GetuiService.com.xp.dszb";
    }
}
