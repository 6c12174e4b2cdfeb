/*
 * Groups a list of ImageFile children with a flag that marks the group as excluded from media; the
 * flag is false until set.
 */
package com.calroro.ubuntu.model;

import java.util.List;

public class MediaGroup {
    private List<ImageFile> children;
    private boolean isExcludeFromMedia = false;

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getChildren.
     */
    public MediaGroup(List<ImageFile> children) {
        this.children = children;
    }

    public List<ImageFile> getChildren() {
        return children;
    }

    public boolean isExcludeFromMedia() {
        return isExcludeFromMedia;
    }

    public void setChildren(List<ImageFile> children) {
        this.children = children;
    }

    public void setExcludeFromMedia(boolean isExcludeFromMedia) {
        this.isExcludeFromMedia = isExcludeFromMedia;
    }
}
