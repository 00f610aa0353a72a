// Stand-in for the TakePhoto library (org.devio.takephoto): how a picked photo is cut: an aspect (width:height) and an output size.
package org.devio.takephoto.model;

import java.io.Serializable;

public class CropOptions implements Serializable {
    protected int aspectX;
    protected int aspectY;
    protected int outputX;
    protected int outputY;
    /**
     * No code in this stub reads this flag; in the library it chooses between the library's own
     * crop screen and another app's.
     */
    protected boolean withOwnCrop;

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setOutputX(int outputX) {
            options.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            options.outputY = outputY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
