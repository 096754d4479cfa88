/*
 * Background thread that walks every installed application, asks the package manager for each
 * one's storage stats through a reflected getPackageSizeInfo call, and tallies cache usage. run
 * handles one package at a time: it hands a fresh CountDownLatch to the single SizeObserver and
 * blocks until the binder callback counts it down. It then reads the stats and success flag that
 * the observer left in its shared fields. Results accumulate in totalSize and in the pkgs and
 * cacheSize lists, and setAbort stops the loop before the next package.
 */
package com.belrolia.eraser.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class TaskRunner extends Thread{
    private List<ApplicationInfo> mPkgList;
    private SizeObserver mSizeObserver;
    /**
     * Volatile so the loop condition sees a setAbort call made from another thread.
     */
    volatile boolean abort = false;
    ArrayList<String> pkgs;
    ArrayList<Long> cacheSize;
    long totalSize = 0;
    private static final String TAG = "TASK";
    boolean finished = false;
    static final int MSG_PKG_SIZE = 0x08;
    public TaskRunner(Context context){
        super();
        PackageManager pm = context.getPackageManager();
        // The app list is captured once at construction, so apps installed later are not scanned.
        mPkgList = pm.getInstalledApplications(0);
        mSizeObserver = new SizeObserver(pm);
        // pkgs and cacheSize are parallel lists: index i of each refers to the same package.
        pkgs = new ArrayList<String>();
        cacheSize = new ArrayList<Long>();
    }
    OnTaskFinish mOnTaskFinish = null;
    public void setOnTaskFinish(OnTaskFinish onTaskFinish){
        mOnTaskFinish = onTaskFinish;
    }
    public long getTotalSize(){
        return totalSize;
    }
    public ArrayList<String> getPkgs(){
        return pkgs;
    }
    public ArrayList<Long> getCacheSize(){
        return cacheSize;
    }
    public boolean isFinished(){
        return finished;
    }
    public void setAbort(){
        abort = true;
    }
    public void run(){
        finished = false;
        int size = mPkgList.size();
        for (int i=0;i<size && !abort;i++){
            // A new latch is made for each package because a counted-down latch cannot be reset;
            // await blocks until onGetStatsCompleted or the failure path in invokeGetSize counts
            // it down.
            CountDownLatch mCount = new CountDownLatch(1) ;
            String pkg = mPkgList.get(i).packageName;
            mSizeObserver.invokeGetSize(pkg, mCount);
            try {
                mCount.await();
            } catch (InterruptedException e) {
                Log.i(TAG,"Failed computing size for pkg : " +pkg);
            }
            PackageStats pStats = mSizeObserver.stats;
            boolean succeeded = mSizeObserver.succeeded;
            // totalSize counts every successful package, but only packages with a positive cache
            // enter the lists; caches of 0, 2048 and 512 bytes give totalSize 2560 and list
            // entries 2048 and 512.
            if(succeeded && pStats !=null){
                totalSize += pStats.cacheSize;
                if (pStats.cacheSize > 0){
                    pkgs.add(pkg);
                    cacheSize.add(pStats.cacheSize);
                }
            }
        }
        finished = true;
        // The callback runs on this worker thread, unless the scan was aborted.
        if (mOnTaskFinish != null && !abort){
            mOnTaskFinish.onFinish();
        }
    }
    public interface OnTaskFinish{
        void onFinish();
    }
    //检索包占用存储空间
    class  SizeObserver extends IPackageStatsObserver.Stub {
        private PackageManager mPm;
        private CountDownLatch mCount;
        PackageStats stats;
        boolean succeeded ;
        public SizeObserver(PackageManager pm){
            mPm = pm;
        }
        public void  invokeGetSize(String pkg,CountDownLatch mCount){
            this.mCount = mCount;
            try {
                Method m = PackageManager.class.getDeclaredMethod(
                        "getPackageSizeInfo", String.class,
                        Class.forName("android.content.pm.IPackageStatsObserver"));
                m.invoke(mPm,pkg,this);
            } catch (Throwable e) {
                // Clearing succeeded keeps run from using stats left over from the previous
                // package, and counting down releases the waiting loop.
                succeeded = false;
                mCount.countDown();
                e.printStackTrace();
            }
        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean pSucceeded) {
            succeeded = pSucceeded;
            stats = pStats;
            mCount.countDown();
        }
    }
}
