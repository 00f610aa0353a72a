/*
 * Declares a public class with no fields or methods.
 */
package com.galdarix.uhome.selfservicesupermarket.util;

public class XPieChart {
}
