package com.galdarix.uhome.mesh.util;

/**
 * Key and model id helpers of the mesh layer.
 */
public class KeyTools {

    private KeyTools() {
    }

    /**
     * A vendor model id as the mesh stack takes it: the model number in the upper 16 bits and the
     * company id in the lower 16. For example vendor 0x0929, model 1 gives 0x00010929.
     */
    public static int getVendorModelId(int vendorId, int modelId) {
        return (modelId << 16) | (vendorId & 0xFFFF);
    }
}
