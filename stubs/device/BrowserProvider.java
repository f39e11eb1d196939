package device;

/**
 * Stand-in for the browser's bookmarks provider (authority "browser"): its bookmarks table, with
 * the columns that the app reads.
 */
public class BrowserProvider extends TableProvider {
	public static final String AUTHORITY = "browser";

	public BrowserProvider() {
		super("bookmarks", "_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, "
				+ "bookmark INTEGER DEFAULT 1, created INTEGER");
	}
}
