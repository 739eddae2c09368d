package com.obnolor.storage;

import android.content.Context;
import android.graphics.Bitmap;

import com.obnolor.util.Tools;
import com.obnolor.webservice.WebService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class Storage {

	/**
	 * all storage data location
	 */
	private static String dev_path = "";
	/**
	 * dev_path and data_path stay empty until init fills them with the application files directory
	 * and FileSystemObject.getExternalPath(). Every StorageHelper call here takes one or both as
	 * its base folder.
	 */
	private static String data_path = "";
	
	
	/**
	 * application extra execute parameters
	 */
	private static GLOBAL_INI_BEAN global_ini = new GLOBAL_INI_BEAN();
	/**
	 * Push mode is kept inside global_ini, which init loads through StorageHelper.get_global_ini.
	 * set_push_mode writes the whole ini back after each change.
	 */
	public static enum PUSH_MODE {
		NEVER,IN_RUNNING,ALWAYS, 
	}
	
	/**
	 * all accounts information lists
	 */
	private static ArrayList<USER_INFO> user_list = new ArrayList<USER_INFO>();
	
	/**
	 * current/front account information
	 */
	private static String m_user_id = "";           	     // current account id,one of the above lists m_user_id member
	/**
	 * camera_list and collections_list always belong to m_user_id: set_current_user reloads them,
	 * and remove_user empties them when the removed account is the current one. The getters hand
	 * out these live lists, not copies.
	 */
	private static ArrayList<CAMERA_INFO> camera_list = new ArrayList<CAMERA_INFO>();	        // all cameras for current account
	private static ArrayList<COLLECTION_INFO> collections_list = new ArrayList<COLLECTION_INFO>();  // all camera groups for current account
	
	/**
	 * These are the user type codes that update_user checks. ACCOUNT_USER stores a name and
	 * password, the two third-party types store an open id and access token, and OFFLINE_USER
	 * stores neither.
	 */
	public static final int OFFLINE_USER = 0;
	public static final int ACCOUNT_USER = 1;
	public static final int QQ_USER = 2;
	public static final int FACEBOOK_USER = 3;
	
	/**
	 * This is non-null only after init. Nearly every method below returns early, or returns an
	 * empty value, while it is null, so init must run first.
	 */
	private static Context m_context = null;
	
	
	/**
	 * Loading happens only on the first call. Later calls just swap in the new context and keep
	 * the in-memory lists and settings, so calling init from several entry points neither reloads
	 * nor discards unsaved state.
	 */
	public static void init(Context context) {
		if(m_context == null){
			dev_path = context.getApplicationContext().getFilesDir().getAbsolutePath();
			data_path = FileSystemObject.getExternalPath();
			StorageHelper.create_work_folder(dev_path, data_path);
			user_list = StorageHelper.get_users_list(dev_path);
			global_ini = StorageHelper.get_global_ini(dev_path);
		}
		m_context = context;
	}
	
	/**
	 * Reads from global_ini without the init guard, so before init it reports whatever a freshly
	 * built GLOBAL_INI_BEAN holds.
	 */
	public static PUSH_MODE push_mode(){
		return global_ini.getPUSH_MODE();
	}
	
	/**
	 * Changes the in-memory setting first, then saves the whole ini under dev_path; before init,
	 * dev_path is still empty.
	 */
	public static void set_push_mode(PUSH_MODE pm){
		global_ini.setPUSH_MODE(pm);
		StorageHelper.save_global_ini(global_ini, dev_path);
	}
	
	public static boolean forbidden_with_mobile(){
		return global_ini.get_forbidden_with_mobile();
	}
	
	/**
	 * Follows the same write-through pattern as set_push_mode.
	 */
	public static void set_forbidden_with_mobile(boolean value){
		global_ini.set_forbidden_with_mobile(value);
		StorageHelper.save_global_ini(global_ini, dev_path);
	}
	
	/*************************************************USER************************************************/
	
	/**
	 * @return all accounts information list
	 */
	public static ArrayList<USER_INFO> get_users_info(){
		// Returns the live list, so callers see later reordering and removals made by update_user
		// and remove_user.
		return user_list;
	}
	
	/**
	 * Marks the given account as the only latest one and moves it to the end of the list, creating
	 * it if missing. Example: with list [A, B, C], updating B clears every latest flag, refreshes
	 * and flags B, removes it from index 1 and appends it, giving [A, C, B]. Updating a new D
	 * gives [A, B, C, D]. The list is saved in both cases.
	 */
	public static void update_user(String user_id, String user_name, String user_psw, int user_type, String alias){
		if(m_context == null) return;
		boolean is_found = false;
		int index = 0;
		// The loop visits every entry so that each latest flag is cleared, not just the ones
		// before the match.
		for(USER_INFO user : user_list){
			user.setLatest(false);
			if(user.getId().equals(user_id)){
				//reset the password or information,set this account latest is true ;
				index = user_list.indexOf(user);
				user.setUserType(user_type);
				user.setLatest(true);
				user.setAlias(alias);
				// user_name and user_psw are reused by type: name and password for ACCOUNT_USER,
				// open id and access token for the third-party types, and ignored otherwise.
				if(user_type == ACCOUNT_USER){
					user.setName(user_name);
					user.setPwd(user_psw);
				}
				else if(user_type == QQ_USER || user_type == FACEBOOK_USER){
					user.setOpenID(user_name);
					user.setAccessToken(user_psw);
				}
				is_found = true;
			}
		}
		//if this account does not exist, add it to the list; otherwise move it to the end
		if(!is_found){
			USER_INFO user = new USER_INFO();
			user.setId(user_id);
			user.setUserType(user_type);
			user.setLatest(true);
			user.setAlias(alias);
			if(user_type == ACCOUNT_USER){
				user.setName(user_name);
				user.setPwd(user_psw);
			}
			else if(user_type == QQ_USER || user_type == FACEBOOK_USER){
				user.setOpenID(user_name);
				user.setAccessToken(user_psw);
			}
			user_list.add(user);
		}
		else{
			// Removal and re-append happen after the loop, since changing the list inside the
			// for-each would throw ConcurrentModificationException.
			USER_INFO temp = user_list.remove(index);
			user_list.add(temp);
		}
		
		StorageHelper.save_users_list(user_list, dev_path);
	}
	
	/**
	 * Clears the latest flag on every account without touching the order or the current user, then
	 * saves.
	 */
	public static void clear_user_latest(){
		for(USER_INFO temp : user_list){
			temp.setLatest(false);
		}
		StorageHelper.save_users_list(user_list, dev_path);
	}
	
	/**
	 * Removes one matching account and its stored data through StorageHelper. If it was the
	 * current account, the current id and both per-account lists are reset as well. Unknown ids
	 * change nothing.
	 */
	public static void remove_user(String id){
		if(m_context == null) return;
		boolean is_find = false;
		for(USER_INFO u_user : user_list){
			if(u_user.getId().equals(id)){
				is_find = true;
				// Breaking right after remove keeps the for-each from advancing over the modified
				// list.
				user_list.remove(u_user);
				break;
			}
		}
		if(is_find){
			StorageHelper.remove_user(id, dev_path, data_path, m_context);
			StorageHelper.save_users_list(user_list, dev_path);
			if(m_user_id.equals(id)){//it's current online user
				m_user_id = "";
				camera_list.clear();
				collections_list.clear();
			}
		}
	}
	
	
	
	/**
	 * Switching to the already-current id returns without reloading. An id not in user_list is
	 * ignored and leaves the previous account active.
	 */
	public static void set_current_user(String current_user){
		if(m_context == null) return;
		if(m_user_id.equals(current_user)) return;
		
		boolean is_find = false;
		for(USER_INFO u_user : user_list){
			if(u_user.getId().equals(current_user)){
				is_find = true;
				break;
			}
		}
		if(!is_find) return;
		
		m_user_id = current_user;
		
		// Clearing before reassigning also empties the old list objects that earlier callers of
		// get_cameras or get_collections may still hold.
		camera_list.clear();
		collections_list.clear();
		
		camera_list = StorageHelper.get_camera_list(current_user, dev_path, data_path);
		collections_list = StorageHelper.get_collections_list(current_user, dev_path);	
	}
	
	/**
	 * find current/front account
	 * @return current account id
	 */
	public static String get_current_user_id(){
		// Returns m_user_id only while that id is still in user_list; otherwise it returns the
		// empty string.
		if(m_context == null) return "";
		if(m_user_id.equals("")) return "";
		for(USER_INFO user:user_list){
			if(user.getId().equals(m_user_id)){
				return user.getId();
			}
		}
		return "";
	}
	
	public static String get_current_user_alias(){
		if(m_context == null) return "";
		if(m_user_id.equals("")) return "";
		for(USER_INFO user:user_list){
			if(user.getId().equals(m_user_id)){
				return user.getAlias();
			}
		}
		return "";
	}
	
	/*************************************************CAMERA************************************************/
	
	public static ArrayList<CAMERA_INFO> get_cameras(){
		return camera_list;
	}
	
	public static ArrayList<COLLECTION_INFO> get_collections(){
		return collections_list;
	}
	
	/**
	 * A collection entry kept per account. merge_collections fills only the id, alias and cover
	 * from the server, so user, pwd, valid, recent and stream keep the defaults below until the
	 * update_collection_ methods change them.
	 */
	public static class COLLECTION_INFO implements Serializable {
		private static final long serialVersionUID = 1L;
		public String collection_id = "";
		public String alias = "";
		public String user = "guest";
		public String pwd = "";
		public String cover_url = "";
		public boolean valid = true;
		public int recent = 0;
		public int stream = 0;
	}
	
	/**
	 * Only one listener is held; setting another replaces it, and null turns notifications off. It
	 * fires from merge_collections on change, add_collection, remove_collection and the valid,
	 * recent and stream updates, but not from update_collection_pwd or any camera method.
	 */
	public static interface collections_changed_listener {
		public void on_collections_changed();
	}
	
	private static collections_changed_listener m_collections_changed_listener = null;
	public static void set_collections_changed_listener(collections_changed_listener  l){
		m_collections_changed_listener = l;
	}
	
	/**
	 * Makes camera_list match the server list by id in two passes. The first pass updates https,
	 * obj_id and alias of matches and drops local cameras the server no longer lists; the second
	 * appends server cameras not yet held locally. Example: local [1, 2] and server [2, 3] give
	 * [2, 3]. An empty server list removes every local camera. The list is saved and true returned
	 * only if something changed, and no listener is notified.
	 */
	public static boolean merge_cameras(ArrayList<WebService.SERVICE_CAMERA_INFO> infos){
		if(m_context == null) return false;
		if(m_user_id.equals("")) return false;
		
		boolean is_change = false;
		
		// The explicit iterator lets entries be removed during the pass.
		Iterator<CAMERA_INFO> camera_iterator = camera_list.iterator();
		while(camera_iterator.hasNext()){
			CAMERA_INFO camera = camera_iterator.next();
			boolean is_find = false;
			for(WebService.SERVICE_CAMERA_INFO info : infos){
				if(camera.getId().equals(info.id)){
					if(camera.getHttps() != info.https) {
						camera.setHttps(info.https);
						is_change = true;
					}
					if(!camera.getObj_id().equals(info.obj_id)) {
						camera.setObj_id(info.obj_id);
						is_change = true;
					}
					if(!camera.getAlias().equals(info.alias)) {
						camera.setAlias(info.alias);
						is_change = true;
					}
					is_find = true;
					break;
				}
			}
			if(!is_find) {
				camera_iterator.remove();
				is_change = true;
			}
		}
		
		for(WebService.SERVICE_CAMERA_INFO info : infos){
			boolean is_find = false;
			for(CAMERA_INFO camera : camera_list){
				if(camera.getId().equals(info.id)){
					is_find = true;
					break;
				}
			}
			if(!is_find){
				CAMERA_INFO new_c_info = new CAMERA_INFO();
				new_c_info.setId(info.id);
				new_c_info.setObj_id(info.obj_id);
				new_c_info.setHttps(info.https);
				new_c_info.setAlias(info.alias);
				try{
					// A model that isn't a parseable integer, including null, falls back to 0.
					int model = Integer.parseInt(info.model);
					new_c_info.setModel(model);
				}
				catch(Exception e){
					new_c_info.setModel(0);
				}
				
				// An empty server user falls back to "admin" with an empty password.
				if(!info.user.equals("")){
					new_c_info.setUser(info.user);
					new_c_info.setPwd(info.pwd);
				}
				else{
					new_c_info.setUser("admin");
					new_c_info.setPwd("");
				}
				
				camera_list.add(new_c_info);
				is_change = true;
			}
		}
		if(is_change){
			StorageHelper.save_camera_list(m_user_id, camera_list, dev_path);
		}
		return is_change;
	}
	
	/**
	 * Uses the same two-pass merge as merge_cameras, keyed by collection_id and comparing alias
	 * and cover_url. On any change it saves and notifies the listener.
	 */
	public static boolean merge_collections(ArrayList<WebService.SERVICE_COLLECTION_INFO> infos){
		if(m_context == null) return false;
		if(m_user_id.equals("")) return false;
		
		boolean is_change = false;
		
		Iterator<COLLECTION_INFO> collection_iterator = collections_list.iterator();
		while(collection_iterator.hasNext()){
			COLLECTION_INFO cinfo = collection_iterator.next();
			boolean is_find = false;
			for(WebService.SERVICE_COLLECTION_INFO info : infos){
				if(cinfo.collection_id.equals(info.collection_id)){
					if(!cinfo.alias.equals(info.alias)) {
						cinfo.alias = info.alias;
						is_change = true;
					}
					if(!cinfo.cover_url.equals(info.cover_url)) {
						cinfo.cover_url = info.cover_url;
						is_change = true;
					}
					is_find = true;
					break;
				}
			}
			if(!is_find) {
				collection_iterator.remove();
				is_change = true;
			}
		}
		
		for(WebService.SERVICE_COLLECTION_INFO info : infos){
			boolean is_find = false;
			for(COLLECTION_INFO cinfo : collections_list){
				if(cinfo.collection_id.equals(info.collection_id)){
					is_find = true;
					break;
				}
			}
			if(!is_find){
				COLLECTION_INFO new_c_info = new COLLECTION_INFO();
				new_c_info.collection_id = info.collection_id;
				new_c_info.alias = info.alias;
				new_c_info.cover_url = info.cover_url;
				collections_list.add(new_c_info);
				is_change = true;
			}
		}
		if(is_change){
			StorageHelper.save_collections_list(m_user_id, collections_list, dev_path);
			
			if(m_collections_changed_listener != null){
				m_collections_changed_listener.on_collections_changed();
			}
		}
		return is_change;
	}
	
	/**
	 * The update_camera_ setters only change the in-memory entry; this writes the whole camera
	 * list for the current account.
	 */
	public static void save_cameras(){
		if(m_context == null) return;
		if(m_user_id.equals("")) return;
		StorageHelper.save_camera_list(m_user_id, camera_list, dev_path);
	}
	
	/**
	 * Ignores an empty id and ids already present, so the first stored entry for an id wins. The
	 * new camera is passed to StorageHelper.add_camera by id instead of saving the whole list.
	 */
	public static void add_camera(CAMERA_INFO camera){
		if(m_context == null) return;
		if(m_user_id.equals("")) return;
		if(camera.getId().equals("")) return;
		
		for(CAMERA_INFO xcamera : camera_list){
			if(xcamera.getId().equals(camera.getId())){//exists
				return;
			}
		}
		camera_list.add(camera);
		StorageHelper.add_camera(m_user_id, camera.getId(), dev_path, data_path);
	}
	
	public static void add_collection(COLLECTION_INFO collection){
		if(m_context == null) return;
		if(m_user_id.equals("")) return;
		if(collection.collection_id.equals("")) return;
		
		for(COLLECTION_INFO xcollection : collections_list){
			if(xcollection.collection_id.equals(collection.collection_id)){//exists
				return;
			}
		}
		collections_list.add(collection);
		StorageHelper.save_collections_list(m_user_id, collections_list, dev_path);
		if(m_collections_changed_listener != null)
			m_collections_changed_listener.on_collections_changed();
	}
	
	/**
	 * Hands the camera to StorageHelper.remove_camera before dropping it from the list. Returning
	 * right after the remove avoids iterating the changed list. Unknown ids do nothing.
	 */
	public static void remove_camera(String id){
		if(m_context == null) return;
		if(m_user_id.equals("")) return;
		for(CAMERA_INFO camera : camera_list){
			if(camera.getId().equals(id)){
				StorageHelper.remove_camera(m_user_id, camera.getId(), dev_path, data_path, m_context);
				camera_list.remove(camera);
				return;
			}
		}
	}
	
	/**
	 * Removes the first matching collection, saves and notifies; unknown ids do nothing.
	 */
	public static void remove_collection(String id){
		if(m_context == null) return;
		if(m_user_id.equals("")) return;
		for(COLLECTION_INFO collection : collections_list){
			if(collection.collection_id.equals(id)){
				collections_list.remove(collection);
				StorageHelper.save_collections_list(m_user_id, collections_list, dev_path);
				if(m_collections_changed_listener != null)
					m_collections_changed_listener.on_collections_changed();
				return;
			}
		}
	}
	
	/**
	 * Saves the new password but, unlike the other collection updates, doesn't notify the
	 * listener.
	 */
	public static void update_collection_pwd(String id, String pwd){
		if(m_context == null) return;
		if(m_user_id.equals("")) return;
		for(COLLECTION_INFO collection : collections_list){
			if(collection.collection_id.equals(id)){
				collection.pwd = pwd;
				StorageHelper.save_collections_list(m_user_id, collections_list, dev_path);
				return;
			}
		}
	}
	
	/**
	 * Stops at the first match; the list is saved and the listener notified only when an id
	 * matched.
	 */
	public static void update_collection_valid(String id, boolean valid){
		if(m_context == null) return;
		if(m_user_id.equals("")) return;
		for(COLLECTION_INFO collection : collections_list){
			if(collection.collection_id.equals(id)){
				collection.valid = valid;
				StorageHelper.save_collections_list(m_user_id, collections_list, dev_path);
				if(m_collections_changed_listener != null)
					m_collections_changed_listener.on_collections_changed();
				break;
			}
		}
	}
	
	public static void update_collection_recent(String id, int recent){
		if(m_context == null) return;
		if(m_user_id.equals("")) return;
		for(COLLECTION_INFO collection : collections_list){
			if(collection.collection_id.equals(id)){
				collection.recent = recent;
				StorageHelper.save_collections_list(m_user_id, collections_list, dev_path);
				if(m_collections_changed_listener != null)
					m_collections_changed_listener.on_collections_changed();
				break;
			}
		}
	}
	
	public static void update_collection_stream(String id, int stream){
		if(m_context == null) return;
		if(m_user_id.equals("")) return;
		for(COLLECTION_INFO collection : collections_list){
			if(collection.collection_id.equals(id)){
				collection.stream = stream;
				StorageHelper.save_collections_list(m_user_id, collections_list, dev_path);
				if(m_collections_changed_listener != null)
					m_collections_changed_listener.on_collections_changed();
				return;
			}
		}
	}
	
	/**
	 * Only the in-memory flag changes; call save_cameras to store it. The same holds for the
	 * alias, user, pwd, https, cover, obj_id and stream setters below.
	 */
	public static void update_camera_master(String id, boolean is_master){
		if(m_context == null) return;
		if(m_user_id.equals("")) return;
		for(CAMERA_INFO camera : camera_list){
			if(camera.getId().equals(id)){
				camera.set_master(is_master);
				break;
			}
		}
	}
	
	public static void update_camera_alias(String id, String alias){
		if(m_context == null) return;
		if(m_user_id.equals("")) return;
		for(CAMERA_INFO camera : camera_list){
			if(camera.getId().equals(id)){
				camera.setAlias(alias);
				return;
			}
		}
	}
	
	public static void update_camera_user(String id, String user){
		if(m_context == null) return;
		if(m_user_id.equals("")) return;
		for(CAMERA_INFO camera : camera_list){
			if(camera.getId().equals(id)){
				camera.setUser(user);
				return;
			}
		}
	}
	
	public static void update_camera_pwd(String id, String pwd){
		if(m_context == null) return;
		if(m_user_id.equals("")) return;
		for(CAMERA_INFO camera : camera_list){
			if(camera.getId().equals(id)){
				camera.setPwd(pwd);
				return;
			}
		}
	}
	
	public static void update_camera_https(String id, boolean https){
		if(m_context == null) return;
		if(m_user_id.equals("")) return;
		for(CAMERA_INFO camera : camera_list){
			if(camera.getId().equals(id)){
				camera.setHttps(https);
				return;
			}
		}
	}
	
	public static void update_camera_cover(String id, Bitmap cover){
		if(m_context == null) return;
		if(m_user_id.equals("")) return;
		for(CAMERA_INFO camera : camera_list){
			if(camera.getId().equals(id)){
				camera.SetCover(cover);
				return;
			}
		}
	}
	
	public static void update_camera_obj_id(String id, String obj_id){
		if(m_context == null) return;
		if(m_user_id.equals("")) return;
		for(CAMERA_INFO camera : camera_list){
			if(camera.getId().equals(id)){
				camera.setObj_id(obj_id);
				return;
			}
		}
	}
	
	/**
	 * Returns "" for an unknown id, before init, or when there is no current account.
	 */
	public static String get_camera_obj_id(String id){
		if(m_context == null) return "";
		if(m_user_id.equals("")) return "";
		for(CAMERA_INFO camera : camera_list){
			if(camera.getId().equals(id)){
				return camera.getObj_id();
			}
		}
		return "";
	}
	
	public static void update_camera_stream(String id, int stream){
		if(m_context == null) return;
		if(m_user_id.equals("")) return;
		for(CAMERA_INFO camera : camera_list){
			if(camera.getId().equals(id)){
				camera.set_stream(stream);
				return;
			}
		}
	}
	
	/**
	 * Returns 0 as its fallback in the same cases.
	 */
	public static int get_camera_stream(String id){
		if(m_context == null) return 0;
		if(m_user_id.equals("")) return 0;
		for(CAMERA_INFO camera : camera_list){
			if(camera.getId().equals(id)){
				return camera.get_stream();
			}
		}
		return 0;
	}
	
	/**
	 * Folders and records are looked up under data_path for the current account and the given
	 * camera id.
	 */
	public static String get_album_folder(String id){
		if(m_context == null) return "";
		if(m_user_id.equals("")) return "";
		return StorageHelper.get_album_folder(m_user_id, id, data_path);
	}
	
	public static ArrayList<ALBUM_ITEM> get_local_records_list(String id){
		if(m_context == null) return new ArrayList<ALBUM_ITEM>();
		if(m_user_id.equals("")) return new ArrayList<ALBUM_ITEM>();
		return StorageHelper.get_local_records_list(m_user_id, id, data_path);
	}
	
	public static void delete_local_records_list(String id){
		if(m_context == null) return;
		if(m_user_id.equals("")) return;
		StorageHelper.delete_local_records_list(m_user_id, id, data_path, m_context);
	}
	
	/**
	 * Deletes the file only if it exists; unlike its neighbours, it doesn't check init or the
	 * current account.
	 */
	public static void delete_local_records_list_file(String file){
		if(FileSystemObject.is_exist_file(file))
			FileSystemObject.delete_file(file, m_context);
	}
	
	/**
	 * StorageHelper.get_alarm_folder takes the time before the camera id, the reverse of this
	 * method's parameter order.
	 */
	public static String get_alarm_folder(String camera_id, String time){
		if(m_context == null) return "";
		if(m_user_id.equals("")) return "";
		return StorageHelper.get_alarm_folder(m_user_id, time, camera_id, data_path);
	}
	
	/**
	 * Deletes the alarm folder of every camera in the current account's list.
	 */
	public static void delete_alarm_folder(){
		if(m_context == null) return;
		if(m_user_id.equals("")) return;
		for(CAMERA_INFO camera : camera_list){
			StorageHelper.delete_alarm_folder(m_user_id, camera.getId(), data_path, m_context);
		}
	}
	
	/**
	 * Writes the bytes to path, then passes the same path and the stored context to
	 * Tools.add_media.
	 */
	public static void write_jpg_file(final byte[] data, String path) {
		FileSystemObject.write_file(data, path);
		Tools.add_media(m_context, path);
    }
}
