package cn.albevex.util.photo.two;

/**
 * One image folder of the media store: its id, its name and the path of its newest image (the
 * cover). Two buckets are equal when their ids are.
 */
public class Bucket {
	public final int id;
	public final String name;
	public final String path;

	public Bucket(int id, String name, String path) {
		this.id = id;
		this.name = name;
		this.path = path;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Bucket && ((Bucket) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
