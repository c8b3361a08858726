package com.zenlerio.reliancesmartfire.common.utils;

/**
 * Marks a class that obfuscation keeps as it is.
 */
public @interface NotProguard {
}
