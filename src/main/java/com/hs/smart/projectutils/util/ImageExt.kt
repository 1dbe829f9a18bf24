/*
 * Writes image and video data into the device's shared media collections and returns the content
 * Uri of the new entry, or null on failure. The entry points are file copy, InputStream and
 * Bitmap. Each first inserts a MediaStore row through insertMediaImage or insertMediaVideo, then
 * opens an output stream on that Uri, writes the bytes, and calls finishPending. On API 29+ the
 * row is created with IS_PENDING=1 under a RELATIVE_PATH, and finishPending clears that flag.
 * Below 29 a real file path is chosen under the public Pictures or Movies directory, made unique
 * by querying the DATA column, and handed back through OutputFileTaker so finishPending can record
 * its size and request a media scan.
 */
@file:JvmName("ImageExt")

package com.hs.smart.projectutils.util

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import com.hs.smart.projectutils.log.LogUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

private const val TAG = "ImageExt"
/**
 * Top-level shared directory for images: it is the RELATIVE_PATH root on API 29+ and the public
 * directory name below that.
 */
private val ALBUM_DIR : String = Environment.DIRECTORY_PICTURES
/**
 * Same role as ALBUM_DIR, but for videos.
 */
private val  ALBUM_DIR_VIDEO : String  = Environment.DIRECTORY_MOVIES

/**
 * Returns null without touching MediaStore if the file is missing or unreadable. The opened stream
 * is closed by use even if saving throws, and the -1 duration is ignored because isVideo is false.
 */
fun copyImageToAlbum(context: Context,
                     file: File,
                     fileName: String,
                     relativePath: String?): Uri? {
    return if (file.canRead() && file.exists()) {
        file.inputStream().use {
            it.saveToAlbum(context, fileName, relativePath, false, -1L)
        }
    } else {
        LogUtils.d("check: read file error: ${file}")
        null
    }
}
fun copyVideoToAlbum(context: Context,
                     file: File,
                     fileName: String,
                     relativePath: String?): Uri? {
    return if (file.canRead() && file.exists()) {
        // Duration in milliseconds from the file's metadata; any failure to read or parse it falls
        // back to 0 so the copy still goes ahead.
        val duration = try {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(file.absolutePath)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
            } finally {
                // Released in finally so the retriever is freed even when setDataSource or
                // extraction throws.
                retriever.release()
            }
        } catch (e: Exception) {
            LogUtils.e(e.message, e)
            0L
        }
        file.inputStream().use {
            it.saveToAlbum(context, fileName, relativePath, true, duration)
        }
    } else {
        LogUtils.e("check: read file error: ${file}")
        null
    }
}

/**
 * Consumes and closes the receiver stream. Returns null when the insert fails or no output stream
 * can be opened, and then no bytes are written. IOException from the copy propagates to the
 * caller.
 */
@Throws(IOException::class)
fun InputStream.saveToAlbum(
    context: Context,
    fileName: String,
    relativePath: String?,
    isVideo: Boolean,
    duration: Long
): Uri? {
    val cr = context.contentResolver
    val outputFileTaker = OutputFileTaker()
    val uri = if(isVideo){
        cr.insertMediaVideo(fileName, relativePath, outputFileTaker,duration)
    } else {
        cr.insertMediaImage(fileName, relativePath, outputFileTaker)
    }
    LogUtils.d("插入Uri:$uri")
    if (uri == null) {
        LogUtils.d("insert: error: uri == null")
        return null
    }

    // The elvis return fires only when outputStream returned null, since use otherwise yields
    // Unit. finishPending runs inside both use blocks, after the copy has finished.
    uri.outputStream(cr)?.use { outputStream ->
        this.use { inputStream ->
            inputStream.copyTo(outputStream)
            uri.finishPending(context, cr, outputFileTaker.file)
        }
    } ?: return null
    return uri
}

/**
 * Encodes the bitmap straight into the new MediaStore entry. The format follows the file name's
 * extension, and quality is ignored by lossless formats such as PNG.
 */
fun Bitmap.saveToAlbum(
    context: Context,
    fileName: String,
    relativePath: String? = null,
    quality: Int = 75
): Uri? {
    val cr = context.contentResolver
    val outputFileTaker = OutputFileTaker()
    val uri = cr.insertMediaImage(fileName, relativePath, outputFileTaker)
    if (uri == null) {
        LogUtils.d("insert: error: uri == null")
        return null
    }

    uri.outputStream(cr)?.use { os ->
        val format = fileName.getBitmapFormat()
        // Example: "shot.JPG" lowercases to "shot.jpg" and is compressed as JPEG, while a name
        // with no recognised extension falls back to PNG.
        this.compress(format, quality, os)
        uri.finishPending(context, cr, outputFileTaker.file)
    } ?: return null
    return uri
}

/**
 * Turns the FileNotFoundException from openOutputStream into null, which callers treat as a failed
 * save.
 */
private fun Uri.outputStream(cr: ContentResolver): OutputStream? {
    return try {
        cr.openOutputStream(this)
    } catch (e: FileNotFoundException) {
        Log.e(TAG, "save: open stream error: $e")
        null
    }
}

/**
 * Completes an entry after its bytes are written. Below API 29 it stores the real file's size and
 * broadcasts a scan request for it; outputFile is set only on that branch of the insert helpers.
 * On 29+ it clears IS_PENDING so the item becomes visible.
 */
private fun Uri.finishPending(
    context: Context,
    cr: ContentResolver,
    outputFile: File?
) {
    val values = ContentValues()
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        outputFile?.let { values.put(MediaStore.Images.Media.SIZE, outputFile.length()) }
        cr.update(this, values, null, null)
        outputFile?.let { context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(it))) }
    } else {
        values.put(MediaStore.Images.Media.IS_PENDING, 0)
        cr.update(this, values, null, null)
    }
}

/**
 * WebP maps to the lossless variant on API 30+, where plain WEBP is deprecated; older levels only
 * have WEBP.
 */
private fun String.getBitmapFormat(): Bitmap.CompressFormat {
    val fileName = this.lowercase()
    return when {
        fileName.endsWith(".png") -> Bitmap.CompressFormat.PNG
        fileName.endsWith(".jpg") -> Bitmap.CompressFormat.JPEG
        fileName.endsWith(".jpeg") -> Bitmap.CompressFormat.JPEG
        fileName.endsWith(".webp") -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Bitmap.CompressFormat.WEBP_LOSSLESS
            else Bitmap.CompressFormat.WEBP
        }

        else -> Bitmap.CompressFormat.PNG
    }
}

/**
 * Returns null for any other extension, and callers then leave the MIME_TYPE column out.
 */
private fun String.getMimeType(): String? {
    val fileName = this.lowercase()
    return when {
        fileName.endsWith(".png") -> "image/png"
        fileName.endsWith(".jpg") -> "image/jpeg"
        fileName.endsWith(".jpeg") -> "image/jpeg"
        fileName.endsWith(".webp") -> "image/webp"
        fileName.endsWith(".gif") -> "image/gif"
        else -> null
    }
}

/**
 * Creates the image row that later receives the bytes. Both branches stamp DATE_ADDED and
 * DATE_MODIFIED in seconds since the epoch.
 */
private fun ContentResolver.insertMediaImage(
    displayName: String,
    subDirectory: String?,
    outputFileTaker: OutputFileTaker? = null,
): Uri? {
    val imageDetails = ContentValues()
    displayName.getMimeType()?.let {
        imageDetails.put(MediaStore.Images.Media.MIME_TYPE, it)
    }
    val nowSeconds = System.currentTimeMillis() / 1000
    imageDetails.put(MediaStore.Images.Media.DATE_ADDED, nowSeconds)
    imageDetails.put(MediaStore.Images.Media.DATE_MODIFIED, nowSeconds)
    // MediaStore picks the final location from RELATIVE_PATH: subDirectory "Shop" gives
    // "Pictures/Shop". IS_PENDING=1 hides the item until finishPending clears it.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val album =
            if (subDirectory != null) "$ALBUM_DIR/$subDirectory"
            else ALBUM_DIR
        imageDetails.put(MediaStore.Images.Media.DISPLAY_NAME, displayName) //文件名
        imageDetails.put(MediaStore.Images.Media.RELATIVE_PATH, album)
        imageDetails.put(MediaStore.Images.Media.IS_PENDING, 1)
        insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), imageDetails)
    } else {
        // Older levels need an absolute DATA path, so the directory is created here, and failing
        // to create it aborts the save.
        var directory = Environment.getExternalStoragePublicDirectory(ALBUM_DIR)
        if (subDirectory != null) {
            directory = File(directory, subDirectory)
        }

        if (!directory.exists() && !directory.mkdirs()) {
            Log.e(TAG, "save: error: can't create Pictures directory")
            return null
        }

        var file = File(directory, displayName)
        var fileName: String = file.nameWithoutExtension
        val suffix: String = file.extension
        var index = 1

        //遍历是否存在已有的相同文件名的文件
        var path = file.absolutePath
        var existQueryUri = queryMediaImage(path)
        // Tries name(1).ext, name(2).ext and so on until no image row has that DATA path. Example:
        // with "a.png" and "a(1).png" registered, the loop stops at "a(2).png".
        while (existQueryUri != null) {
            file = File(directory, "$fileName($index).$suffix")
            path = file.absolutePath
            existQueryUri = queryMediaImage(path)
            index++
        }

        imageDetails.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        path = file.absolutePath
        LogUtils.d("save file: $path")
        imageDetails.put(MediaStore.Images.Media.DATA, path)
        // Hands the chosen file back so finishPending can read its length and scan it.
        outputFileTaker?.file = file
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageDetails)
    }
}

/**
 * desc  : 用于获取保存之后的文件
 *          主要用于旧版的MediaStore需要使用真实文件路径的保存方式，保存完更新需要使用到新的clearPending，无法拿到保存的文件
 */
private class OutputFileTaker(var file: File? = null)

/**
 * Same flow as insertMediaImage, but uses the Video collection under Movies and also stores the
 * given duration.
 */
private fun ContentResolver.insertMediaVideo(
    displayName: String,
    subDirectory: String?,
    outputFileTaker: OutputFileTaker? = null,
    duration: Long,
): Uri? {
    val imageDetails = ContentValues()
    displayName.getMimeType()?.let {
        imageDetails.put(MediaStore.Video.Media.MIME_TYPE, it)
    }
    val nowSeconds = System.currentTimeMillis() / 1000
    imageDetails.put(MediaStore.Video.Media.DATE_ADDED, nowSeconds)
    imageDetails.put(MediaStore.Video.Media.DATE_MODIFIED, nowSeconds)
    imageDetails.put(MediaStore.Video.Media.DURATION, duration)
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val album = if (subDirectory != null) "$ALBUM_DIR_VIDEO/$subDirectory" else ALBUM_DIR_VIDEO
        imageDetails.put(MediaStore.Video.Media.DISPLAY_NAME, displayName) //文件名
        imageDetails.put(MediaStore.Video.Media.RELATIVE_PATH, album)
        imageDetails.put(MediaStore.Video.Media.IS_PENDING, 1)
        insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), imageDetails)
    } else {
        var directory = Environment.getExternalStoragePublicDirectory(ALBUM_DIR_VIDEO)
        if (subDirectory != null) {
            directory = File(directory, subDirectory)
        }

        if (!directory.exists() && !directory.mkdirs()) {
            LogUtils.e("save: error: can't create Pictures directory")
            return null
        }

        var file = File(directory, displayName)
        var fileName: String = file.nameWithoutExtension
        val suffix: String = file.extension
        var index = 1

        //遍历是否存在已有的相同文件名的文件
        var path = file.absolutePath
        // The unique-name search checks video rows by DATA path, so it stops at the first
        // "name(n).ext" not registered there.
        var existQueryUri = queryMediaVideo(path)
        while (existQueryUri != null) {
            file = File(directory, "$fileName($index).$suffix")
            path = file.absolutePath
            existQueryUri = queryMediaVideo(path)
            index++
        }

        imageDetails.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
        path = file.absolutePath
        LogUtils.d("save file: $path")
        imageDetails.put(MediaStore.Video.Media.DATA, path)
        outputFileTaker?.file = file
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, imageDetails)
    }
}

/**
 * Finds an image row whose DATA column equals the given absolute path and returns its content Uri.
 * Returns null when nothing matches or the query gives no cursor.
 */
fun ContentResolver.queryMediaImage(imagePath: String): Uri? {
    val queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    val imageProjection = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DATA
    )
    val selection = "${MediaStore.Images.Media.DATA} == ?"
    val selectionArgs = arrayOf(imagePath)
    query(queryUri, imageProjection, selection, selectionArgs, null)?.use {
        // Returns from inside the loop, so only the first matching row is used, and use still
        // closes the cursor on that early return.
        while (it.moveToNext()) {
            val idColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val id = it.getLong(idColumn)
            val contentUri = ContentUris.withAppendedId(queryUri, id)
            LogUtils.d("query: path: $imagePath exists uri: $contentUri")
            return contentUri
        }
    }
    return null
}
/**
 * Video counterpart of queryMediaImage, matching DATA against the Video collection.
 */
fun ContentResolver.queryMediaVideo(videoPath: String): Uri? {
    val queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    val imageProjection = arrayOf(
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.DATA
    )
    val selection = "${MediaStore.Video.Media.DATA} == ?"
    val selectionArgs = arrayOf(videoPath)
    query(queryUri, imageProjection, selection, selectionArgs, null)?.use {
        while (it.moveToNext()) {
            val idColumn = it.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
            val id = it.getLong(idColumn)
            val contentUri = ContentUris.withAppendedId(queryUri, id)
            LogUtils.d("query: path: $videoPath exists uri: $contentUri")
            return contentUri
        }
    }
    return null
}
