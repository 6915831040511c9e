/*
 * Static helpers that turn content Uris into readable file paths and back. resolveDataPath tries a
 * persistable grant, falls back to the _data column when that is refused, and then reads the
 * /proc/self/fd link of an opened descriptor. convertUriToRealPath uses it and copies unreadable
 * files into the cache directory. buildNavPath makes a root-first breadcrumb list by recursing up
 * the parent chain, and findMediaUri maps a path back to a MediaStore Files Uri.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.system.Os;
import android.util.Log;

import com.norrito.free.R;
import com.norrito.free.model.NavItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;

import logging.Logger;

public final class MediaUtils {
	public static final int[] FONT_FAMILY = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts,
		R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage,
		R.attr.fontProviderQuery, R.attr.fontProviderSystemFontFamily};
	public static final int[] FONT_FAMILY_FONT = {android.R.attr.font, android.R.attr.fontWeight,
		android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font,
		R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
	public static final int[] GRADIENT_COLOR = {android.R.attr.startColor, android.R.attr.endColor,
		android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius,
		android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY,
		android.R.attr.endX, android.R.attr.endY};
	public static final int[] GRADIENT_COLOR_ITEM = {android.R.attr.color, android.R.attr.offset};
	public static final MediaUtils INSTANCE = new MediaUtils();
	public static final int[] CHANNEL_COUNTS = {1, 2, 2, 2, 2, 3, 3, 4, 4, 5, 6, 6, 6, 7, 8, 8};
	public static final int[] SAMPLE_RATES = {-1, 8000, 16000, 32000, -1, -1, 11025, 22050, 44100, -1, -1, 12000,
		24000, 48000, -1, -1};
	public static final int[] BIT_RATES = {64, 112, 128, 192, 224, 256, 384, 448, 512, 640, 768, 896, 1024, 1152,
		1280, 1536, 1920, 2048, 2304, 2560, 2688, 2816, 2823, 2944, 3072, 3840, 4096, 6144, 7680};

	/**
		资源文件内容的Uri
	*/
	public static Uri getFilesContentUri() {
		// From API 29 the primary external volume is named "external_primary"; older releases use
		// "external".
		return android.provider.MediaStore.Files.getContentUri(
			Build.VERSION.SDK_INT >= 29 ? "external_primary" : "external"
		);
	}

	/**
	 * 从Uri获取文件的路径，文件不可读时复制到缓存目录
	 */
	public static String convertUriToRealPath(Context context, Uri uri) {
		// null means no path was resolved; an empty string means some step threw, including temp
		// file creation or the copy.
		try {
			String realPath = MediaUtils.resolveDataPath(context, uri);
			Logger.LogTree logger = Logger.LogForest;
			logger.logInfo("UriProcessing: convertUriToRealPath realPath: " + realPath);
			if (realPath == null || realPath.isEmpty()) return null;

			File absoluteFilePath = new File(realPath);

			logger.logInfo(
				"UriProcessing: convertUriToRealPath absoluteFilePath (path: %s, read: %b , write: %b )",
				absoluteFilePath.getAbsolutePath(), absoluteFilePath.canRead(), absoluteFilePath.canWrite()
			);
			// An unreadable path is not returned; its bytes are read through the content resolver
			// and written to a temp file in the cache directory instead.
			if (!absoluteFilePath.canRead()) {
				logger.logInfo(
					"UriProcessing: reading failed, clone to cached dir (name: %s, extension: %s, cacheDir: %s)",
					absoluteFilePath.getName(), FilesKt.getExtension(absoluteFilePath),
					context.getCacheDir()
				);
				// The prefix is the full name and the suffix is the bare extension, so "clip.mp4"
				// gives a name like clip.mp4, random digits, then mp4. Names under three
				// characters make createTempFile throw, which ends in the empty-string return.
				File cachedFile = File.createTempFile(
					absoluteFilePath.getName(),
					FilesKt.getExtension(absoluteFilePath),
					context.getCacheDir()
				);
				InputStream input = context.getContentResolver().openInputStream(uri);
				// With no stream the temp file stays empty, but its path is still returned.
				if (input != null) {
					ByteStreamsKt.copyTo(input, new FileOutputStream(cachedFile), 8192);
				}

				logger.logInfo("UriProcessing: convertUriToRealPath get cached: " + cachedFile.getAbsolutePath());
				return cachedFile.getAbsolutePath();

			} else {
				logger.logInfo("UriProcessing: convertUriToRealPath: read, write OK return path");
				return absoluteFilePath.getAbsolutePath();
			}
		} catch (Exception ex) {
			return "";
		}
	}

	/**
		解析导航浏览列表
	*/
	public static List<NavItem> buildNavPath(List<NavItem> rootList, File currentPath, String rootPath, List<NavItem> navList) {
		// Finds the root entry whose absolute path equals the current one; its display name, when
		// set, replaces the file's own name.
		NavItem rootItem = null;
		Iterator<NavItem> iterator = rootList.iterator();
		while (iterator.hasNext()) {
			NavItem navItem = iterator.next();
			if (Objects.equals(navItem.getAbsolutePath(), currentPath.getAbsolutePath())) {
				rootItem = navItem;
				break;
			}
		}

		String fileName;
		if (rootItem == null) {
			fileName = null;
		} else {
			fileName = rootItem.getDisplayName();
		}
		if (fileName == null) {
			fileName = currentPath.getName();
		}

		// 显示的文件名和路径
		navList.add(0, new NavItem(fileName, currentPath.getAbsolutePath()));

		// Each call inserts at index 0 and then recurses to the parent, so the list ends root
		// first: for /a/b/c with rootPath /a it becomes [a, b, c]. If rootPath never matches, the
		// walk stops at the filesystem root, whose File name is empty.
		if (!Objects.equals(currentPath.getAbsolutePath(), rootPath) && currentPath.getParentFile() != null) {
			return buildNavPath(rootList, currentPath.getParentFile(), rootPath, navList);
		}

		return navList;
	}

	/**
	 * Returns an absolute path, null, or an empty string on failure. When the persistable grant
	 * succeeds, the _data query is skipped and only the descriptor step runs.
	 */
	public static String resolveDataPath(Context context, Uri uri) {
		String fileData = null;
		try {
			try {
				// 尝试获取持久化的读写权限
				ContentResolver resolver = context.getContentResolver();
				resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			} catch (SecurityException notPersistable) {
				// 获取文件“_data”列中的路径。
				// 使用内容解析器
				try (
					Cursor cursor = context.getContentResolver().query(
						uri,
						new String[]{MediaStore.Images.Media.DATA},
						null, null, null
					)
				) {
					// Only the first row is read; a missing cursor or no rows leaves fileData
					// null, so the descriptor step runs.
					if (cursor != null && cursor.moveToFirst()) {
						String value;
						// 以RealPath格式返回文件
						int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

						value = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
						if (value != null) {
							try {
								File f = new File(value);
								// A _data path is kept only if the file exists there; otherwise
								// the descriptor step still runs.
								if (f.exists()) {
									fileData = f.getAbsolutePath();
								}
							} catch (Exception e) {
								fileData = null;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A failed query returns at once, so the descriptor step is not tried.
					return "";
				}
			}

			// 通过文件描述符解析真实路径
			if (fileData == null || fileData.isEmpty()) {
				ContentResolver resolver = context.getContentResolver();
				ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, "r");
				// readlink on the descriptor's /proc entry yields the path the process has open.
				// With no descriptor the string becomes "/proc/self/fd/null", readlink throws, and
				// the outer catch returns an empty string.
				fileData = Os.readlink(new File("/proc/self/fd/"
					+ (descriptor != null ? Integer.valueOf(descriptor.getFd()) : null)).getAbsolutePath());
				// The descriptor is needed only for the readlink, so it is closed once the path
				// has been read.
				if (descriptor != null) descriptor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return fileData;
	}

	/**
		根据文件路径查询媒体库中的Uri
	*/
	public static Uri findMediaUri(Context context,
		String targetPath) {
		// Matches rows of the Files table whose _data equals targetPath exactly and builds a Uri
		// from the first match's _ID; no cursor or no match gives null.
		String[] projection = new String[]{MediaStore.Images.Media._ID};
		Uri uri = null;
		String[] selectionArgs = new String[]{targetPath};

		try (
			Cursor cursor = context.getContentResolver().query(
								MediaUtils.getFilesContentUri(),
								projection,
								//根据地址查询
								MediaStore.Images.Media.DATA + " = ?",
								selectionArgs, null
							)
		) {
			if (cursor == null) return null;

			if (cursor.moveToFirst()) {
				uri = ContentUris.withAppendedId(
						  MediaUtils.getFilesContentUri(),
						  (long)cursor.getLong(
							  cursor.getColumnIndex(MediaStore.Images.Media._ID)
						  )
					  );
			}
			return uri;
		}
	}

	/**
	 * Zero and negatives fail: value 0 with name "count" throws "count > 0 required but it was 0".
	 * Positive values are returned unchanged.
	 */
	public static int checkPositive(int value, String name) {
		if (value <= 0) {
			throw new IllegalArgumentException(name + " > 0 required but it was " + value);
		}
		return value;
	}
}
