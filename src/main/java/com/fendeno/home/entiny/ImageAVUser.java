/*
 * AVObject subclass carrying an avatar File in a public field, also reachable through getImage and
 * setImage.
 */
package com.fendeno.home.entiny;

import com.avos.avoscloud.AVObject;

import java.io.File;

/**
 * 设置实体用户类
 * 
 */
public class ImageAVUser extends AVObject {
	/**
	 * 头像文件
	 */
	public File Image;

	public File getImage() {
		return Image;
	}

	public void setImage(File srcImageFile) {
		this.Image = srcImageFile;
	}

}
