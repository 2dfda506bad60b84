/*
 * Plain holder for one image load request: the source url, an image type string, the callback to
 * notify, and which cached variant to use. Nothing here checks or fills these fields.
 */
package com.brinonia.wujilock.imageloader;

/**
 * LoadImage 的一次加载任务：图片地址、图片类型、回调和缓存类型（nomal_bmp/round_bmp/conor_round_bmp）
 */
public class ImageInfo {
	private String url;
	private String imageType;
	private LoadImage.ImageCallback imageCallBack;
	private String casheType;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageType() {
		return imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public LoadImage.ImageCallback getImageCallBack() {
		return imageCallBack;
	}

	public void setImageCallBack(LoadImage.ImageCallback imageCallBack) {
		this.imageCallBack = imageCallBack;
	}

	public String getCasheType() {
		return casheType;
	}

	public void setCasheType(String casheType) {
		this.casheType = casheType;
	}
}
