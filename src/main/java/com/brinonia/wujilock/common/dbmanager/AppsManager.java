/*
 * Reads and writes the apps table through a content provider, mapping rows to AppEntity objects.
 * getAppEntities queries one type, ordered by pos, and cursorTo turns the cursor rows into
 * entities. getArgsFrom maps the other way and stores the icon as PNG bytes. updateApp and
 * insertRebackId call the resolver directly. insert, insertBy, delete and deleteApps instead build
 * ContentProviderOperation lists that transaction applies as one batch, returning false rather
 * than throwing on the batch exceptions. The resolver is fetched again whenever the field is null.
 */
package com.brinonia.wujilock.common.dbmanager;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.brinonia.wujilock.app.Appconfig;
import com.brinonia.wujilock.entities.AppEntity;
import com.brinonia.wujilock.utils.BitmapUtil;
import com.brinonia.wujilock.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AppsManager {
	
	
	
	private static final String TAG ="AppsManager>>>>>>>>>>>>>>>>>>>>>>>";
	Context mContext;
	ContentResolver mResolver;
	Uri appsUri=Uri.parse("content://com.brinonia.wujilock.provider.database/name/apps_table");
	
	public AppsManager(Context context){
		this.mContext = context;
		mResolver =mContext.getContentResolver();
	}
	
	/**
	 * 根据类型 对应类型的list
	 * */
	public ArrayList<AppEntity> getAppEntities(int type) {

		ArrayList<AppEntity> apps=new ArrayList<AppEntity>();
		Cursor cursor=null;
		if(mResolver==null){
			mResolver=mContext.getContentResolver();
			
		}
		try{
			// Builds a selection such as "( type = '3')" for type 3.
			String selection=new StringBuilder().append("( type = '")
			.append(type).append("')")
			.toString();
			// A null projection returns all columns, and the rows come back sorted by the pos
			// column.
			cursor=mResolver.query(appsUri, null, selection, null, "pos");
			apps=cursorTo(cursor);
				
		}catch(Exception e){
			// Any failure is logged, and the method then returns an empty list if the query or
			// mapping threw.
			LogUtil.zrbw(TAG+"getAdImageInfos异常", e);
		}finally{
			// The cursor is closed here even when mapping fails partway.
			if(cursor!=null){
				cursor.close();
			}
		}
		return apps;
	}
	public boolean updateApp(AppEntity info) {
		if(mResolver==null){
			mResolver=mContext.getContentResolver();
		}
		ContentValues values=getArgsFrom(info);
		// _id is removed so the update does not write the id column; the row is chosen by the "_id
		// = id" clause.
		values.remove("_id");
		int result=mResolver.update(appsUri, values, "_id"+" = "+info.getId(), null);
		// True when at least one row matched the id.
		return result>0;
	}
	
	public long insertRebackId(AppEntity info) {
		if(mResolver==null){
			mResolver=mContext.getContentResolver();
			}
		ContentValues values=getArgsFrom(info);
		values.remove("_id");
		Uri id = mResolver.insert(appsUri, values);
		// Expects the provider to return a Uri whose whole decoded text is the numeric row id. Any
		// other form throws NumberFormatException.
		long result= Long.valueOf(Uri.decode(id.toString()));
		return result;
	}
	
	public boolean insert(AppEntity info){
		ArrayList<ContentProviderOperation> updateOperations=new ArrayList<ContentProviderOperation>();
		// Unlike insertRebackId, _id is kept here, so the entity's own id goes into the insert.
		ContentValues values=getArgsFrom(info);
		updateOperations.add(ContentProviderOperation.newInsert(appsUri).withValues(values).build());
		return transaction(updateOperations);
	}

	public boolean insertBy(ArrayList<AppEntity> infos) {
		ArrayList<ContentProviderOperation> updateOperations=new ArrayList<ContentProviderOperation>();
		// Each entity becomes one insert operation, and all of them run in a single applyBatch
		// call. An empty list gives an empty batch.
		for(AppEntity info:infos){
		ContentValues values=getArgsFrom(info);
		updateOperations.add(ContentProviderOperation.newInsert(appsUri).withValues(values).build());
		}
		return transaction(updateOperations);
	}
	
	public boolean delete(AppEntity info) {

		ArrayList<ContentProviderOperation> updateOperations=new ArrayList<ContentProviderOperation>();
		updateOperations.add(ContentProviderOperation.newDelete(appsUri).withSelection("_id"+" = "+info.getId(), null).build());
		return transaction(updateOperations);
	}

	public boolean deleteApps(List<AppEntity> infos) {
		
		ArrayList<ContentProviderOperation> updateOperations=new ArrayList<ContentProviderOperation>();
		for(AppEntity info:infos){
		updateOperations.add(ContentProviderOperation.newDelete(appsUri).withSelection("_id"+" = "+info.getId(), null).build());
		}
		return transaction(updateOperations);
	
	}

	/**
	 * Returns true only if applyBatch completes. RemoteException and OperationApplicationException
	 * are logged and return false, while other exceptions propagate to the caller.
	 */
	private boolean transaction(ArrayList<ContentProviderOperation> updateOperations) {
		if (mResolver == null) {
			mResolver = mContext.getContentResolver();
		}
		
		try {
			mResolver.applyBatch(Appconfig.PACKAGE_NAME+".provider.database", updateOperations);
			return true;
		} catch (RemoteException e) {
			LogUtil.zrbw(TAG+"transaction异常", e);
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			LogUtil.zrbw(TAG+"transaction异常", e);
			e.printStackTrace();
		}
		return false;
	}
	
	
	private ContentValues getArgsFrom(AppEntity info){
		ContentValues values=new ContentValues();
		values.put("app_name", info.getAppName());
		// The icon is encoded as PNG bytes, which cursorTo decodes again through
		// BitmapUtil.getBitmapBy.
		values.put("bitmap_data", BitmapUtil.bitmapToByte(info.getBitmap(),"png"));
		values.put("package_name", info.getPackageName());
		values.put("pos", info.getPos());
		values.put("type", info.getType());
		// _id is always included; the callers that must not write it remove it afterwards.
		values.put("_id", info.getId());
		return values;
	}
	
	
	 /**
     * 读取的游标信息转成实体
     * @param cursor
     * @return
     */
	private ArrayList<AppEntity> cursorTo(Cursor cursor){
		ArrayList<AppEntity> apps=new ArrayList<AppEntity>();
		// A null cursor yields an empty list.
		if(cursor!=null){
			// Column indexes are looked up once. A missing column gives -1, and the matching field
			// is then left at its default.
			int appNameIndex=cursor.getColumnIndex("app_name");
			int bitmapDataIndex=cursor.getColumnIndex("bitmap_data");
			int packageNameIndex=cursor.getColumnIndex("package_name");
			int posIndex=cursor.getColumnIndex("pos");
			int typeIndex=cursor.getColumnIndex("type");
            int idIndex=cursor.getColumnIndex("_id");
			// On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body never
			// runs.
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				AppEntity entity=new AppEntity();
				if(appNameIndex!=-1){
					entity.setAppName(cursor.getString(appNameIndex));
				}
				if(bitmapDataIndex!=-1){
					entity.setBitmap(BitmapUtil.getBitmapBy(cursor.getBlob(bitmapDataIndex)));
				}
				if(packageNameIndex!=-1){
					entity.setPackageName(cursor.getString(packageNameIndex));
				}
				if(posIndex!=-1){
					entity.setPos(cursor.getInt(posIndex));
				}
				if(typeIndex!=-1){
					entity.setType(cursor.getInt(typeIndex));

				}
                if(idIndex!=-1){
                    entity.setId(cursor.getLong(idIndex));
                }
				
				apps.add(entity);
				cursor.moveToNext();
			}
			
		}
		return apps;
	}
	
	

}
