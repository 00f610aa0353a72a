// Stand-in for the TakePhoto library under its older package (com.jph.takephoto): the org.devio.takephoto TakePhoto, with a listener of this package's result.
package com.jph.takephoto.app;

import com.jph.takephoto.model.TResult;

public interface TakePhoto extends org.devio.takephoto.app.TakePhoto {
    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
