/*
 * Plain data holder pairing an album name and photo count with its ImageItem list.
 */
package com.rentebex.common.uppic;

import java.util.List;

public class ImageBucket {
    public int count = 0;    // 相册内照片数量
    public String bucketName;  // 相册名

    public List<ImageItem> imageList;

}
