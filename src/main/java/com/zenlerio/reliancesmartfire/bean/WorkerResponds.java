/*
 * Holds the list of WorkerInfo entries carried by one response.
 */
package com.zenlerio.reliancesmartfire.bean;

import java.util.List;

public class WorkerResponds {
    public List<WorkerInfo> worker_list;
}
