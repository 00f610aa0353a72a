// Stand-in for the TakePhoto library under its older package (com.jph.takephoto): how far a photo is shrunk (the org.devio.takephoto config).
package com.jph.takephoto.compress;

public class CompressConfig extends org.devio.takephoto.compress.CompressConfig {
    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
