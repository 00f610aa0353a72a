package com.galdarix.uhome.mesh.bridge;

/**
 * Vendor model access of the mesh stack: register a vendor model and send it data.
 */
public interface IVendorModel {

    int registerVendorModel(int elementAddress, int modelId, IVendorModelCallback callback);

    int sendVendorData(int unicast, int keyIndex, byte[] frameData, int opCode);
}
