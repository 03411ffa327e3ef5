// Stand-in for TakePhoto (com.jph.takephoto.permission): the stand-in asks for no permission, so every call runs at once.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.TContextWrap;

import java.lang.reflect.Method;

public class PermissionManager {

    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        return TPermissionType.NOT_NEED;
    }
}
