/*
 * A fake contacts provider holding one contact. A query by that contact's URI returns its id and
 * name, and a phone query whose first argument is that id returns its number. The write and type
 * methods do nothing.
 */
package com.vellalor.client.errand;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/** The phone's address book, as the contacts provider answers the pickers' two queries. */
public class Contacts extends ContentProvider {
    static final String ID = "7", NAME = "赵女士", NUMBER = "+86 139-1234-5678";

    /**
     * The content URI of the single contact, which a pick result hands to the form.
     */
    static Uri contact() {
        return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, ID);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (uri.equals(contact())) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            c.addRow(new Object[]{ID, NAME});
            return c;
        }
        // Every other query gets an empty cursor with the phone columns; a row is added only for
        // the phone table filtered by this contact's id.
        MatrixCursor c = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.NUMBER});
        if (uri.equals(Phone.CONTENT_URI) && args != null && ID.equals(args[0])) {
            c.addRow(new Object[]{ID, NUMBER});
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
