/*
 * Serializable record of public mutable fields with no methods; callers set and read the fields
 * directly.
 */
package com.brinonia.wujilock.imageloader;

import java.io.Serializable;

public class ImageInfoByLockBg implements Serializable{
    /**
     * The fixed id lets saved instances still deserialize after compatible field changes.
     */
    private static final long serialVersionUID = 104139007895448983L;
    public String url;
    public boolean isExitBitmap;
    public boolean isSelect;
    public boolean isCanDelete;
    public int position;
    public boolean isAdd;
}
