/*
 * Declares a public class with no members.
 */
package com.galdarix.uhome.selfservicesupermarket.adapter;

public class ShopAddEquipmentListAdapter1111 {

}
