/*
 * Lets the user fill up to eight numbered shortcut slots for one lock type, chosen by the integer
 * in the TYPE extra, with installed apps or, for type 1, with contacts. The saved slots are loaded
 * once through AppsManager into appEntities, and every later add, replace or clear updates that
 * list and the store together, then redraws all slots with initItemDataUI. For types 2 to 4 a
 * SeekBar sets how many slots are shown and keeps that count in SharePreferencesManger; shrinking
 * the count deletes entries whose position no longer fits. Contact slots go through a picker
 * dialog, then the system contact picker and onActivityResult, with contactsPos holding the target
 * slot in between. Leaving by the title button or the back key sends a broadcast that carries
 * lockType.
 */
package com.brinonia.wujilock;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.support.v4.content.CursorLoader;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.brinonia.wujilock.app.BaseActivity;
import com.brinonia.wujilock.common.dbmanager.AppsManager;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.entities.AppEntity;
import com.brinonia.wujilock.lockeractivity.LockActivity;
import com.brinonia.wujilock.lockerscreen.view.PlusItemManager;
import com.brinonia.wujilock.utils.BitmapUtil;
import com.brinonia.wujilock.utils.LogUtil;
import com.brinonia.wujilock.view.CommonTitleView;
import com.brinonia.wujilock.view.CommonTitleView.OnTitleClickListener;
import com.brinonia.wujilock.view.CustomSelectAppsDialog;
import com.brinonia.wujilock.view.CustomSelectAppsDialog.CustomListener;

import java.util.ArrayList;

/**
 * Slot numbers run from 1 to 8 and match the numeric suffix of each row, icon, label and position
 * view, so pos 3 is always drawn by itemRelativeLayout3, itemImg3, itemTxt3 and itemPos3.
 */
public class SettingCommonActivity extends BaseActivity {

    private TextView selectApp;
    private TextView itemNumTxt;
    private RelativeLayout seekBarLayout;
    private SeekBar seekBar;
    /**
     * In-memory copy of the saved entries for this lock type, one per used slot, keyed by
     * getPos(). Every branch below that changes it also calls AppsManager in the same step, so the
     * list and the store stay in step while the screen is open.
     */
    ArrayList<AppEntity> appEntities = new ArrayList<AppEntity>();
    /**
     * Scratch list used only when the slider lowers the slot count. It is cleared after each use,
     * so it is empty between calls.
     */
    ArrayList<AppEntity> deletAppEntities = new ArrayList<AppEntity>();
    private RelativeLayout itemRelativeLayout1;
    private RelativeLayout itemRelativeLayout2;
    private RelativeLayout itemRelativeLayout3;
    private RelativeLayout itemRelativeLayout4;
    private RelativeLayout itemRelativeLayout5;
    private RelativeLayout itemRelativeLayout6;
    private RelativeLayout itemRelativeLayout7;
    private RelativeLayout itemRelativeLayout8;
    private ImageView itemImg1;
    private ImageView itemImg2;
    private ImageView itemImg3;
    private ImageView itemImg4;
    private ImageView itemImg5;
    private ImageView itemImg6;
    private ImageView itemImg7;
    private ImageView itemImg8;
    private TextView itemTxt1;
    private TextView itemTxt2;
    private TextView itemTxt3;
    private TextView itemTxt4;
    private TextView itemTxt5;
    private TextView itemTxt6;
    private TextView itemTxt7;
    private TextView itemTxt8;
    private TextView itemPos1;
    private TextView itemPos2;
    private TextView itemPos3;
    private TextView itemPos4;
    private TextView itemPos5;
    private TextView itemPos6;
    private TextView itemPos7;
    private TextView itemPos8;
    /**
     * Read from the TYPE extra, default 0. The titles chosen in initTitle map 1 to contacts, 2 to
     * camera, 3 to my apps and 4 to recent. 1 selects the contact flow, and 2 to 4 select the app
     * flow with a stored slot count.
     */
    private int lockType;
    PackageManager packageManager;
    private AppsManager appsManager;
    /**
     * Number of visible slots for types 2 to 4, loaded from preferences and then driven by the
     * slider. For type 1 it is never assigned and stays 0.
     */
    private int num;
    /**
     * Value of num before the latest slider change. It is compared with the new value to detect a
     * shrink that must delete entries.
     */
    private int preNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_common_layout);
        packageManager = getPackageManager();
        Intent intent = getIntent();
        lockType = intent.getIntExtra(TYPE, 0);
        initUI();
        initTitle();
        initData();
    }

    private void initUI() {
        selectApp = (TextView) findViewById(R.id.select_app);
        itemNumTxt = (TextView) findViewById(R.id.shot_cut_num);
        seekBarLayout = (RelativeLayout) findViewById(R.id.seek_layout);
        seekBar = (SeekBar) findViewById(R.id.seek_weight);
        itemRelativeLayout1 = (RelativeLayout) findViewById(R.id.child_app1_layout);
        itemImg1 = (ImageView) findViewById(R.id.child_app1_icon);
        itemTxt1 = (TextView) findViewById(R.id.child_app1_txt);
        itemPos1 = (TextView) findViewById(R.id.child_app1_pos);
        itemRelativeLayout2 = (RelativeLayout) findViewById(R.id.child_app2_layout);
        itemImg2 = (ImageView) findViewById(R.id.child_app2_icon);
        itemTxt2 = (TextView) findViewById(R.id.child_app2_txt);
        itemPos2 = (TextView) findViewById(R.id.child_app2_pos);
        itemRelativeLayout3 = (RelativeLayout) findViewById(R.id.child_app3_layout);
        itemImg3 = (ImageView) findViewById(R.id.child_app3_icon);
        itemTxt3 = (TextView) findViewById(R.id.child_app3_txt);
        itemPos3 = (TextView) findViewById(R.id.child_app3_pos);
        itemRelativeLayout4 = (RelativeLayout) findViewById(R.id.child_app4_layout);
        itemImg4 = (ImageView) findViewById(R.id.child_app4_icon);
        itemTxt4 = (TextView) findViewById(R.id.child_app4_txt);
        itemPos4 = (TextView) findViewById(R.id.child_app4_pos);
        itemRelativeLayout5 = (RelativeLayout) findViewById(R.id.child_app5_layout);
        itemImg5 = (ImageView) findViewById(R.id.child_app5_icon);
        itemTxt5 = (TextView) findViewById(R.id.child_app5_txt);
        itemPos5 = (TextView) findViewById(R.id.child_app5_pos);
        itemRelativeLayout6 = (RelativeLayout) findViewById(R.id.child_app6_layout);
        itemImg6 = (ImageView) findViewById(R.id.child_app6_icon);
        itemTxt6 = (TextView) findViewById(R.id.child_app6_txt);
        itemPos6 = (TextView) findViewById(R.id.child_app6_pos);
        itemRelativeLayout7 = (RelativeLayout) findViewById(R.id.child_app7_layout);
        itemImg7 = (ImageView) findViewById(R.id.child_app7_icon);
        itemTxt7 = (TextView) findViewById(R.id.child_app7_txt);
        itemPos7 = (TextView) findViewById(R.id.child_app7_pos);
        itemRelativeLayout8 = (RelativeLayout) findViewById(R.id.child_app8_layout);
        itemImg8 = (ImageView) findViewById(R.id.child_app8_icon);
        itemTxt8 = (TextView) findViewById(R.id.child_app8_txt);
        itemPos8 = (TextView) findViewById(R.id.child_app8_pos);
        // The listener is attached before initData runs, so the setProgress call in initItemNum
        // already reaches onSeekBarChangeListener. SeekBar notifies only when the value actually
        // changes, and then with fromUser false.
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // Only the eight icon views take clicks, not the surrounding rows. onClickListener tells
        // the slots apart by view id.
        itemImg1.setOnClickListener(onClickListener);
        itemImg2.setOnClickListener(onClickListener);
        itemImg3.setOnClickListener(onClickListener);
        itemImg4.setOnClickListener(onClickListener);
        itemImg5.setOnClickListener(onClickListener);
        itemImg6.setOnClickListener(onClickListener);
        itemImg7.setOnClickListener(onClickListener);
        itemImg8.setOnClickListener(onClickListener);

    }

    private void initTitle() {
        CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.common_tittle_layout);
        commonTitleView.setTitleLeftDrwable(R.drawable.icon_return);
        commonTitleView.setOnTitleButtonClickListener(new OnTitleClickListener() {
            
            @Override
            public void onClick(View v) {
               // Only the left icon reacts. It leaves through onActivityFinish, the same path the
               // back key takes, so the settings-change broadcast is sent either way.
               switch (v.getId()) {
                case R.id.left_icon:
                    onActivityFinish();
                    break;

                default:
                    break;
                }
            }
        });
        // Any lockType outside 1 to 4 leaves the title text as the layout defines it.
        switch (lockType) {
            case 1: // 联系人
                commonTitleView.setTitleLeftText(R.string.contacts);
                break;
            case 2:
                commonTitleView.setTitleLeftText(R.string.camera_tip);
                break;
            case 3:
                commonTitleView.setTitleLeftText(R.string.myapps_tip);

                break;
            case 4:
                commonTitleView.setTitleLeftText(R.string.recent_tip);
                break;

            default:
                break;
        }

    }

    private void initData() {
        // Loads the saved entries for this lock type only. Each one carries the slot position it
        // was stored with.
        appsManager = new AppsManager(getApplicationContext());
        appEntities = appsManager.getAppEntities(lockType);
        switch (lockType) {
            // Contacts use a fixed four slots, so the count text, slider and its container are
            // hidden, and num keeps its initial 0.
            case 1:
                itemNumTxt.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                seekBarLayout.setVisibility(View.GONE);
                break;
            case 2:
                // Types 2 to 4 each keep their own stored slot count. The same keys are written
                // back in onProgressChanged.
                num = SharePreferencesManger.getCamaraNum(getApplicationContext());
                break;
            case 3:
                num = SharePreferencesManger.getMyAppsNum(getApplicationContext());
                break;
            case 4:
                num = SharePreferencesManger.getRecentNum(getApplicationContext());
                break;

            default:
                break;
        }
        // num must be set before these two calls, because initItemNum turns it into a slider
        // position and initItemDataUI uses it to decide how many rows to show.
        initItemNum();
        initItemDataUI();
    }

    /**
     * Converts the stored slot count to a slider position, the reverse of the mapping in
     * onProgressChanged. For example, num 4 gives (4 - 2) * 25 = 50, and progress 50 falls in 33
     * to 66, which maps back to 4.
     */
    private void initItemNum() {
        itemNumTxt.setText(String.format(getResources().getString(R.string.shot_cut_num), num));
        // 2 and 6 are checked first and pinned to the ends, 0 and 100. The general formula then
        // covers 3 to 25, 4 to 50, 5 to 75 and 7 to 125. Any value outside 3 to 7, such as the 0
        // left for contacts, leaves the slider where it is.
        if (num == 2) {
            seekBar.setProgress(0);
        } else if (num == 6) {
            seekBar.setProgress(100);
        } else if (num > 2 && num < 8) {
            int progress = (num - 2) * 25;
            seekBar.setProgress(progress);
        }
    }

    /**
     * Redraws every slot from scratch. All eight are first reset to the add icon and the
     * empty-slot label, so a slot that has just been cleared does not keep its old icon or name.
     * Callers rely on this after every list change.
     */
    private void initItemDataUI() {
        selectApp.setText(R.string.select_app);
        itemImg1.setImageResource(R.drawable.pref_icon_add_blue);
        itemTxt1.setText(R.string.shot_cut_item_recnet);
        // Only slots 1 to 4 get their position label reset here. initItemDataData overwrites these
        // four with phone numbers for contacts, and slots 5 to 8 keep the text from the layout.
        itemPos1.setText(R.string.shot_cut_item_pos1);
        itemImg2.setImageResource(R.drawable.pref_icon_add_blue);
        itemTxt2.setText(R.string.shot_cut_item_recnet);
        itemPos2.setText(R.string.shot_cut_item_pos2);
        itemImg3.setImageResource(R.drawable.pref_icon_add_blue);
        itemTxt3.setText(R.string.shot_cut_item_recnet);
        itemPos3.setText(R.string.shot_cut_item_pos3);
        itemImg4.setImageResource(R.drawable.pref_icon_add_blue);
        itemTxt4.setText(R.string.shot_cut_item_recnet);
        itemPos4.setText(R.string.shot_cut_item_pos4);
        itemImg5.setImageResource(R.drawable.pref_icon_add_blue);
        itemTxt5.setText(R.string.shot_cut_item_recnet);
        itemImg6.setImageResource(R.drawable.pref_icon_add_blue);
        itemTxt6.setText(R.string.shot_cut_item_recnet);
        itemImg7.setImageResource(R.drawable.pref_icon_add_blue);
        itemTxt7.setText(R.string.shot_cut_item_recnet);
        itemImg8.setImageResource(R.drawable.pref_icon_add_blue);
        itemTxt8.setText(R.string.shot_cut_item_recnet);
        // Contacts show four rows regardless of num and use contact wording for the prompt and the
        // empty labels. Rows 1 to 4 keep the visibility the layout gave them.
        if (lockType == 1) { // 联系人
            itemRelativeLayout5.setVisibility(View.GONE);
            itemRelativeLayout6.setVisibility(View.GONE);
            itemRelativeLayout7.setVisibility(View.GONE);
            itemRelativeLayout8.setVisibility(View.GONE);
            selectApp.setText(R.string.select_contact);
            itemTxt1.setText(R.string.contact_item_recnet);
            itemTxt2.setText(R.string.contact_item_recnet);
            itemTxt3.setText(R.string.contact_item_recnet);
            itemTxt4.setText(R.string.contact_item_recnet);
        } else {

            // Shows the first num rows and hides the rest. For example, num 3 shows rows 1 to 3
            // and hides 4 to 8. A num outside 2 to 8 matches no case and leaves every row's
            // visibility unchanged.
            switch (num) {
                case 2:
                    itemRelativeLayout1.setVisibility(View.VISIBLE);
                    itemRelativeLayout2.setVisibility(View.VISIBLE);
                    itemRelativeLayout3.setVisibility(View.GONE);
                    itemRelativeLayout4.setVisibility(View.GONE);
                    itemRelativeLayout5.setVisibility(View.GONE);
                    itemRelativeLayout6.setVisibility(View.GONE);
                    itemRelativeLayout7.setVisibility(View.GONE);
                    itemRelativeLayout8.setVisibility(View.GONE);
                    break;
                case 3:
                    itemRelativeLayout1.setVisibility(View.VISIBLE);
                    itemRelativeLayout2.setVisibility(View.VISIBLE);
                    itemRelativeLayout3.setVisibility(View.VISIBLE);
                    itemRelativeLayout4.setVisibility(View.GONE);
                    itemRelativeLayout5.setVisibility(View.GONE);
                    itemRelativeLayout6.setVisibility(View.GONE);
                    itemRelativeLayout7.setVisibility(View.GONE);
                    itemRelativeLayout8.setVisibility(View.GONE);
                    break;
                case 4:
                    itemRelativeLayout1.setVisibility(View.VISIBLE);
                    itemRelativeLayout2.setVisibility(View.VISIBLE);
                    itemRelativeLayout3.setVisibility(View.VISIBLE);
                    itemRelativeLayout4.setVisibility(View.VISIBLE);
                    itemRelativeLayout5.setVisibility(View.GONE);
                    itemRelativeLayout6.setVisibility(View.GONE);
                    itemRelativeLayout7.setVisibility(View.GONE);
                    itemRelativeLayout8.setVisibility(View.GONE);
                    break;
                case 5:
                    itemRelativeLayout1.setVisibility(View.VISIBLE);
                    itemRelativeLayout2.setVisibility(View.VISIBLE);
                    itemRelativeLayout3.setVisibility(View.VISIBLE);
                    itemRelativeLayout4.setVisibility(View.VISIBLE);
                    itemRelativeLayout5.setVisibility(View.VISIBLE);
                    itemRelativeLayout6.setVisibility(View.GONE);
                    itemRelativeLayout7.setVisibility(View.GONE);
                    itemRelativeLayout8.setVisibility(View.GONE);
                    break;
                case 6:
                    itemRelativeLayout1.setVisibility(View.VISIBLE);
                    itemRelativeLayout2.setVisibility(View.VISIBLE);
                    itemRelativeLayout3.setVisibility(View.VISIBLE);
                    itemRelativeLayout4.setVisibility(View.VISIBLE);
                    itemRelativeLayout5.setVisibility(View.VISIBLE);
                    itemRelativeLayout6.setVisibility(View.VISIBLE);
                    itemRelativeLayout7.setVisibility(View.GONE);
                    itemRelativeLayout8.setVisibility(View.GONE);
                    break;
                case 7:
                    itemRelativeLayout1.setVisibility(View.VISIBLE);
                    itemRelativeLayout2.setVisibility(View.VISIBLE);
                    itemRelativeLayout3.setVisibility(View.VISIBLE);
                    itemRelativeLayout4.setVisibility(View.VISIBLE);
                    itemRelativeLayout5.setVisibility(View.VISIBLE);
                    itemRelativeLayout6.setVisibility(View.VISIBLE);
                    itemRelativeLayout7.setVisibility(View.VISIBLE);
                    itemRelativeLayout8.setVisibility(View.GONE);
                    break;
                case 8:
                    itemRelativeLayout1.setVisibility(View.VISIBLE);
                    itemRelativeLayout2.setVisibility(View.VISIBLE);
                    itemRelativeLayout3.setVisibility(View.VISIBLE);
                    itemRelativeLayout4.setVisibility(View.VISIBLE);
                    itemRelativeLayout5.setVisibility(View.VISIBLE);
                    itemRelativeLayout6.setVisibility(View.VISIBLE);
                    itemRelativeLayout7.setVisibility(View.VISIBLE);
                    itemRelativeLayout8.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
        // Saved entries are drawn last so they overwrite the placeholders just set.
        initItemDataData();
    }

    private void initItemDataData() {
        // Each entry is drawn into the slot given by its pos. A pos outside 1 to 8 is ignored. An
        // entry with a null bitmap keeps the add icon but still shows its name.
        for (int i = 0; i < appEntities.size(); i++) {
            AppEntity appEntity = appEntities.get(i);
            switch (appEntity.getPos()) {
                case 1:
                    if(appEntity.getBitmap()!=null){
                        itemImg1.setImageBitmap(appEntity.getBitmap()); 
                    }
                    itemTxt1.setText(appEntity.getAppName());
                    // For contacts the package-name field holds the phone number, set in
                    // onActivityResult, so it is shown under the name in place of the position
                    // label.
                    if(lockType==1){
                        itemPos1.setText(appEntity.getPackageName());
                    }
                    break;
                case 2:
                    if(appEntity.getBitmap()!=null){
                        itemImg2.setImageBitmap(appEntity.getBitmap()); 
                    }
                    itemTxt2.setText(appEntity.getAppName());
                    if(lockType==1){
                        itemPos2.setText(appEntity.getPackageName());
                    }
                    break;
                case 3:
                    if(appEntity.getBitmap()!=null){
                        itemImg3.setImageBitmap(appEntity.getBitmap()); 
                    }
                    itemTxt3.setText(appEntity.getAppName());
                    if(lockType==1){
                        itemPos3.setText(appEntity.getPackageName());
                    }
                    break;
                case 4:
                    if(appEntity.getBitmap()!=null){
                        itemImg4.setImageBitmap(appEntity.getBitmap());  
                    }
                    itemTxt4.setText(appEntity.getAppName());
                    if(lockType==1){
                        itemPos4.setText(appEntity.getPackageName());
                    }
                    break;
                case 5:
                    if(appEntity.getBitmap()!=null){
                        itemImg5.setImageBitmap(appEntity.getBitmap()); 
                    }
                    itemTxt5.setText(appEntity.getAppName());
                    break;
                case 6:
                    if(appEntity.getBitmap()!=null){
                        itemImg6.setImageBitmap(appEntity.getBitmap()); 
                    }
                    itemTxt6.setText(appEntity.getAppName());
                    break;
                case 7:
                    if(appEntity.getBitmap()!=null){
                        itemImg7.setImageBitmap(appEntity.getBitmap()); 
                    }
                    itemTxt7.setText(appEntity.getAppName());
                    break;
                case 8:
                    if(appEntity.getBitmap()!=null){
                        itemImg8.setImageBitmap(appEntity.getBitmap()); 
                    }
                    itemTxt8.setText(appEntity.getAppName());
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Turns the slider position into a slot count, stores it for the current type, drops entries
     * beyond the new count and redraws. It runs for user drags and for programmatic setProgress
     * alike.
     */
    OnSeekBarChangeListener onSeekBarChangeListener = new OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { // 0~100
            // Taken before num changes so the shrink test below can compare the old and new
            // counts.
            preNum = num;
            // The checks run in order, so 0 and 100 are caught first. After that, 1 to 33 gives 3,
            // 34 to 66 gives 4 and 67 to 99 gives 5. For example, a drag to 50 sets num to 4.
            // Progress never yields a count above 6.
            if (progress == 0) {
                num = 2;
            } else if (progress == 100) {
                num = 6;
            } else if (progress > 0 && progress <= 33) {
                num = 3;
            } else if (33 < progress && progress <= 66) {
                num = 4;
            } else if (66 < progress && progress <= 100) {
                num = 5;
            }
            // Type 1 has no stored count, so nothing is written for it. The other types save on
            // every change, not only when the drag ends.
            switch (lockType) {
                case 2:
                    SharePreferencesManger.setCamaraNum(getApplicationContext(), num);
                    break;
                case 3:
                    SharePreferencesManger.setMyAppsNum(getApplicationContext(), num);
                    break;
                case 4:
                    SharePreferencesManger.setRecentNum(getApplicationContext(), num);
                    break;
                default:
                    break;
            }
            // Only a drop in the count deletes data. For example, going from 5 to 3 collects the
            // entries at pos 4 and 5, removes them from appEntities and deletes them through
            // AppsManager. Raising the count deletes nothing.
            if (preNum > num) {
                for (AppEntity appEntity : appEntities) {
                    if (appEntity.getPos() > num) {
                        deletAppEntities.add(appEntity);
                    }
                }
                appEntities.removeAll(deletAppEntities);
                appsManager.deleteApps(deletAppEntities);
                // Cleared so the next shrink starts with an empty list and does not delete the
                // same entries twice.
                deletAppEntities.clear();
            }
            itemNumTxt.setText(String.format(getResources().getString(R.string.shot_cut_num), num));
            // The full redraw also applies the new row visibility for num.
            initItemDataUI();
        }
    };
    OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Contacts have only slots 1 to 4, so clicks on icons 5 to 8 do nothing in this
            // branch.
            if (lockType == 1) { // 联系人
                switch (v.getId()) {
                    case R.id.child_app1_icon:
                        selectContacts(1);
                        break;
                    case R.id.child_app2_icon:
                        selectContacts(2);
                        break;
                    case R.id.child_app3_icon:
                        selectContacts(3);
                        break;
                    case R.id.child_app4_icon:
                        selectContacts(4);
                        break;
                    default:
                        break;
                }
            } else {
                // Stays -1 if the view id matches no icon, and that value is still passed to the
                // dialog below.
                int pos = -1;
                switch (v.getId()) {
                    case R.id.child_app1_icon:
                        pos = 1;
                        break;
                    case R.id.child_app2_icon:
                        pos = 2;
                        break;
                    case R.id.child_app3_icon:
                        pos = 3;
                        break;
                    case R.id.child_app4_icon:
                        pos = 4;
                        break;
                    case R.id.child_app5_icon:
                        pos = 5;
                        break;
                    case R.id.child_app6_icon:
                        pos = 6;
                        break;
                    case R.id.child_app7_icon:
                        pos = 7;
                        break;
                    case R.id.child_app8_icon:
                        pos = 8;
                        break;

                    default:
                        break;
                }
                
                // The third argument is 1 here and 0 in selectContacts. The slot pos goes in so
                // the dialog can return it as postion to the listener.
                CustomSelectAppsDialog customSelectAppsDialog = new CustomSelectAppsDialog(SettingCommonActivity.this,getResources().getString(R.string.select_app), 1, pos);
                customSelectAppsDialog.setCustomListener(new CustomListener() {
                    
                    @Override
                    public void onItemClickListener(int type, int postion, int dilogListPostion, PackageInfo packageInfo) {
                        // A null packageInfo from the dialog means clear the slot. The first entry
                        // at that position is deleted from the store and the list, then the view
                        // is redrawn. If the slot is empty, nothing changes.
                        if(packageInfo==null){
                            for (int i = 0; i < appEntities.size(); i++) {
                                if (postion == appEntities.get(i).getPos()) {
                                    appsManager.delete(appEntities.get(i));
                                    appEntities.remove(i);
                                    initItemDataUI();
                                    break;
                                }
                            }
                        }else{
                            // Builds the new entry from the chosen package: its label as the name,
                            // its icon converted to a Bitmap, its package name, the slot from
                            // postion and the current lockType.
                            AppEntity appEntity = new AppEntity();
                            appEntity.setAppName(packageManager.getApplicationLabel(packageInfo.applicationInfo).toString());
                            appEntity.setBitmap(PlusItemManager.drawableToBitmap(packageManager.getApplicationIcon(packageInfo.applicationInfo)));// 自适应图标、矢量图标不是 BitmapDrawable
                            appEntity.setPackageName(packageInfo.packageName);
                            appEntity.setPos(postion);
                            appEntity.setType(lockType);
                            boolean isExist = false;

                            // If the slot is already taken, the old entry is deleted from both the
                            // store and the list, the new one is inserted, and it keeps the id
                            // returned by insertRebackId. The break stops the loop right after
                            // remove(i), so the shifted indices are never read.
                            for (int i = 0; i < appEntities.size(); i++) {
                                if (appEntity.getPos() == appEntities.get(i).getPos()) {
                                    isExist = true;
                                    appsManager.delete(appEntities.get(i));
                                    appEntities.remove(i);
                                    long id = appsManager.insertRebackId(appEntity);
                                    appEntity.setId(id);
                                    appEntities.add(appEntity);
                                    initItemDataUI();
                                    break;
                                }
                            }
                            // An empty slot is appended as a new entry. Between the two branches,
                            // each pos ends with at most one new entry in the list.
                            if (!isExist) {
                                long id = appsManager.insertRebackId(appEntity);
                                appEntity.setId(id);
                                appEntities.add(appEntity);
                                initItemDataUI();
                            }
                        
                        }
                        
                    }
                    
                    
                    @Override
                    public void keyDownListener() {
                        
                        
                    }
                });
                customSelectAppsDialog.show();
            }
        }
    };
    /**
     * Request codes that let onActivityResult tell an app-selection result from a contact-picker
     * result. TYPE is the extra key read in onCreate.
     */
    public static final int REQUEST_CODE = 4097;
    public static final String TYPE = "type";

    /**
     * Slot waiting for a contact-picker result. It is set when a dialog item is chosen and reset
     * to 0 on every exit from the contact path, so 0 means no pending slot.
     */
    private int contactsPos = 0;

    public static final int CONTACTS_REQUEST_CODE = 4098;

    /**
     * Opens the contact dialog for one slot. Its first list item clears the slot, and its second
     * starts the system contact picker, whose answer arrives in onActivityResult under
     * CONTACTS_REQUEST_CODE.
     */
    private void selectContacts(final int pos) {
        
        CustomSelectAppsDialog customSelectAppsDialog = new CustomSelectAppsDialog(this, getString(R.string.select_contact),0, pos);
        customSelectAppsDialog.setCustomListener(new CustomListener() {
            
            @Override
            public void onItemClickListener(int type, int postion, int dilogListPostion, PackageInfo packageInfo) {
                // pos is stored in a field because the picker result comes back in a later
                // callback that cannot see this parameter.
                contactsPos = pos;
                // dilogListPostion is the index of the chosen dialog row. 0 clears the current
                // contact in this slot, and 1 starts a pick. Any other index changes nothing but
                // leaves contactsPos set.
                switch (dilogListPostion) {
                    case 0:
                        for (int i = 0; i < appEntities.size(); i++) {
                            if (contactsPos == appEntities.get(i).getPos()) {
                                appsManager.delete(appEntities.get(i));
                                appEntities.remove(i);
                                initItemDataUI();
                                break;
                            }
                        }
                        // The clear finishes here with no picker result to wait for, so the
                        // pending slot is dropped.
                        contactsPos = 0;
                        break;
                    case 1:
                        // ACTION_PICK on Contacts.CONTENT_URI asks the system picker for one
                        // contact. Its content URI comes back as the result data.
                        Intent i = new Intent();
                        i.setAction("android.intent.action.PICK");
                        i.setData(Contacts.CONTENT_URI);
                        startActivityForResult(i, CONTACTS_REQUEST_CODE);
                        break;
    
                    default:
                        break;
                }
            }
            
            
            @Override
            public void keyDownListener() {
                
                
            }
        });
        customSelectAppsDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // Expects a bundle under "seleteApp" that holds a PackageInfo under
                    // "appEntity" and the target slot under "pos". The entry is then built and
                    // stored the same way as in the dialog listener.
                    Bundle bundle = data.getBundleExtra("seleteApp");
                    PackageInfo packageInfo = bundle.getParcelable("appEntity");

                    AppEntity appEntity = new AppEntity();
                    appEntity.setAppName(packageManager.getApplicationLabel(packageInfo.applicationInfo).toString());
                    appEntity.setBitmap(PlusItemManager.drawableToBitmap(packageManager.getApplicationIcon(packageInfo.applicationInfo)));// 自适应图标、矢量图标不是 BitmapDrawable
                    appEntity.setPackageName(packageInfo.packageName);
                    appEntity.setPos(bundle.getInt("pos"));
                    appEntity.setType(lockType);

                    boolean isExist = false;

                    for (int i = 0; i < appEntities.size(); i++) {
                        if (appEntity.getPos() == appEntities.get(i).getPos()) {
                            isExist = true;
                            appsManager.delete(appEntities.get(i));
                            appEntities.remove(i);
                            long id = appsManager.insertRebackId(appEntity);
                            appEntity.setId(id);
                            appEntities.add(appEntity);
                            initItemDataUI();
                            break;
                        }
                    }

                    if (!isExist) {
                        long id = appsManager.insertRebackId(appEntity);
                        appEntity.setId(id);
                        appEntities.add(appEntity);
                        initItemDataUI();
                    }
                }
            } else if (resultCode == 1) { 
                if (data != null) {
                    int pos = data.getIntExtra("pos", 0);
                    for (int i = 0; i < appEntities.size(); i++) {
                        if (pos == appEntities.get(i).getPos()) {
                            appsManager.delete(appEntities.get(i));
                            appEntities.remove(i);
                            initItemDataUI();
                            break;
                        }
                    }
                }
            }
        }else if(requestCode==CONTACTS_REQUEST_CODE){
            if (resultCode == Activity.RESULT_OK) {
                // A missing intent or URI ends the flow without saving, but contactsPos is still
                // reset so a stale slot is not reused.
                if(data==null){
                    contactsPos = 0;
                    return;
                }
                Uri uri = data.getData();
                if(uri==null){
                    contactsPos = 0;
                    return;
                }
                // loadInBackground runs the query straight away on the calling thread and returns
                // its Cursor. Only the first row is read.
                CursorLoader loader = new CursorLoader(this, uri, null, null, null, null);  
                Cursor cursor = loader.loadInBackground();  
                if (cursor.moveToFirst()) {  
                    // The contact _ID is used to filter the phone table. Its display name becomes
                    // the slot name.
                    String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));  
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));  
                    // Fallback text saved as the number when the contact has no phone entry. The
                    // photo lookup is then skipped and the bitmap stays null.
                    String phoneNumbere = "此联系人暂时未输入电话号码";
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
                    Bitmap bitmap=null;
                    // Only the first phone number is used. The photo is looked up by that number,
                    // not by contact id.
                    if (phones.moveToFirst()){
                        phoneNumbere = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));  
                        bitmap = getPhoneBitmap(phoneNumbere);
                    }
                    phones.close(); 
                    // The contact is stored in the app entry fields: the name as app name, the
                    // phone number as package name and the slot from contactsPos. It then replaces
                    // any entry at that slot, using the same replace-or-append steps as the app
                    // paths.
                    AppEntity appEntity = new AppEntity();
                    appEntity.setAppName(name);
                    appEntity.setBitmap(bitmap);
                    appEntity.setPackageName(phoneNumbere);
                    appEntity.setPos(contactsPos);
                    appEntity.setType(lockType);
                    boolean isExist = false;
                    for (int i = 0; i < appEntities.size(); i++) {
                        if (appEntity.getPos() == appEntities.get(i).getPos()) {
                            isExist = true;
                            appsManager.delete(appEntities.get(i));
                            appEntities.remove(i);
                            long id = appsManager.insertRebackId(appEntity);
                            appEntity.setId(id);
                            appEntities.add(appEntity);
                            initItemDataUI();
                            break;
                        }
                    }
                    if (!isExist) {
                        long id = appsManager.insertRebackId(appEntity);
                        appEntity.setId(id);
                        appEntities.add(appEntity);
                        initItemDataUI();
                    }
                }  
                 // Runs whether or not the contact row was found. contactsPos is reset so the next
                 // result cannot land in this slot.
                 cursor.close();  
                  contactsPos = 0;
            }else{
                // A cancelled or failed pick saves nothing and only drops the pending slot.
                contactsPos = 0;
            }
        }
        
        
        

    }
    /**
     * Finds the photo of the contact that owns a phone number in two queries: the phone filter URI
     * gives a PHOTO_ID, and the Data row with that _ID gives the photo blob. It returns null when
     * there is no match, no photo or an error.
     */
    private Bitmap getPhoneBitmap(String phoenNumber){
        Cursor cursor = null;
        Cursor cursor0 = null;
        Bitmap bitmap = null;
        ContentResolver cr = getContentResolver();
        try {
            // The number is URI-encoded so characters such as '+' or spaces are treated as part of
            // the path segment.
            Uri rui = Uri.parse("content://com.android.contacts/data/phones/filter/"+Uri.encode(phoenNumber));
            cursor = cr.query(rui, new String[] {
                Contacts.Photo.PHOTO_ID
            }, null, null, null);
            String photoId = null;
            if (cursor.moveToFirst()) {
                photoId = cursor.getString(0);
                LogUtil.zrbUnWriteSd("照片------->" + photoId);
                // A matching contact without a photo returns null at once. The finally block still
                // closes the open cursor.
                if (photoId != null) {
                    cursor0 = cr.query(Data.CONTENT_URI, new String[] {
                        Photo.PHOTO
                    }, ContactsContract.Data._ID + "=?", new String[] {
                        photoId
                    }, null);
                    if (cursor0.moveToFirst()) {
                        byte[] img = cursor0.getBlob(0);
                        // The raw image bytes are passed to BitmapUtil.getBitmapBy with 50 and 50.
                        // If the Data query finds no row, bitmap stays null.
                        bitmap = BitmapUtil.getBitmapBy(img, 50, 50);
                    }
                }else{
                    return null;
                }
            }
            return bitmap;
        } catch (Exception e) {
            return bitmap;
        } finally {
            // Both cursors are closed here on every exit, including the early return and the
            // catch. Either may be null if its query never ran.
            if (cursor0 != null) {
                cursor0.close();
            }
            if(cursor!=null){
                cursor.close();
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onActivityFinish();
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The intent carries lockType under ACTION_SETTING_CHANGE_VALUE, so a receiver registered for
     * that action can tell which lock type's slots may have changed. It is sent before finish.
     */
    private void onActivityFinish() {
        Intent intent = new Intent(LockActivity.ACTION_SETTING_CHANGE);
        intent.putExtra(LockActivity.ACTION_SETTING_CHANGE_VALUE, lockType);
        sendBroadcast(intent);
        
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics library can track when this screen
        // is in the foreground.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    

}
