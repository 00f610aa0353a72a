/*
 * Empty marker interface that the model singletons implement; it declares no methods.
 */
package com.zalbelix.biz.cp.cloudservermodel.model;

public interface IModel {
}
