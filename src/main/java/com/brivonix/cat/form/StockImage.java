package com.brivonix.cat.form;

/**
 * One stock image listed in stockimages.properties: the image path (the property key) and, from
 * the comma separated value, its display name, width, height and image type.
 */
public class StockImage {

	/**
	 * Image formats a stock image entry may name as its fourth value.
	 */
	public enum ImageType {
		/**
		 * JPG and JPEG are separate constants, so an entry's type keeps the spelling it was listed
		 * with.
		 */
		PNG, GIF, JPG, JPEG, BMP, SVG, ICO
	}

	/**
	 * The property key of the entry.
	 */
	private String path;
	private String name;
	/**
	 * Width and height are ints and read 0 until set.
	 */
	private int width;
	private int height;
	private ImageType type;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public ImageType getType() {
		return type;
	}

	public void setType(ImageType type) {
		this.type = type;
	}
}
