/*
 * Holds the custom Android permission names the app uses as string constants in a nested class;
 * neither class keeps any state, and both constructors are empty.
 */
package com.ralnolio.familyhealth;

public final class Manifest
{

    public static final class permission
    {

        public static final String C2D_MESSAGE_PERMISSION = "com.ralnolio.yjkapp.permission.C2D_MESSAGE";
        public static final String GETUI_SERVICE_PERMISSION = "getui.permission.GetuiService.com.yjk.yjkapp";
        public static final String MESSAGE_PERMISSION = "com.ralnolio.yjkapp.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.ralnolio.yjkapp.permission.MIPUSH_RECEIVE";

        public permission()
        {
        }
    }


    public Manifest()
    {
    }
}
