package com.lordavan.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lordavan.android.api.ApiService;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows images in views: local ones from an unpacked conference package
 * ("<StorageUtils cache>/<confId>/<file>") and network ones through Fresco. A network value that
 * does not start with "http" is a path on the app's server and gets
 * ApiService.API_URL_HEADER_USER_PHOTO in front, as ConfConnection.getPhoto does; the Direct
 * variant takes the URL as it is.
 */
public class ImageDisplayHelper {

    /**
     * Longest side of a bitmap handed to a PhotoView; larger map images are decoded smaller.
     */
    private static final int MAX_LOCAL_BITMAP_SIDE = 2048;

    /**
     * The file of a conference package, or null when the name is empty or the file is missing.
     */
    public static File getLocalImagePath(Context context, String confId, String file) {
        if (TextUtils.isEmpty(confId) || TextUtils.isEmpty(file)) {
            return null;
        }
        File image = new File(new File(StorageUtils.getCacheDirectory(context), confId), file);
        return image.isFile() ? image : null;
    }

    /**
     * Shows a file of the conference package. A missing file clears the view to its placeholder.
     */
    public static void displayLocalImage(SimpleDraweeView view, String confId, String file) {
        File image = getLocalImagePath(view.getContext(), confId, file);
        view.setImageURI(image == null ? null : Uri.fromFile(image));
    }

    /**
     * Shows a file of the conference package in a zoomable view. A missing or undecodable file
     * clears the view.
     */
    public static void displayLocalImage(PhotoView view, String confId, String file) {
        File image = getLocalImagePath(view.getContext(), confId, file);
        if (image == null) {
            view.setImageDrawable(null);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_LOCAL_BITMAP_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath(), options);
        view.setImageBitmap(bitmap);
    }

    public static void displayNetWorkImage(SimpleDraweeView view, String url) {
        view.setImageURI(getCacheUri(url));
    }

    /**
     * Decodes the image at about width x height pixels.
     */
    public static void displayNetWorkImage(SimpleDraweeView view, String url, int width, int height) {
        displayResized(view, getCacheUri(url), width, height);
    }

    /**
     * Like {@link #displayNetWorkImage(SimpleDraweeView, String, int, int)}, showing the drawable
     * placeholder until the image arrives (and when there is none).
     */
    public static void displayNetWorkImage(SimpleDraweeView view, String url, int placeholder,
                                           int width, int height) {
        view.getHierarchy().setPlaceholderImage(placeholder);
        displayResized(view, getCacheUri(url), width, height);
    }

    /**
     * Shows a complete URL (for example ConfConnection.getPhoto()) at about width x height.
     */
    public static void displayNetWorkImageDirect(SimpleDraweeView view, String url, int width, int height) {
        displayResized(view, TextUtils.isEmpty(url) ? null : Uri.parse(url), width, height);
    }

    /**
     * The key Fresco's disk caches store the image of this value under: its full URL.
     */
    public static String getCacheKey(String url) {
        Uri uri = getCacheUri(url);
        return uri == null ? "" : uri.toString();
    }

    /**
     * The full URL the image of this value is loaded from (and cached in memory under), or null
     * for an empty value.
     */
    public static Uri getCacheUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url.startsWith("http") ? url : ApiService.API_URL_HEADER_USER_PHOTO + url);
    }

    private static void displayResized(SimpleDraweeView view, Uri uri, int width, int height) {
        ImageRequest request = uri == null ? null : ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }
}
