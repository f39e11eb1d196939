package com.jalneren.smartpadlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

 /**
  * Opens "launcher.db" at schema version 1. onCreate builds every table, seeds the trigger
  * catalogue and sets up the Launch profile.
  */
 class DatabaseHelper extends SQLiteOpenHelper {
	
	private boolean isUpgraded = false;  /* set once the schema has been created or upgraded on this instance */
	private String packageName;   /* package stored with the Add Item trigger and the Launch application */
	DatabaseHelper(Context context) {
		  super(context, "launcher.db",null,1);
		  packageName = context.getPackageName();
		}

		/**
		 * Returns the _id of the named profile. If the profile is missing, it creates it, then
		 * adds one disabled profile_trigger row for each row now in trigger. If the profile
		 * already has any profile_trigger rows, nothing is added. The trigger table must be filled
		 * first, because the rows are copied from it at call time.
		 */
		public static int CreateProfileTriggers(SQLiteDatabase db, String profile_name) {
		  // The escaped form is both searched for and stored, so later calls with the same raw
		  // name match. "Launch" contains none of the escaped characters and is stored as is.
		  profile_name = fixSQLchars(profile_name);	
		  Cursor c = db.rawQuery("SELECT profile._id FROM profile, profile_trigger " +
	        		"where profile._id = profile_trigger.profile_id and profile.name = ?",new String[] {profile_name});
		  // No joined rows means the profile is missing or has no triggers yet.
		  if (c.getCount()<=0)
		  {
		    int profile_id;	  
			c.close();
			c = db.rawQuery("SELECT _id FROM profile where name = ?",new String[] {profile_name});
			if (c.getCount()<1)
			{
			 c.close();
			 db.execSQL("INSERT INTO profile (name) VALUES (?);",new Object[] {profile_name});
			 // last_insert_rowid() is per connection, so this reads the _id of the INSERT just
			 // above on this db.
			 c = db.rawQuery("SELECT last_insert_rowid()",null);
			 c.moveToFirst();
			 profile_id = c.getInt(0);
			 c.close();
			}
			else
			{
			 c.moveToFirst();
			 profile_id = c.getInt(0);
			 c.close();
			}

	        // The inserts are collected and only run after the trigger cursor is closed, so no
	        // write happens while it is open.
	        ArrayList<String> cmds = new ArrayList<String>();
		
	        c = db.rawQuery("SELECT trigger._id FROM trigger",null);
	        c.moveToFirst();
	        // On an empty trigger table the position and the count are both 0, so no rows are
	        // queued.
	        while (c.getPosition()<c.getCount())
	        {
	          int trigger_id = c.getInt(0);
	          cmds.add("INSERT INTO profile_trigger " +
	        			"(profile_id,trigger_id,value,enabled) VALUES ("+profile_id+","+trigger_id+",NULL,0);");
	          c.moveToNext();
	        }
	        c.close();

	        for (int i=0;i<cmds.size();i++)
			  db.execSQL(cmds.get(i));
			
	        return profile_id;
		  }
		  else
		  {
	    	// The profile already has triggers, so the first matching _id is returned and no rows
	    	// are added.
	    	c.moveToFirst();
	    	int ret = c.getInt(0);
			c.close();
	    	return ret;
		  }
		}

		// create the various tables as needed    
		@Override
		public void onCreate(SQLiteDatabase db) {
		  // This is set first so that a later onUpgrade on this same instance skips its work.
		  isUpgraded = true;
		  
		  int Launch_id;
		  // profiles - profile_id (unique), name (of profile)
		  db.execSQL("CREATE TABLE profile " +
			         "(_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT);");

		  // profile_trigger table maps triggers to profiles
		  // profile_id (the id of the table profile), trigger_id (the id of the table trigger), value (currently applied trigger, empty if unset)
		  // enabled (if the trigger is enabled for the profile or not)
		  db.execSQL("CREATE TABLE profile_trigger " +
			         "(_id INTEGER PRIMARY KEY AUTOINCREMENT,profile_id INTEGER,trigger_id INTEGER,value TEXT,enabled INTEGER);");
		  
		  // profile_contact table maps contacts to profiles
		  // profile_id (the id of the table profile), people_id (the id of the contact)
		  db.execSQL("CREATE TABLE profile_contact " +
		             "(profile_id INTEGER,people_id INTEGER);");

		  // profile_application table maps applications to profiles
		  // profile_id (the id of the table profile), package (the same as android package), class (the same as android class)
		  db.execSQL("CREATE TABLE profile_application " +
	                 "(profile_id INTEGER,package TEXT,class TEXT);");
		  
		  // profile_website table maps websites to profiles
		  // profile_id (the id of the table profile), website_id (the id of the website)
		  db.execSQL("CREATE TABLE profile_website " +
	                 "(profile_id INTEGER,website_id INTEGER);");
		  
		  // trigger table is the list of "triggers" - things that can be turned on & off using this app
		  // _id, the various parts to parse out title&icon&launch target, an optional view and the display order
		  db.execSQL("CREATE TABLE trigger (_id INTEGER PRIMARY KEY," +
				     "name TEXT,description TEXT,picture INTEGER,optiontitle TEXT,view INTEGER," +
				     "package TEXT,class TEXT,ordernum INTEGER DEFAULT 0);" );	  
		  // Trigger _id values are fixed because triggeroption, profile_trigger, onCreate and
		  // onUpgrade refer to them by number. ordernum gives the display order, and triggers 4
		  // and 10 both use 60.
		  db.execSQL("INSERT INTO trigger (_id,name,description,picture,optiontitle,view,ordernum) VALUES " +
			       "(1,'Bluetooth','Toggle Bluetooth radio On/Off.',"+R.drawable.bluetooth+",'Toggle Bluetooth',NULL,10);");
		  db.execSQL("INSERT INTO trigger (_id,name,description,picture,optiontitle,view,ordernum) VALUES " +
			       "(3,'Ringer Mode','Toggle Ringer Normal/Vibrate.',"+R.drawable.volume+",'Toggle Ringer / Vibrate',NULL,30);");
		  db.execSQL("INSERT INTO trigger (_id,name,description,picture,optiontitle,view,ordernum) VALUES " +
			       "(4,'Wireless','Toggle WiFi radio On/Off.',"+R.drawable.wifi+",'Toggle Wifi',NULL,60);");
		  db.execSQL("INSERT INTO trigger (_id,name,description,picture,optiontitle,view,ordernum) VALUES " +
			       "(5,'Data Sync','Toggle Data Sync On/Off.',"+R.drawable.datasync+",'Toggle Data Sync',NULL,40);");
		  // Range triggers store R.layout.range in view. Their two triggeroption rows give the
		  // ends of the range.
		  db.execSQL("INSERT INTO trigger (_id,name,description,picture,optiontitle,view,ordernum) VALUES " +
			       "(7,'Brightness','Set Backlight Brightness Level.',"+R.drawable.brightness+
			       ",'Select Brightness Level',"+R.layout.range+",50);");
		  db.execSQL("INSERT INTO trigger (_id,name,description,picture,optiontitle,view,ordernum) VALUES " +
			       "(8,'Media Volume','Set Media Volume Level.',"+R.drawable.mediavolume+
			       ",'Select Volume Level',"+R.layout.range+",70);");
		  db.execSQL("INSERT INTO trigger (_id,name,description,picture,optiontitle,view,ordernum) VALUES " +
			       "(9,'Ringer Volume','Set Ringer Volume Level.',"+R.drawable.ringervolume+
			       ",'Select Volume Level',"+R.layout.range+",80);");
		  // Add Item is _id 0 with ordernum -1, so it sorts ahead of every other trigger.
		  // Class.toString() yields "class " plus the full name, and the replace leaves only the
		  // full class name.
		  db.execSQL("INSERT INTO trigger (_id,name,description,picture,optiontitle,view,package,class,ordernum) VALUES "+
				  "(0,'Add Item','',"+R.drawable.add+",'',NULL,'"+
				  packageName+"','"+Toggles.class.toString().replace("class ","")+"',-1);");
		  // GPS and 3G open the matching system settings screens
		  db.execSQL("INSERT INTO trigger (_id,name,description,picture,optiontitle,view,package,class,ordernum) VALUES " +
			       "(2,'GPS Signal','Toggle GPS On/Off.',"+R.drawable.gps+",'Toggle GPS',NULL,'com.android.settings','com.android.settings.SecuritySettings',20);");
		  db.execSQL("INSERT INTO trigger (_id,name,description,picture,optiontitle,view,package,class,ordernum) VALUES " +
			       "(10,'3G','Toggle 3G On/Off.',"+R.drawable.i3g+",'Toggle 3G',NULL,'com.android.phone','com.android.phone.Settings',60);");		  
		  
		  // triggeroption - stores possible states (On/Off, Low/High, etc) for each trigger type
		  // trigger_id (the id of the table trigger), name (displayed name for the particular value),value (real value)
		  db.execSQL("CREATE TABLE triggeroption (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"trigger_id INTEGER,name TEXT,value TEXT);");

			  // Bluetooth
			  db.execSQL("INSERT INTO triggeroption (trigger_id,name,value) VALUES " +
			             "(1,'On','1');");
			  db.execSQL("INSERT INTO triggeroption (trigger_id,name,value) VALUES " +
		                 "(1,'Off','0');");
	    
			  // Ringer Mode
			  db.execSQL("INSERT INTO triggeroption (trigger_id,name,value) VALUES " +
		                 "(3,'Normal','2');");
			  db.execSQL("INSERT INTO triggeroption (trigger_id,name,value) VALUES " +
		                 "(3,'Vibrate','1');");
			  db.execSQL("INSERT INTO triggeroption (trigger_id,name,value) VALUES " +
		                 "(3,'Silent','0');");
	    
			  // Wireless
			  db.execSQL("INSERT INTO triggeroption (trigger_id,name,value) VALUES " +
		                 "(4,'On','1');");
			  db.execSQL("INSERT INTO triggeroption (trigger_id,name,value) VALUES " +
		                 "(4,'Off','0');");
	    
			  // Data Sync
			  db.execSQL("INSERT INTO triggeroption (trigger_id,name,value) VALUES " +
		                 "(5,'On','1');");
			  db.execSQL("INSERT INTO triggeroption (trigger_id,name,value) VALUES " +
		                 "(5,'Off','0');");
	    
			  // Brightness range
			  db.execSQL("INSERT INTO triggeroption (trigger_id,name,value) VALUES " +
		                 "(7,'Adjust the level of Brightness:','0');");
			  // Each range trigger has two rows with the same name: 0 and an upper bound (255 for
			  // brightness, 15 for media volume, 7 for ringer volume).
			  db.execSQL("INSERT INTO triggeroption (trigger_id,name,value) VALUES " +
		                 "(7,'Adjust the level of Brightness:','255');");
	    
			  // Media Volume range
		      db.execSQL("INSERT INTO triggeroption (trigger_id,name,value) VALUES " +
	                 "(8,'Adjust the Media Volume level:','0');");
		      db.execSQL("INSERT INTO triggeroption (trigger_id,name,value) VALUES " +
	                 "(8,'Adjust the Media Volume level:','15');");
	    
			  // Ringer Volume range
		      db.execSQL("INSERT INTO triggeroption (trigger_id,name,value) VALUES " +
	                 "(9,'Adjust the Ringer Volume level:','0');");
		      db.execSQL("INSERT INTO triggeroption (trigger_id,name,value) VALUES " +
	                 "(9,'Adjust the Ringer Volume level:','7');");
	    
	    // settings to store a few parameters. Launch_id contains the profile_id of the Launch profile
	    Launch_id = CreateProfileTriggers(db,"Launch");
	    db.execSQL("CREATE TABLE settings (Launch_id INTEGER);");
	    // settings holds a single row. The int id is concatenated directly into the SQL.
	    db.execSQL("INSERT INTO settings (Launch_id) VALUES ("+Launch_id+");");
	    
	    // initialize so that Launch profile will have a fake website and contact set up
	    db.execSQL("INSERT INTO profile_website (profile_id,website_id) VALUES ( "+Launch_id+" ,0);");
	    db.execSQL("INSERT INTO profile_contact (profile_id,people_id) VALUES ( "+Launch_id+" ,0);");
	    
	    // enable the Add Item trigger for the Launch profile
	    db.execSQL("UPDATE profile_trigger SET enabled = 1 WHERE profile_id = "+Launch_id+" AND trigger_id = 0;");

	    // register the loading activity as the Launch profile's application
	    db.execSQL("INSERT INTO profile_application (profile_id,package,class) VALUES ( "+Launch_id+" ,'"+
	    		packageName+"','"+loadingActivity.class.toString().replace("class ","")+"');");
	    
		}
		
		// versions below 1 are dropped and recreated; afterwards the trigger icons are refreshed
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (!isUpgraded)  /* skip when onCreate() already ran on this instance */
			{
				
			  if(oldVersion<1) /* if oldVersion < 1 then drop and recreate, otherwise only update */ 
			  {
                 db.execSQL("DROP TABLE IF EXISTS settings;");
                 db.execSQL("DROP TABLE IF EXISTS profile;");
                 db.execSQL("DROP TABLE IF EXISTS profile_trigger;");
                 db.execSQL("DROP TABLE IF EXISTS profile_contact;");
                 db.execSQL("DROP TABLE IF EXISTS profile_application;");
                 db.execSQL("DROP TABLE IF EXISTS profile_website;");
		         db.execSQL("DROP TABLE IF EXISTS trigger;");
                 db.execSQL("DROP TABLE IF EXISTS triggeroption;");
                 onCreate(db);
			  }	
			  
			 // These updates run on every upgrade that reaches here, including right after the
			 // recreate above. They overwrite the stored picture of each seeded trigger id.
			 db.execSQL("UPDATE trigger SET picture = "+R.drawable.add+" where _id = 0;");
			 db.execSQL("UPDATE trigger SET picture = "+R.drawable.bluetooth+" where _id = 1;");
			 db.execSQL("UPDATE trigger SET picture = "+R.drawable.gps+" where _id = 2;");
			 db.execSQL("UPDATE trigger SET picture = "+R.drawable.ringer+" where _id = 3;");
			 db.execSQL("UPDATE trigger SET picture = "+R.drawable.wifi+" where _id = 4;");
			 db.execSQL("UPDATE trigger SET picture = "+R.drawable.datasync+" where _id = 5;");
			 db.execSQL("UPDATE trigger SET picture = "+R.drawable.brightness+" where _id = 7;");
			 db.execSQL("UPDATE trigger SET picture = "+R.drawable.mediavolume+" where _id = 8;");
			 db.execSQL("UPDATE trigger SET picture = "+R.drawable.ringervolume+" where _id = 9;");
			 db.execSQL("UPDATE trigger SET picture = "+R.drawable.i3g+" where _id = 10;");
			 // Marks this instance so that a repeated onUpgrade call does nothing.
			 isUpgraded = true;
		}
		}
		
		/**
		 * Backslashes are escaped first, so the backslashes added for the other characters are not
		 * doubled. For example, "a_b" becomes "a\_b" and "it's" becomes "it\'s". A null argument
		 * throws NullPointerException.
		 */
		public static String fixSQLchars(String data)
		{
		    return data.replace("\\", "\\\\").
		                replace("'","\\'").
		                replace("\"","\\\"").
		                replace("_", "\\_").
		                replace(".", "\\.").
		                replace("%", "\\%");
		}

		
}
