// Stand-in for the TakePhoto library under its older package (com.jph.takephoto): the photos handed back by one pick.
package com.jph.takephoto.model;

public class TResult extends org.devio.takephoto.model.TResult {
    /** The same photos under this package's type. */
    public static TResult from(org.devio.takephoto.model.TResult result) {
        TResult copy = new TResult();
        copy.setImages(result.getImages());
        return copy;
    }
}
