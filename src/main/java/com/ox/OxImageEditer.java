/*
 * Weex module that opens an image editing activity from script and sends its results back as
 * "editCallback" global events. open() registers the module on an EventBus and sets the stroke
 * width. It then either downloads a remote image into the cache path before starting the editor,
 * or starts the editor directly with a local path. Events posted to the bus arrive in
 * onEventMainThread, which forwards them to the page, and destroy() unregisters the module.
 * clearCache() deletes the external cache directory, or the internal one when storage is not
 * mounted.
 */
package com.ox;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.ox.image.IOXEditActivity;
import com.ox.image.IOXEditUtil;
import com.ox.image.core.IOXEvent;
import com.ox.image.event.EventBus;
import com.ox.image.http.CVUDownLoadUtil;
import com.ox.image.http.ICVUProgressBack;
import com.ox.image.http.PathConstraints;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;

import java.io.File;

public class OxImageEditer extends WXSDKEngine.DestroyableModule {
    @JSMethod (uiThread = true)
    public void open(JSONObject json) {
        // The check stops repeated open() calls from registering twice; the registration lasts
        // until destroy().
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        final Activity activity = (Activity) mWXSDKInstance.getContext() ;

        org.json.JSONObject jsonObject = new org.json.JSONObject(json) ;
        String path = jsonObject.optString("path","") ;
        // Stroke width defaults to 10 when drawPath is absent.
        int drawPath = jsonObject.optInt("drawPath",10) ;
        IOXEditUtil.getInstance().setPathWidth(drawPath);
        if(path != null){
            // Any path starting with "http", https included, is downloaded first. The editor opens
            // only after onComplete, and a failure sends code -1 to the page instead.
            if (path.startsWith("http")){
                final String cachePath = PathConstraints.getImgCachePath(activity) ;
                CVUDownLoadUtil.downloadFile(path, cachePath, new ICVUProgressBack() {

                    @Override
                    public void setProgressMax(double progressMax) {

                    }
                    @Override
                    public void onProgressing(double progress) {}
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(activity, IOXEditActivity.class);
                        // The editor is given the cache path, not the remote URL.
                        intent.putExtra("IMAGE_URI", cachePath);
                        activity.startActivity(intent);
                    }
                    @Override
                    public void onError(String msg) {
                        JSONObject object = new JSONObject();
                        object.put("code", -1) ;
                        object.put("text", "失败") ;
                        mWXSDKInstance.fireGlobalEventCallback("editCallback",object) ;
                    }
                });
            }else {
                Intent intent = new Intent(activity, IOXEditActivity.class);
                intent.putExtra("IMAGE_URI",path) ;
                activity.startActivity(intent) ;
            }

        }
    }

    @JSMethod (uiThread = true)
    public void clearCache(){
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cachePath = mWXSDKInstance.getContext().getExternalCacheDir().getAbsolutePath() ;
        }else {
            cachePath = mWXSDKInstance.getContext().getCacheDir().getAbsolutePath() ;
        }
        // Removes everything under the chosen cache directory and then the directory itself.
        deleteDir(new File(cachePath));
    }

    private boolean deleteDir(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] children = dir.listFiles() ;
            for (File child : children) {
                if(child.isDirectory()){
                    deleteDir(child) ;
                }
                // Each child directory is emptied by the recursive call before it is deleted,
                // since only an empty directory can be removed.
                child.delete();
            }

            return dir.delete();
        }else {
            return false ;
        }
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    // 发消息到 前端
    public void onEventMainThread(IOXEvent event) {
        // The string form of the event result must parse as JSON to be sent on to the page.
        JSONObject object = JSONObject.parseObject(event.getResult().toString());

        mWXSDKInstance.fireGlobalEventCallback("editCallback",object) ;
    }


}
