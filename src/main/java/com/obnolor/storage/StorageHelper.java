/*
 * Keeps a per-user, per-camera folder tree under two roots: a device root whose /users folder
 * holds serialized lists, and an SD root whose /obnolor folder holds media. Every path is built by
 * plain string concatenation of a root, a work-folder constant, the user id and sometimes a camera
 * id, so an id containing '/' would produce a deeper path. Readers cast whatever
 * FileSystemObject.read returns and swap null for a fresh empty object, so callers always get a
 * usable value. Writers hand the whole object to FileSystemObject.write. Several getters create
 * missing folders as a side effect, and the save methods rely on those folders already existing.
 */
package com.obnolor.storage;

import android.content.Context;

import com.obnolor.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class StorageHelper {
	
	/**
	 * Each constant starts with '/', so it is appended directly to a root path or a user folder.
	 */
	private static final String SD_WORK_FOLDER = "/obnolor";
	private static final String DEV_WORK_FOLDER = "/users";
	/**
	 * Only the global settings file and the users list sit directly under the device /users
	 * folder; the camera and collection lists live one level deeper, in the user's folder.
	 */
	private static final String GLOBAL_FILE_NAME = "/global_ini.dat";
	private static final String USERS_FILE_NAME = "/users.dat";
	private static final String CAMERAS_FILE_NAME = "/cameras.dat";
	private static final String CAMERA_COVER_FILE_NAME = "/cover.dat";
	private static final String COLLECTIONS_FILE_NAME = "/collections.dat";
	
	public static void create_work_folder(String dev_path, String sd_path)
	{
		// Each root is checked before mkdir, so an existing folder is left as it is.
		if(!FileSystemObject.is_exist_file(sd_path + SD_WORK_FOLDER))
			FileSystemObject.mkdir(sd_path + SD_WORK_FOLDER);
		if(!FileSystemObject.is_exist_file(dev_path + DEV_WORK_FOLDER))
			FileSystemObject.mkdir(dev_path + DEV_WORK_FOLDER);
	}
	
	public static GLOBAL_INI_BEAN get_global_ini(String dev_folder)
	{
		// For dev_folder "/data/x" this reads "/data/x/users/global_ini.dat"; a null read yields
		// the defaults from the no-arg constructor.
		GLOBAL_INI_BEAN info = (GLOBAL_INI_BEAN) FileSystemObject.read(dev_folder + DEV_WORK_FOLDER + GLOBAL_FILE_NAME);
		if(info == null)
			info = new GLOBAL_INI_BEAN();
		return info;
	}
	
	public static void save_global_ini(GLOBAL_INI_BEAN global_ini, String dev_folder)
	{
		FileSystemObject.write(global_ini ,dev_folder + DEV_WORK_FOLDER + GLOBAL_FILE_NAME);
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<USER_INFO> get_users_list(String dev_folder)
	{
		// Only the cast to ArrayList is checked at run time; element types are erased, so a file
		// holding other element types fails later, where elements are used.
		ArrayList<USER_INFO> users = (ArrayList<USER_INFO>) FileSystemObject.read(dev_folder + DEV_WORK_FOLDER + USERS_FILE_NAME);
		if(users == null)
			users = new ArrayList<USER_INFO>();
		
		return users;
	}

	public static void save_users_list(ArrayList<USER_INFO> users_list, String dev_folder)
	{
		FileSystemObject.write(users_list, dev_folder + DEV_WORK_FOLDER + USERS_FILE_NAME);
	}
	
	/**
	 * Deletes the user's folder on both roots, the SD side through the Context overload. The list
	 * in users.dat is not touched, so the caller must drop the entry and call save_users_list
	 * itself.
	 */
	public static void remove_user(String user_id, String dev_folder, String sd_folder, Context context)
	{
		FileSystemObject.delete(sd_folder + SD_WORK_FOLDER + "/" + user_id, context);
		FileSystemObject.delete(dev_folder + DEV_WORK_FOLDER + "/" + user_id);
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<CAMERA_INFO> get_camera_list(String user_id, String dev_folder, String sd_folder)
	{
		// Creates the SD user folder and the device user folder even though only the device list
		// is read, so this call also sets up the user's folders.
		String folder = sd_folder + SD_WORK_FOLDER + "/" + user_id;
		if(!FileSystemObject.is_exist_file(folder))
		{
			FileSystemObject.mkdir(folder);
		}
		
		String user_path = dev_folder + DEV_WORK_FOLDER + "/" + user_id;
		if(!FileSystemObject.is_exist_file(user_path))
		{
			FileSystemObject.mkdir(user_path);
		}
		ArrayList<CAMERA_INFO> cameras = (ArrayList<CAMERA_INFO>) FileSystemObject.read(user_path + CAMERAS_FILE_NAME);
		if(cameras == null)
			cameras = new ArrayList<CAMERA_INFO>();
		
		return cameras;
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<Storage.COLLECTION_INFO> get_collections_list(String user_id, String dev_folder)
	{
		// Only the device user folder is created here; collections keep no SD-side data.
		String user_path = dev_folder + DEV_WORK_FOLDER + "/" + user_id;
		if(!FileSystemObject.is_exist_file(user_path))
		{
			FileSystemObject.mkdir(user_path);
		}
		ArrayList<Storage.COLLECTION_INFO> collections = (ArrayList<Storage.COLLECTION_INFO>) FileSystemObject.read(user_path + COLLECTIONS_FILE_NAME);
		if(collections == null)
			collections = new ArrayList<Storage.COLLECTION_INFO>();
		
		return collections;
	}
	
	public static void save_camera_list(String user_id, ArrayList<CAMERA_INFO> cameras, String dev_folder)
	{
		// No folder is created here; the user folder must already exist, which get_camera_list,
		// get_collections_list or add_camera ensure.
		FileSystemObject.write(cameras, dev_folder + DEV_WORK_FOLDER + "/" + user_id + CAMERAS_FILE_NAME);
	}
	
	public static void save_collections_list(String user_id, ArrayList<Storage.COLLECTION_INFO> collections, String dev_folder)
	{
		FileSystemObject.write(collections, dev_folder + DEV_WORK_FOLDER + "/" + user_id + COLLECTIONS_FILE_NAME);
	}
	
	public static void add_camera(String user_id, String camera_id, String dev_folder, String sd_folder)
	{
		// Trailing '/' here, unlike get_album_folder, but both name the same SD camera folder.
		String folder = sd_folder + SD_WORK_FOLDER + "/" + user_id + "/" + camera_id + "/";
		if(!FileSystemObject.is_exist_file(folder))
		{
			FileSystemObject.mkdir(folder);
		}
		folder = dev_folder + DEV_WORK_FOLDER + "/" + user_id + "/" + camera_id + "/";
		if(!FileSystemObject.is_exist_file(folder))
		{
			FileSystemObject.mkdir(folder);
		}
	}
	
	public static void remove_camera(String user_id, String camera_id, String dev_folder, String sd_folder, Context context)
	{
		String folder = sd_folder + SD_WORK_FOLDER + "/" + user_id + "/" + camera_id + "/";
		// Each side is checked before delete, so removing a camera that was never added does
		// nothing.
		if(FileSystemObject.is_exist_file(folder))
		{
			FileSystemObject.delete(folder, context);
		}

		folder = dev_folder + DEV_WORK_FOLDER + "/" + user_id + "/" + camera_id + "/";
		if(FileSystemObject.is_exist_file(folder))
		{
			FileSystemObject.delete(folder);
		}
	}
	
	public static String get_album_folder(String user_id, String camera_id, String folder)
	{
		// folder is the SD root; returns <root>/obnolor/<user>/<camera>, creating it if absent.
		String work_folder = folder + SD_WORK_FOLDER + "/" + user_id + "/" + camera_id;
		if(!FileSystemObject.is_exist_file(work_folder))
		{
			FileSystemObject.mkdir(work_folder);
		}
		
		return work_folder;
	}
	
	public static ArrayList<ALBUM_ITEM> get_local_records_list(String user_id, String camera_id, String folder)
	{
		ArrayList<ALBUM_ITEM> list = new ArrayList<ALBUM_ITEM>();
		
		String work_folder = folder + SD_WORK_FOLDER + "/" + user_id + "/" + camera_id;
		if(!FileSystemObject.is_exist_file(work_folder))
			return list;
		
		ArrayList<File> files = new ArrayList<File>();
		FileSystemObject.getFiles(files, work_folder);
		for(int i=0; i<files.size(); i++)
		{
			File file = files.get(i);
			// Skips directories, zero-length files and any name that is not digits, a dot and
			// three word characters, such as 14 digits followed by ".mp4".
			if(!file.isFile() || !file.getName().matches("^\\d*\\.\\w{3}$") || file.length() == 0)
				continue;
			String name = file.getName();
			ALBUM_ITEM item = new ALBUM_ITEM();
			// Only ".jpg" marks an image; every other accepted extension becomes a non-image
			// record.
			if(name.matches("^\\d*\\.jpg$"))
			{
				item.setImage(true);
			}
			else
			{
				item.setImage(false);
			}
			item.setSize(file.length());
			// file names start with a yyyyMMddHHmmss timestamp
			Date date = Tools.StrToDate(name.substring(0, 14));
			if(date != null)
				item.setDate(date);
			item.setPath(file.getAbsolutePath());
			// Each item is prepended, so the getFiles order is reversed: files a, b, c give c, b,
			// a.
			list.add(0, item);
		}
		
		return list;
	}
	
	public static void delete_local_records_list(String user_id, String camera_id, String folder, Context context)
	{
		String work_folder = folder + SD_WORK_FOLDER + "/" + user_id + "/" + camera_id;
		if(FileSystemObject.is_exist_file(work_folder))
			FileSystemObject.delete(work_folder, context);
		// The folder is recreated after deletion, so the album path stays valid but empty.
		FileSystemObject.mkdir(work_folder);
	}
	
	public static String get_alarm_folder(String user_id, String date, String camera_id, String folder)
	{
		// The ALARM folder is created before the date folder below it; for user "u1", camera "c1"
		// and date "d" the result is <root>/obnolor/u1/c1/ALARM/d.
		String work_folder = folder + SD_WORK_FOLDER + "/" + user_id + "/" + camera_id + "/ALARM";
		if(!FileSystemObject.is_exist_file(work_folder))
		{
			FileSystemObject.mkdir(work_folder);
		}
		work_folder = work_folder + "/" + date;
		if(!FileSystemObject.is_exist_file(work_folder))
		{
			FileSystemObject.mkdir(work_folder);
		}
		
		return work_folder;
	}
	
	public static void delete_alarm_folder(String user_id, String camera_id, String folder, Context context)
	{
		String work_folder = folder + SD_WORK_FOLDER + "/" + user_id + "/" + camera_id + "/ALARM";
		// Removes the whole ALARM folder, every date subfolder included.
		if(FileSystemObject.is_exist_file(work_folder))
			FileSystemObject.delete(work_folder, context);
	}

}
