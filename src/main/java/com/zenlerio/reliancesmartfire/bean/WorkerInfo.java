/*
 * Serializable worker entry with a uuid, a name and an isAdd flag.
 */
package com.zenlerio.reliancesmartfire.bean;

import java.io.Serializable;

public class WorkerInfo implements Serializable {
    public String worker_uuid;
    public String name;
    public boolean isAdd;
}
