// Stand-in for the TakePhoto library (org.devio.takephoto): asked before each TakePhoto call whether its permission is there.
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
