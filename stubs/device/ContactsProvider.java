package device;

/**
 * Stand-in for the phone's contacts provider (authority "contacts"): its people table, with the
 * columns that the app's Contacts.CONTACTS_PROJECTION reads.
 */
public class ContactsProvider extends TableProvider {
	public static final String AUTHORITY = "contacts";

	public ContactsProvider() {
		super("people", "_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT, type INTEGER, "
				+ "label TEXT, starred INTEGER DEFAULT 0, primary_phone INTEGER, primary_email INTEGER");
	}
}
