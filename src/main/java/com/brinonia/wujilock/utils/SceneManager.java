/*
 * Builds a fixed list of five scene entries, each pairing a type number from 0 to 4 with an icon
 * bitmap loaded through BitmapUtil and a name read from string resources. One call to getScenes
 * does all the work, and the class holds no state between calls.
 */
package com.brinonia.wujilock.utils;

import android.content.Context;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.entities.SceneEntity;

import java.util.ArrayList;

public class SceneManager {
	private static final String TAG = "SceneManager>>>>>>>>>>>>>>>>>>>>>>";

	/**
	 * The Context is used both to load the drawables and to resolve the names in the current
	 * locale.
	 */
	public ArrayList<SceneEntity> getScenes(Context context) {
		ArrayList<SceneEntity> sceneEntities = new ArrayList<SceneEntity>();
		// The loop index doubles as the entity type, so list position equals type: the meeting
		// scene sits at index 3 with type 3.
		for(int i = 0;i< 5;i++){
			SceneEntity entity = new SceneEntity();
			entity.setType(i);
			// An index outside 0–4 would get neither bitmap nor name but would still be added
			// below.
			switch(i){
			case 0:
				entity.setBitmap(BitmapUtil.getBitmapBy(context, R.drawable.icon_scene_daily));
				entity.setName(context.getString(R.string.nomal_scene));
				break;
				
			case 1:
				entity.setBitmap(BitmapUtil.getBitmapBy(context, R.drawable.icon_scene_blinddate));
				entity.setName(context.getString(R.string.date_scene));
				break;
			case 2:
				entity.setBitmap(BitmapUtil.getBitmapBy(context, R.drawable.icon_scene_rest));
				entity.setName(context.getString(R.string.rest_scene));
				break;
			case 3:
				entity.setBitmap(BitmapUtil.getBitmapBy(context, R.drawable.icon_scene_meeting));
				entity.setName(context.getString(R.string.metting_scene));
				break;
			case 4:
				entity.setBitmap(BitmapUtil.getBitmapBy(context, R.drawable.icon_scene_plub));
				entity.setName(context.getString(R.string.night_club_scene));
				break;
			}
			sceneEntities.add(entity);
				
		}
		return sceneEntities;
		

	}
	

}
