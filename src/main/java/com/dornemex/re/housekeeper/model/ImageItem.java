package com.dornemex.re.housekeeper.model;

/**
 * A picture picked or taken: imagePath is its file, imgUrl its address once uploaded, thumbnailPath
 * a small copy.
 */
public class ImageItem extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public String imageId = "";
    public String thumbnailPath = "";
    public String imagePath = "";
    public String imgUrl = "";
    public boolean isSelected;
}
