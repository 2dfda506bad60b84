/*
 * Stores bitmaps as JPEG files under a directory on external storage and reads them back,
 * shrinking wide images so decoding is less likely to run out of memory. Each constructor first
 * trims the cache directory: when the ".cach" files total more than 10 MB, or free space is under
 * 10 MB, the oldest-modified 40% of entries are deleted. Reads go through getImageByPath, which
 * decodes via getImageInSdcard, refreshes the file's modification time on success so trimming
 * treats it as recently used, and deletes files that fail to decode. Static helpers decode files
 * or resources with an inSampleSize derived from twice the screen width, then apply a matrix scale
 * so neither side exceeds that bound.
 */
package com.brinonia.wujilock.imageloader;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.brinonia.wujilock.utils.LogUtil;
import com.brinonia.wujilock.utils.ScreenUtil;
import com.brinonia.wujilock.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class ImageFileCache {
    private static final String TAG = "ImageFileCache>>>>>>>>>>>>>>>>>>>>>>>";
    /**
     * Megabytes of free external space required before writing; compared with the whole-MB figure
     * from freeSpaceOnSd.
     */
    private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 10; // Mb

    private static final String WHOLESALE_CONV = ".cach";
    /**
     * Relative to the external storage root; getDirectory prepends that root and a slash.
     */
    private String cachdir = "data/niuage/imgCach";

    private static final int CACHE_SIZE = 10; // Mb
    /**
     * 72 × 60 × 60 × 1000 = 259,200,000 ms, which still fits in an int before widening to long;
     * used only by removeExpiredCache.
     */
    private static final long mTimeDiff = 72* 60 * 60 * 1000;// 72小时，换算成毫秒
    private int MB = 1024 * 1024;// 定义MB的计算常量
    /**
     * Every construction trims the default directory before any read or write.
     */
    public ImageFileCache() {
        super();
        removeCache(getDirectory());
    }
    /**
     * cachdir is assigned before removeCache runs, so the custom directory is the one trimmed.
     */
    public ImageFileCache(String newCachdir) {
        super();
        cachdir = newCachdir;
        removeCache(getDirectory());
    }
    /**
     * The count of 3 allows up to three retries after an OutOfMemoryError, so up to four decode
     * attempts in all.
     */
    public Bitmap getImageByPath(String absolutePath) {
        return getImageByPath(absolutePath, 0, 0,3);
    }

    /**
     * 从缓存中获取图片
     */
    private Bitmap getImageByPath(String absolutePath, int dstW, int dstH,int count) {
        // Returns null for an empty path, a missing file, or a file that fails to decode; the
        // width and height arguments are passed on but the size bound actually used comes from
        // ScreenUtil.
        Bitmap bitmap = null;
        if (StringUtils.isEmpty(absolutePath)) {
            return bitmap;
        }
        try {
            File file = new File(absolutePath);
            if (file.exists()) {
                bitmap = ImageFileCache.getImageInSdcard(absolutePath, dstW,
                        dstH);
                if (bitmap != null) {
                    // Touching the modification time moves this file to the back of removeCache's
                    // oldest-first order.
                    updateFileTime(absolutePath);
                    return bitmap;
                } else {
                    // A file that exists but decodes to null is removed so later reads do not
                    // decode it again.
                    file.delete();
                }
            }
        } catch (OutOfMemoryError e) {
            LogUtil.zrbw(TAG+"getImageByPath OutOfMemoryError异常",e);
            // Once the retry budget reaches zero the OutOfMemoryError is swallowed and null is
            // returned.
            if(count==0){
                return bitmap;
            }
            ImageMemoryCache imageMemory = ImageMemoryCache.getInstance();
            // Emptying the memory cache frees heap before the retry, which recurses with count
            // reduced by one.
            imageMemory.clear();
            bitmap = getImageByPath(absolutePath, 0, 0,count - 1);
        }
        return bitmap;
    }

    /**
     * 将图片存入文件缓存
     */
    public void saveBmpToSd(Bitmap bm, String localKey) {
        if (bm == null) {
            return;
        }
        // 判断sdcard上的空间
        if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
            return;
        }

        if (localKey == null || localKey.length() == 0) {
            return;
        }

        String dir = getDirectory();
        // localKey is appended as given, so a key containing slashes creates subdirectories, which
        // the following mkdirs builds.
        File file = new File(dir + "/" + localKey);
        file.getParentFile().mkdirs();// 第一次写时缓存目录还不存在
        try {
            file.createNewFile();
            OutputStream outStream = new FileOutputStream(file);
            // Quality 100 keeps maximum JPEG quality, but JPEG stores no alpha, so transparent
            // pixels are not preserved.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e) {
            LogUtil.zrbw(TAG+"saveBmpToSd异常",e);
        } catch (IOException e) {
            LogUtil.zrbw(TAG+"saveBmpToSd异常",e);
        }
    }
    /**
     * 将图片存入文件缓存,通过路径
     */
    public void saveBmpToSdByPath(Bitmap bm, String absolutePath) {
        if (bm == null) {
            return;
        }
        // 判断sdcard上的空间
        if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
            return;
        }

        if (absolutePath == null || absolutePath.length() == 0) {
            return;
        }
        
        // The path is used as given rather than placed under the cache directory, so removeCache
        // only sees it if it lies inside that directory.
        File file = new File(absolutePath);
        File pFile = file.getParentFile();
        if(!pFile.exists()){
            pFile.mkdirs();
        }
        LogUtil.zrbUnWriteSd(TAG+"file"+file.getAbsolutePath());
        LogUtil.zrbUnWriteSd(TAG+"pFile"+pFile.getAbsolutePath());
        try {
            file.createNewFile();
            OutputStream outStream = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e) {
            LogUtil.zrbw(TAG+"saveBmpToSdByPath异常",e);
        } catch (IOException e) {
            LogUtil.zrbw(TAG+"saveBmpToSdByPath异常",e);
        }
    }


    /**
     * 计算sdcard上的剩余空间
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  private int freeSpaceOnSd() {
        // Free megabytes are available blocks times block size divided by MB, truncated; for
        // example 2,560 blocks of 4,096 bytes give exactly 10. The long getters are used from API
        // 18 on, the int getters before.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double sdFreeMB = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                sdFreeMB = ((double)stat.getAvailableBlocksLong() * (double)stat.getBlockSizeLong()) / MB;
        } else {
                sdFreeMB = ((double)stat.getAvailableBlocks() * (double)stat.getBlockSize()) / MB;
        }
        return (int) sdFreeMB;
    }
    /**
     * 根据URL得到图片名
     */
    private String convertUrlToFileName(String url) {

        String[] strs = url.split("/");
        return strs[strs.length - 1] + WHOLESALE_CONV;
    }

    /**
     * 获得缓存目录
     */
      private String getDirectory() {
          // When storage is unmounted getSDPath yields "", so the result becomes "/" + cachdir. A
          // path starting with "/mnt" has every "/mnt" occurrence removed, e.g.
          // "/mnt/sdcard/data/niuage/imgCach" becomes "/sdcard/data/niuage/imgCach".
          String dir = getSDPath() + "/" + cachdir;
          if(dir.substring(0,4).equals("/mnt")){
            dir = dir.replace("/mnt", "");  
          }
        return dir;
    }

      /**
       * 取SD卡路径
       */
      public String getSDPath() { 
          // Returns "" instead of a path when external storage is not mounted.
          File sdDir = null; 
          boolean sdCardExist = Environment.getExternalStorageState().equals(
          Environment.MEDIA_MOUNTED);   //判断sd卡是否存在 
          if (sdCardExist) {                               
            sdDir = Environment.getExternalStorageDirectory();
          } 
          return sdDir != null ? sdDir.toString() : "";   
      }        
      /**
       * 从sd卡中获取指定的bitmap
       */
      public static Bitmap getImageInSdcard(String pathString, int dstwidth,
              int dstHeight) {
          Bitmap bitmap = null;
          // Only images wider than twice the screen width take the sampled-and-scaled route;
          // narrower ones are decoded at full size.
          if (ImageFileCache.isNeedScale(pathString,
                  ScreenUtil.screenWidth * 2)) {
              bitmap = ImageFileCache.scaleImageByPath(pathString,
                      ScreenUtil.screenWidth * 2);
          } else {
              bitmap = ImageFileCache.getBitmap(pathString);
          }
          return bitmap;
      }

      private static boolean isNeedScale(String pathName, int maxWidth) {
          BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
          // A bounds-only decode reads the header without allocating pixels; if the file cannot be
          // read, outWidth stays non-positive and this returns false.
          bitmapOptions.inJustDecodeBounds = true;
          BitmapFactory.decodeFile(pathName, bitmapOptions);
          if (bitmapOptions.outWidth > maxWidth) {
              return true;
          }
          return false;
      }
      /**
       * 通过指定长宽，获取bitmapfactor
       * 并根据宽度进行等比例缩放
       */
      public static Bitmap scaleImageByPath(String pathString, int dstMaxWH) {
          Bitmap retBm = null;
          // Null for an empty path or a non-positive bound.
          if (TextUtils.isEmpty(pathString) || dstMaxWH <= 0) {
              return retBm;
          }

          File file = new File(pathString);
          if (file.exists()) {
              try {
                  Bitmap srcBitmap = null;
                  InputStream is = new FileInputStream(pathString);
                  // The file is read twice: once for its header inside getOptionsWithInSampleSize,
                  // then fully through this stream.
                  BitmapFactory.Options opts = ImageFileCache.getOptionsWithInSampleSize(pathString,
                          dstMaxWH);
                  srcBitmap = BitmapFactory.decodeStream(is, null, opts);
                  is.close();
                  Bitmap dstBitmap = null;
                  if (srcBitmap != null) {
                      int width = srcBitmap.getWidth();
                      int height = srcBitmap.getHeight();

                      float scale = 1.f;
                      // The smaller of the two ratios keeps the aspect ratio and fits both sides;
                      // e.g. bound 2160 and a sampled 2000×3000 bitmap give 1.08 and 0.72, so 0.72
                      // yields 1440×2160.
                      if (width > dstMaxWH || height > dstMaxWH) {
                          float scaleTemp = dstMaxWH / (float) width;
                          float scaleTemp2 = dstMaxWH / (float) height;
                          scale = scaleTemp > scaleTemp2 ? scaleTemp2
                                  : scaleTemp;
                      }
                      if (scale == 1.f) {
                          dstBitmap = srcBitmap;
                      } else {
                          //进行缩放
                          Matrix matrix = new Matrix();
                          matrix.postScale(scale, scale);
                          dstBitmap = Bitmap.createBitmap(srcBitmap, 0, 0,
                                  width, height, matrix, true);

                          // The unscaled source is recycled only after createBitmap has produced
                          // the new bitmap; when scale is 1 the source itself is returned and
                          // kept.
                          if (!srcBitmap.isRecycled()) {
                              srcBitmap.recycle();
                          }
                      }
                      retBm = dstBitmap;
                  }
              } catch (Exception e) {
                  LogUtil.zrbw(TAG+"scaleImageByPath异常",e);
              }
          }
          return retBm;
      }

      /**
       * 通过指定宽度，获取bitmapfactor
       */
      public static BitmapFactory.Options getOptionsWithInSampleSize(
              String pathName, int maxWidth) {
          // 默认的bitmapWidth
          int DEFAULT_RUNNING_SCREEN_WIDTH = maxWidth / 10;
          BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
          bitmapOptions.inJustDecodeBounds = true;
          BitmapFactory.decodeFile(pathName, bitmapOptions);

          // 根据maxWidth取得ScaleSize
          bitmapOptions.inJustDecodeBounds = false;
          // Dividing by a tenth of maxWidth yields the width ratio in tenths; adding 10 when it is
          // not a multiple of 10 and then dividing by 10 rounds it up. With maxWidth 2160 the
          // divisor is 216: width 4000 gives 18, then 28, then 2. maxWidth must be at least 10, or
          // the divisor is zero and the division throws.
          int scaleSize = bitmapOptions.outWidth / DEFAULT_RUNNING_SCREEN_WIDTH;
          if (scaleSize % 10 != 0) {
              scaleSize = scaleSize + 10;
          }
          scaleSize = scaleSize / 10;
          // A failed header read leaves outWidth non-positive, giving 0 or less, so sampling falls
          // back to 1.
          if (scaleSize <= 0) {
              scaleSize = 1;
          }
          // The decoder rounds inSampleSize down to a power of two, so 3 acts as 2; the later
          // matrix scale brings the result to the bound.
          bitmapOptions.inSampleSize = scaleSize;
          return bitmapOptions;
      }
      
      /**
       * Null for a missing file; otherwise whatever decodeFile returns, which is null for
       * undecodable data.
       */
      public static Bitmap getBitmap(String pathName) {
          File file = new File(pathName);
          if (!file.exists()) {
              return null;
          }
          return BitmapFactory.decodeFile(pathName);
      }
      
      /**
       * Resource counterpart of getImageInSdcard, with the same bound of twice the screen width.
       */
      public static Bitmap getImageInDrawable(Resources res, int id) {
          Bitmap bitmap = null;
          if (ImageFileCache.isNeedScale(res, id,
                  ScreenUtil.screenWidth * 2)) {
              bitmap = ImageFileCache.scaleImageByRes(res, id,
                      ScreenUtil.screenWidth * 2);
          } else {
              bitmap = ImageFileCache.getBitmap(res, id);
          }
          return bitmap;
      }

      private static boolean isNeedScale(Resources res, int id, int maxWidth) {
          BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
          bitmapOptions.inJustDecodeBounds = true;
          BitmapFactory.decodeResource(res, id, bitmapOptions);
          if (bitmapOptions.outWidth > maxWidth) {
              return true;
          }
          return false;
      }

      /**
       * 通过指定长宽，获取bitmapfactor
       * 并根据宽度进行等比例缩放
       */
      public static Bitmap scaleImageByRes(Resources res, int id, int dstMaxWH) {
          // Same sampling and fit-to-bound scaling as scaleImageByPath, applied to a resource id.
          Bitmap retBm = null;
          try {
              Bitmap srcBitmap = null;
              BitmapFactory.Options opts = ImageFileCache
                      .getOptionsWithInSampleSize(res, id, dstMaxWH);
              srcBitmap = BitmapFactory.decodeResource(res, id, opts);
              Bitmap dstBitmap = null;
              if (srcBitmap != null) {
                  int width = srcBitmap.getWidth();
                  int height = srcBitmap.getHeight();
                  float scale = 1.f;
                  if (width > dstMaxWH || height > dstMaxWH) {
                      float scaleTemp = dstMaxWH / (float) width;
                      float scaleTemp2 = dstMaxWH / (float) height;
                      scale = scaleTemp > scaleTemp2 ? scaleTemp2
                              : scaleTemp;
                  }
                  if (scale == 1.f) {
                      dstBitmap = srcBitmap;
                  } else {
                      Matrix matrix = new Matrix();
                      matrix.postScale(scale, scale);
                      dstBitmap = Bitmap.createBitmap(srcBitmap, 0, 0,
                              width, height, matrix, true);
                      if (!srcBitmap.isRecycled()) {
                          srcBitmap.recycle();
                      }
                  }
                  retBm = dstBitmap;
              }
          } catch (Exception e) {
              LogUtil.zrbw(TAG+"scaleImageByRes异常",e);
          }
          return retBm;
      }
      /**
       * 通过指定宽度，获取bitmapfactor
       */
      public static BitmapFactory.Options getOptionsWithInSampleSize(
              Resources res, int id, int maxWidth) {
          // 默认的bitmapWidth
          int DEFAULT_RUNNING_SCREEN_WIDTH = maxWidth / 10;
          BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
          bitmapOptions.inJustDecodeBounds = true;
          BitmapFactory.decodeResource(res, id, bitmapOptions);
          // 根据maxWidth取得ScaleSize
          bitmapOptions.inJustDecodeBounds = false;
          // Same round-up-in-tenths rule as the file version, including the requirement that
          // maxWidth be at least 10.
          int scaleSize = bitmapOptions.outWidth / DEFAULT_RUNNING_SCREEN_WIDTH;
          if (scaleSize % 10 != 0) {
              scaleSize = scaleSize + 10;
          }
          scaleSize = scaleSize / 10;
          if (scaleSize <= 0) {
              scaleSize = 1;
          }
          bitmapOptions.inSampleSize = scaleSize;
          return bitmapOptions;
      }
      public static Bitmap getBitmap(Resources res, int id) {
          return BitmapFactory.decodeResource(res, id);
      }  

    /**
     * 计算存储目录下的文件大小， 当文件总大小大于规定的CACHE_SIZE
     * 或者sdcard剩余空间小于FREE_SD_SPACE_NEEDED_TO_CACHE的规定 则删除40%最近没有被使用的文件
     */
    private boolean removeCache(String dirPath) {
        // Returns true when the directory cannot be listed, false when storage is unmounted, and
        // otherwise false only if free space is still at most 10 MB after trimming.
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        if (files == null) {
            return true;
        }
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return false;
        }

        int filesSize = 0;
        for (int i = 0; i < files.length; i++) {

            if (files[i].getName().contains(WHOLESALE_CONV)) {
                // The compound assignment narrows each long length into the int total; only names
                // containing ".cach" count.
                filesSize += files[i].length();// 所有的cach文件的大小和
            }
        }
        if (filesSize > CACHE_SIZE * MB
                || FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
            // The count is based on all entries, not only ".cach" ones: 12 files give 0.4 × 12 + 1
            // = 5.8, truncated to 5. After the oldest-first sort, non-".cach" entries among those
            // first five use up slots without being deleted.
            int removeFactor = (int) ((0.4 * files.length) + 1);// 40%需要删除的文件个数
            Arrays.sort(files, new FileLastModifSort());     
            for (int i = 0; i < removeFactor && i < files.length; i++) {
                if (files[i].getName().contains(WHOLESALE_CONV)) {
                    files[i].delete();
                }
            }
        }

        // Free space is compared with CACHE_SIZE, 10 MB, after any deletions.
        if (freeSpaceOnSd() <= CACHE_SIZE) {
            return false;
        }

        return true;
    }

    /**
     * 根据文件的最后修改时间进行升序排列
     */
    private class FileLastModifSort implements Comparator<File> {

        /**
         * Orders files by ascending modification time, so the least recently written or touched
         * come first.
         */
        @Override
        public int compare(File lhs, File rhs) {
            if (lhs.lastModified() > rhs.lastModified()) {
                return 1;
            } else if (lhs.lastModified() == rhs.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * 删除过期的缓存文件
     */
    public void removeExpiredCache(String dirPath, String filename) {

        // A missing file reports lastModified 0, so it counts as expired and delete simply returns
        // false.
        File file = new File(dirPath, filename);
        long lastModifiedTime = file.lastModified();
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastModifiedTime > mTimeDiff) {
            Log.i("ImageFileCache", "Clear some expiredcache files ");
            file.delete();
        }

    }

    /**
     * 修改文件的最后修改时间
     */
    public void updateFileTime(String absolutePath) {
        // The result of setLastModified is not checked, so a failed update leaves the old time in
        // place.
        File file = new File(absolutePath);          
        long newModifiedTime = System.currentTimeMillis();  
        file.setLastModified(newModifiedTime);
    }

}
