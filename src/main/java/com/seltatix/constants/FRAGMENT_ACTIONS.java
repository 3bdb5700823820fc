/*
 * Action codes that fragments send to the host activity through OnActionPerformed.
 */
package com.seltatix.constants;

public class FRAGMENT_ACTIONS {

    public static final int GO_BACK = 0;
    public static final int SHOW_MENU = 1;
    
}
