// Stand-in for ImagePicker's image record (com.lzy.imagepicker.bean.ImageItem), written from the app's
// calls: one picked image, its file path first. Two items are equal when their paths are.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageItem)) {
            return false;
        }
        String other = ((ImageItem) o).path;
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
