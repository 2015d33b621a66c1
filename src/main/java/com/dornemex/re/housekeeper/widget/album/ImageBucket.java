package com.dornemex.re.housekeeper.widget.album;

import com.dornemex.re.housekeeper.model.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A folder of pictures on the phone (a media bucket): its name and pictures.
 */
public class ImageBucket implements Serializable {
    private static final long serialVersionUID = 1L;

    public String bucketId = "";
    public String bucketName = "";
    public ArrayList<ImageItem> imageList = new ArrayList<>();
}
