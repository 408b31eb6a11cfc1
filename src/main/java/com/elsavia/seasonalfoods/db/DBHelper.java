package com.elsavia.seasonalfoods.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Schema version 1 with empty onCreate and onUpgrade. Tables come from the file
 * CopyDataBaseFromAsset copies out of assets.
 */
public class DBHelper extends SQLiteOpenHelper {

	public final static String DATABASE_NAME = "OnlineFoodDB.db";
	Context ctx;
	public String DATABASE_PATH;
	private SQLiteDatabase db;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
		this.ctx = context;
		DATABASE_PATH = ctx.getFilesDir().getPath();
		// Turns the files dir into the databases dir, e.g. "/data/data/pkg/files" becomes
		// "/data/data/pkg/databases/". replace drops every "files" in the path.
		DATABASE_PATH = DATABASE_PATH.replace("files", "") + "databases/";
	}

	public void onCreate(SQLiteDatabase sqLiteDatabase) {
	}

	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
	}

	public void CopyDataBaseFromAsset() throws IOException {

		boolean dbExist = checkDataBase();
		// Copies only when no file exists at the path, so an existing database is never
		// overwritten.
		if (dbExist == false) {
			// Open your local db as the input stream
			InputStream myInput = ctx.getAssets().open(DATABASE_NAME);

			Log.e("sample", "Starting copying");

			// Path of the destination db file
			String outFileName = DATABASE_PATH + DATABASE_NAME;

			// Make sure the databases directory exists
			File databaseFile = new File(DATABASE_PATH);
			if (!databaseFile.exists()) {
				databaseFile.mkdirs();
			}

			// The bytes go to a temporary file that takes the database's name only once the copy
			// is complete, so a copy cut short leaves no file at outFileName and is tried again.
			File tempFile = new File(outFileName + ".tmp");
			OutputStream myOutput = null;
			try {
				myOutput = new FileOutputStream(tempFile);

				// transfer bytes from the input file to the output file
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at end of stream. Data moves in chunks of up to 1024 bytes.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}

				myOutput.flush();
			} finally {
				// Close the streams, also when the copy fails
				if (myOutput != null) {
					myOutput.close();
				}
				myInput.close();
			}
			if (!tempFile.renameTo(new File(outFileName))) {
				throw new IOException("Could not rename " + tempFile + " to " + outFileName);
			}

			Log.e("sample", "Copying DB Completed");

		} else {
			System.out.println("dataBaseFileExists..........");
		}
	}

	// Open the database, so we can query it
	public void openDataBase() throws SQLException {

		String mPath = DATABASE_PATH + DATABASE_NAME;
		db = SQLiteDatabase.openOrCreateDatabase(mPath, null);

	}

	public boolean checkDataBase() {
		File file = new File(DATABASE_PATH + DATABASE_NAME);
		return file.exists();
	}

}
