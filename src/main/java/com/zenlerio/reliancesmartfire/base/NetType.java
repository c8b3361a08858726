package com.zenlerio.reliancesmartfire.base;

/**
 * Kinds of network that NetworkUtil.checkNet tells apart.
 */
public enum NetType {
    TYPE_NONE, TYPE_WIFI, TYPE_2G, TYPE_3G_OR_OTHERS, TYPE_UNKNOWN
}
