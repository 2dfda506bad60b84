package com.brinonia.wujilock.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.brinonia.wujilock.app.LockApplication;
import com.brinonia.wujilock.utils.BitmapUtil;
import com.brinonia.wujilock.utils.LogUtil;
import com.brinonia.wujilock.utils.ScreenUtil;
import com.brinonia.wujilock.utils.StorageUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queues one load per ImageView and lets a daemon monitor thread hand at most MAX_COUNT of them at
 * a time to a thread pool. Each result comes back through a Handler bound to that view.
 */
public class LoadImage implements Runnable{
	private static final String TAG="LoadImage>>>>>>>>>>>>>>>>>>>>>>>";
	private static final String ROUND="round:";
	private static final String CORNOR_ROUD="cornor_round:";
	//线程池最多只能申请5个线程
	private static final int MAX_COUNT=5;
	private boolean firstLoad=true;
	private boolean mAllowLoad=true;
	//记录当前图片加载的数量，加减都在 srcTaskRunnableTaskMap 的锁内
	private volatile int currentCount=0;
	//线程是否在运行的标志
	private boolean running=true;
	//所有任务的map
	private Map<ImageView,ImageInfo> srcTaskMap;
	//所有的任务线程集合
	private Map<ImageView,TaskWithResult> srcTaskRunnableTaskMap;
	private ExecutorService executorService=Executors.newFixedThreadPool(MAX_COUNT);
	
	private ImageMemoryCache memoryCache=ImageMemoryCache.getInstance();
	private ImageFileCache fileCache;
	private Thread threadMonitor;
	public LoadImage(){
		//以A.jpg的写入路径所在目录作为文件缓存目录
		String path=StorageUtil.getWritePathIgnoreError(LockApplication.getInstance(), "A.jpg");
		if(path!=null&&path.length()>0){
			// The file cache directory is the write path cut at its last '/'. For example,
			// "/x/y/A.jpg" gives "/x/y".
			int index=path.lastIndexOf("/");
			 fileCache=new ImageFileCache(path.substring(0, index));
		}else {
			fileCache=new ImageFileCache();
		}
		srcTaskMap=new ConcurrentHashMap<ImageView, ImageInfo>();
		srcTaskRunnableTaskMap=new ConcurrentHashMap<ImageView, TaskWithResult>();
		// The monitor thread runs run() below and parks on threadMonitor whenever it has nothing
		// to do.
		threadMonitor = new Thread(this, "HGThreadPoolMgr");
		threadMonitor.setDaemon(true);
		threadMonitor.start();
		running = true;
	}
	public interface ImageCallback{
		public void imageLoaded(final View view,final Bitmap bitmap);
	}
	public void setSrcDrawalbe(final ImageView img,String url,String imageType,ImageCallback imageCallback){
		ImageInfo info=getImageInfo(url, imageType, imageCallback);
		setSrcDrawalbe(img, info);
	};

	public  void setSrcDrawalbe(final ImageView img,ImageInfo info){
		String keyurl;
		// The memory key carries the cache type as a prefix, so the plain, round and corner-round
		// versions of one url are separate entries.
		if(info.getCasheType().equals("round_bmp")){
	       keyurl=ROUND+info.getUrl();
	    }else if(info.getCasheType().equals("conor_round_bmp")){
	       keyurl=CORNOR_ROUD+info.getUrl();
	    }else {
	      keyurl=info.getUrl();
	      LogUtil.zrbd("setSrcDrawable  geturl:"+info.getUrl());
	    }
	    Bitmap bmp=memoryCache.get(keyurl);
		// A memory hit is delivered at once on the calling thread. If a callback is given, the
		// callback runs instead of setImageBitmap.
		if(bmp!=null){
			//如果内存中有需要的图片，那么就直接返回设置，不必再获取
			if(info.getImageCallBack()!=null){
				info.getImageCallBack().imageLoaded(img, bmp);
			}else {
				img.setImageBitmap(bmp);
				LogUtil.zrbd("setSrcDrawable memoryCache has bitmap:");
			}
		}else {
			//说明内存中没有所要的内容了
			//先检查一下srcTaskMap中是否已经添加过
			if(srcTaskMap.containsKey(img)){
				// For a reused view, both maps are overwritten, so only the newest url for that
				// view is fetched. If the same url is already pending, nothing is queued again.
				if(!srcTaskMap.get(img).getUrl().equals(info.getUrl())){
					//说明ImageView重复使用，替换之前的任务
					srcTaskMap.put(img, info);
					srcTaskRunnableTaskMap.put(img, new TaskWithResult(new TaskHandler(info,img),info));
					LogUtil.zrbd("setSrcDrawable item 重复使用重新");
				}else {
					LogUtil.zrbd("setSrcDrawable imgview 存在 bitmap为空");
				}	
			}else {
				srcTaskMap.put(img, info);
			    srcTaskRunnableTaskMap.put(img, new TaskWithResult(new TaskHandler(info,img),info));
                LogUtil.zrbd("setSrcDrawable 新的item增加了");
			}
		}
		// While locked, requests are only queued. unLock() wakes the monitor to start them.
		if(mAllowLoad){
			wakeUp();
		}
	}
	private ImageInfo getImageInfo(String url,String imageType,ImageCallback imageCallback){
		ImageInfo info=new ImageInfo();
		info.setUrl(url);
		info.setImageType(imageType);
		info.setImageCallBack(imageCallback);
		info.setCasheType("nomal_bmp");
		return info;
	}
	
	//滑动或者快速滑动的时候使用锁
	public void lock(){
		//获取到锁时，已经不属于第一次加载了，标记firstLoad为false
		firstLoad=false;
		mAllowLoad=false;
	}
	//取消锁定
	public void unLock(){
		mAllowLoad=true;
		wakeUp();
	}
	private void loadImage(Runnable runnable){
		  if (executorService == null){
			 // clear() shuts the pool down and nulls it, so a new pool is built here on the next
			 // load.
			 executorService=Executors.newFixedThreadPool(MAX_COUNT);
		  }
		  executorService.execute(runnable);
	}
	/**
	 * 获取图片，通过缓存类型区分普通图片、圆形图片和圆角图片，
	 * 依次从内存、文件和网络中获取
	 * @param info
	 * @return
	 */
	private   Bitmap getBitmap(ImageInfo info) {
		// This runs on a pool thread. It checks memory first, then the file at the url's write
		// path, then the network.
		Bitmap bitmap = null;
		String path="";
		String keyurl="";
		if(info.getCasheType().equals("round_bmp")){
			keyurl=ROUND+info.getUrl();
		}else if(info.getCasheType().equals("conor_round_bmp")){
			keyurl=CORNOR_ROUD+info.getUrl();
		}else {
			keyurl=info.getUrl();
		}
		bitmap =memoryCache.get(keyurl);
		if(bitmap==null){
			//在内存不存在的情况下，从文件中拿数据
			if(info.getImageType().equals("avatar_image")){
				path=StorageUtil.getWritePathIgnoreError(LockApplication.getInstance(), info.getUrl());
			}else {
				 //缓存文件地址
				path=StorageUtil.getWritePathIgnoreError(LockApplication.getInstance(), info.getUrl());
			}
			LogUtil.zrbUnWriteSd(TAG+" filepath"+path);
			bitmap=fileCache.getImageByPath(path);
			if(bitmap==null){
				//根据path没有找到sd卡对应的图片，那么需要从网络中获取一份
				bitmap=BitmapUtil.loadImageFromUrl(info.getUrl());
				if(bitmap!=null){
					// The download is written to the file cache first, so the next memory miss
					// reads the file instead of the network.
					fileCache.saveBmpToSdByPath(bitmap, path);
					//如果是圆形或圆角图片，那么不需要处理缓存
					if(!info.getCasheType().equals("round_bmp")&&!info.getCasheType().equals("conor_round_bmp")){
						memoryCache.put(keyurl, bitmap);
					}			
				}						
			}else {
				 //先获取Bitmap，然后在复制到内存中
				if(!info.getCasheType().equals("round_bmp")&&!info.getCasheType().equals("conor_round_bmp")){
					memoryCache.put(keyurl, bitmap);
				}	
			}
			
		}else {
			LogUtil.zrbUnWriteSd("读取缓存图片");
			if(!info.getCasheType().equals("round_bmp")&&!info.getCasheType().equals("conor_round_bmp")){
				memoryCache.put(keyurl, bitmap);
			}		
		}
		return bitmap;
	}
	@Override
	public void run() {
		// Each wait here ends through wakeUp(), which is called by new requests, by unLock() and
		// by each finished task.
		while(running){
			if(!mAllowLoad){
				//暂停加载图片，暂停线程，
				//相当与锁定，这样子你再怎么加载也不加载
				try {
					synchronized (threadMonitor) {
						//锁内再查一次，免得 unLock 的 notify 在 wait 之前发出而丢失
						if(!mAllowLoad){
							threadMonitor.wait();
						}
					}
				} catch (InterruptedException e) {
					LogUtil.zrbw(TAG+"InterruptedException异常", e);
				}
			}
			//mAllowLoad为true时，锁定已经解除
			if(mAllowLoad&&firstLoad&&currentCount<MAX_COUNT){
				
				takeTask();
			}else if(mAllowLoad&&currentCount<MAX_COUNT){
				takeTask();
			}else {
				try {
					synchronized (threadMonitor) {
						//同上，任务完成时的 notify 也可能早于 wait
						if(!mAllowLoad||currentCount>=MAX_COUNT){
							threadMonitor.wait();
						}
					}
				} catch (InterruptedException e) {
					LogUtil.zrbw(TAG+"InterruptedException异常", e);
					e.printStackTrace();
				}
			}
		}
	}
	private void takeTask(){
		if(srcTaskRunnableTaskMap.size()>0){
			// The key snapshot is taken outside the lock. ConcurrentHashMap iteration has no
			// insertion order, so requests do not start in the order they were made.
			ArrayList<ImageView> imgs=new ArrayList<ImageView>(srcTaskRunnableTaskMap.keySet());
			synchronized (srcTaskRunnableTaskMap) {
				//取 keySet 之后 clear() 可能已清空任务
				if(srcTaskRunnableTaskMap.containsKey(imgs.get(0))){
					loadImage(srcTaskRunnableTaskMap.get(imgs.get(0)));
				    srcTaskRunnableTaskMap.remove(imgs.get(0));
				    // This is incremented under the same lock as the decrement in
				    // TaskWithResult.run.
				    currentCount++;
				}
			}	
		}	
		if(srcTaskRunnableTaskMap.size()==0){
			try {
				synchronized (threadMonitor) {
					//锁内再查一次，免得 wakeUp 的 notify 在 wait 之前发出而丢失
					if(srcTaskRunnableTaskMap.size()==0){
						threadMonitor.wait();
					}
				}
			} catch (InterruptedException e) {
				LogUtil.zrbw(TAG+"takeTask异常", e);
				e.printStackTrace();
			}
		}
		
	}
	public void wakeUp(){
		// notify() must hold the monitor of threadMonitor. It wakes the single monitor thread.
		synchronized (threadMonitor) {
			threadMonitor.notify();
		}
		// If the monitor thread has ended while running is still true, a new one is started.
		if (!threadMonitor.isAlive() && running) {
			threadMonitor = new Thread(this, "LCThreadPoolMgr");
			threadMonitor.setDaemon(true);
			threadMonitor.start();
			running = true;
		}
	}
	private class TaskWithResult implements Runnable {
		private ImageInfo info;
		private Handler handler;

		public TaskWithResult(Handler handler,ImageInfo info) {
			     this.info=info;
			     this.handler = handler;
		}
		public void run() {
				  Message msg = new Message();
				  msg.obj = getBitmap(info);
				  // When no bitmap is found, no message is sent and the view is left unchanged.
				  if(msg.obj!=null){
					  handler.sendMessage(msg);
				  }		
				  // The two-argument remove drops the entry only if it still maps to this info, so
				  // a newer request for the same view is kept.
				  srcTaskMap.remove(((TaskHandler) handler).img, info);//加载完了，同一 ImageView 再设同一地址时要能重新加载
				  synchronized (srcTaskRunnableTaskMap) {
					  currentCount--;
				  }
				  wakeUp();
			 } 
	}
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that calls
	 * setSrcDrawalbe, so handleMessage runs on that thread.
	 */
	private class TaskHandler extends Handler{
		ImageInfo info;
		ImageView img;
		public TaskHandler(ImageInfo info,ImageView img){
		      this.info=info;
		      this.img=img;
		}
		@Override
		public void handleMessage(Message msg) {

			// The view's tag must equal the url. This drops a late result for a view that has
			// since been given another url. A view whose tag was never set to the url never shows
			// the result.
			if(img!=null&&(img.getTag()!=null)&&img.getTag().equals(info.getUrl())){
				if(msg.obj!=null){
					Bitmap bitmap=(Bitmap) msg.obj;
					Bitmap roudBitmap=null;
					if(info.getCasheType().equals("round_bmp")){
						String key=ROUND+info.getUrl();
						// Each shaped bitmap is made once per url and then reused from the memory
						// cache. The corner radius is 8dp.
						if(memoryCache.get(key)==null){
							roudBitmap=BitmapUtil.getCircleBitmap(bitmap);
							memoryCache.put(key, roudBitmap);
						}else {
							roudBitmap=memoryCache.get(key);
						}
						if(info.getImageCallBack()!=null){
							info.getImageCallBack().imageLoaded(img, roudBitmap);
						}else {
							img.setImageBitmap(roudBitmap);
						}
					}else if(info.getCasheType().equals("conor_round_bmp")){
						String key=CORNOR_ROUD+info.getUrl();
						if(memoryCache.get(key)==null){
							roudBitmap=BitmapUtil.getRoundCornerBitmap(bitmap, ScreenUtil.dip2px(8));
							memoryCache.put(key, roudBitmap);
						}		else {
							roudBitmap=memoryCache.get(key);
						}
						if(info.getImageCallBack()!=null){
							info.getImageCallBack().imageLoaded(img, roudBitmap);
						}else {
							img.setImageBitmap(roudBitmap);
						}
					}else {
						if(info.getImageCallBack()!=null){
							info.getImageCallBack().imageLoaded(img, bitmap);
						}else {
							img.setImageBitmap(bitmap);
							LogUtil.zrbd("图片设置成功");
						}				
					}			
				}
			}		
		}
	}
	//清空相关的任务
	public void clear(){
		//和 takeTask 取任务互斥，免得取到已清掉的任务或已关掉的线程池
		synchronized (srcTaskRunnableTaskMap) {
			if (executorService != null && !executorService.isShutdown()){
				// shutdownNow interrupts loads in progress. The pool is set to null so loadImage
				// builds a fresh one.
				executorService.shutdownNow();
				executorService=null;
			}
			srcTaskMap.clear();
			srcTaskRunnableTaskMap.clear();
		}
		System.gc();
	}
}
