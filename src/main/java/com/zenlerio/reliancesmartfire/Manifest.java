/*
 * String constants naming three custom permissions, each prefixed with the application id and
 * grouped under a nested permission class for use from code.
 */
package com.zenlerio.reliancesmartfire;

public final class Manifest {
  public static final class permission {
    public static final String PROCESS_PUSH_MSG="com.zenlerio.reliancesmartfire.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER="com.zenlerio.reliancesmartfire.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER="com.zenlerio.reliancesmartfire.permission.PUSH_WRITE_PROVIDER";
  }
}
