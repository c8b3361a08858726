/*
 * Plain holder carrying a single file path, set by its constructor.
 */
package com.zenlerio.reliancesmartfire.model.eventbus;

public class DeleteVideoEvent {

    public String path;

    public DeleteVideoEvent(String path) {
        this.path = path;
    }
}
