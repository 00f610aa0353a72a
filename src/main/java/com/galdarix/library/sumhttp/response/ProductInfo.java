/*
 * Mutable holder for a product code, three type codes and an isRequesting flag. No method derives
 * one field from another and nothing is validated, so each value is only what a setter last
 * stored.
 */
package com.galdarix.library.sumhttp.response;

public class ProductInfo {
    private String productCode;
    private String typeId;
    private String appTypeCode;
    private String midTypeCode;
    /**
     * Plain boolean with no synchronization; it starts false and changes only through
     * setRequesting.
     */
    private boolean isRequesting;

    public String getAppTypeCode() {
        return appTypeCode;
    }

    public String getMidTypeCode() {
        return midTypeCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getTypeId() {
        return typeId;
    }

    public boolean isRequesting() {
        return isRequesting;
    }

    public void setAppTypeCode(String appTypeCode) {
        this.appTypeCode = appTypeCode;
    }

    public void setMidTypeCode(String midTypeCode) {
        this.midTypeCode = midTypeCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setRequesting(boolean requesting) {
        isRequesting = requesting;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Prints all five fields. Strings appear quoted, so a null code shows as 'null', while the
     * flag prints bare as true or false.
     */
    @Override
    public String toString() {
        return "ProductInfo{" +
                "productCode='" + productCode + '\'' +
                ", typeId='" + typeId + '\'' +
                ", appTypeCode='" + appTypeCode + '\'' +
                ", midTypeCode='" + midTypeCode + '\'' +
                ", isRequesting=" + isRequesting +
                '}';
    }
}
