package cn.albevex.util.photo.two;

/**
 * One image of the grid: its file path and whether it is chosen.
 */
public class ImageItem {
	public String path;
	public boolean selected;

	public ImageItem(String path, boolean selected) {
		this.path = path;
		this.selected = selected;
	}
}
