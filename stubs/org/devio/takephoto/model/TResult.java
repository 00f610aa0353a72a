// Stand-in for the TakePhoto library (org.devio.takephoto): the photos handed back by one pick.
package org.devio.takephoto.model;

import java.util.ArrayList;
import java.util.List;

public class TResult {
    private List<TImage> images = new ArrayList<>();

    public static TResult of(TImage image) {
        TResult result = new TResult();
        result.setImage(image);
        return result;
    }

    public List<TImage> getImages() {
        return images;
    }

    public void setImages(List<TImage> images) {
        this.images = images;
    }

    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }

    public void setImage(TImage image) {
        images = new ArrayList<>();
        images.add(image);
    }
}
