package com.rentebex.common.uppic;

/**
 * 相册中的一张照片。Only the element type of ImageBucket.imageList; nothing reads its members
 * yet.
 */
public class ImageItem {
}
