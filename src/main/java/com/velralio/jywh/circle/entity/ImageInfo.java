package com.velralio.jywh.circle.entity;

/**
 * 图片信息（imageInfo 接口，无调用方读取其内容）
 */
public class ImageInfo {
}
