/*
 * Wraps an ImageWatcherHelper bound to one activity to show images in a full-screen viewer, with
 * Glide fetching each image. Instances come from createInstance. Each show call turns a URL, a
 * file or a list of URLs into Uris and opens the viewer at a starting index. handleBackPressed
 * passes a back press to the helper and returns its result.
 */
package com.jalvinor.app.ui.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalvinor.app.tengzhou.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageWatcherManager {

    /**
     * Created once in the constructor and reused by every show call.
     */
    private ImageWatcherHelper iwHelper;

    private ImageWatcherManager(Activity activity){
        // The helper fetches each Uri through the GlideSimpleLoader defined below.
        iwHelper = ImageWatcherHelper.with(activity, new GlideSimpleLoader())
                .setErrorImageRes(R.mipmap.error_picture); // 配置error图标 如果不介意使用lib自带的图标，并不一定要调用这个API
    }

    public static ImageWatcherManager createInstance(Activity activity){
        return new ImageWatcherManager(activity);
    }

    public boolean handleBackPressed(){
        return iwHelper.handleBackPressed();
    }

    /**
     * Connects Glide to ImageWatcher: a finished or failed load is passed to the watcher's callback.
     */
    class GlideSimpleLoader implements ImageWatcher.Loader {

        @Override
        public void load(final Context context, Uri uri, final ImageWatcher.LoadCallback lc) {
            // Loads into a CustomTarget so that the drawable goes to the watcher's callback
            // instead of into an ImageView.
            Glide.with(context)
                    .load(uri)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            lc.onResourceReady(resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            lc.onLoadFailed(errorDrawable);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            // A cleared load is also passed to the watcher through its failure
                            // callback, together with the placeholder.
                            lc.onLoadFailed(placeholder);
                        }

                    });
        }
    }


    /**
     * 单张图片
     * @param url 图片地址
     */
    public void showImage(String url){
        List<Uri> mUrlList = new ArrayList<>();
        mUrlList.add(Uri.parse(url));
        // The viewer opens on index 0 of a one-item list.
        iwHelper.show(mUrlList,0);
    }

    /**
     * 单张图片
     * @param file 图片
     */
    public void showImage(File file){
        List<Uri> mUrlList = new ArrayList<>();
        mUrlList.add(Uri.fromFile(file));
        iwHelper.show(mUrlList,0);
    }

    public void showImage(List<String> imageUrlList,int pos){
        List<Uri> mUrlList = new ArrayList<>();
        // The order is kept, so pos refers to the same image in both lists; for example, pos 2
        // opens on the third URL.
        for (int i=0;i<imageUrlList.size();i++){
            mUrlList.add(Uri.parse(imageUrlList.get(i)));
        }
        iwHelper.show(mUrlList,pos);
    }

    public ImageWatcherHelper getIwHelper(){
        return  iwHelper;
    }

}
