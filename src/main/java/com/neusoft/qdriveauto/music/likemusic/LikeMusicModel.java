/*
 * Reads songs from the device's MediaStore into SDK Track objects, loads album artwork bitmaps,
 * and fetches hot and recent tracks through the Ximalaya open SDK and MusicUtils. All members are
 * static. The presenter calls the request methods with a LikeMusicView, and each one delivers its
 * result by calling back into that view instead of returning it. Local tracks reuse the Track
 * model: the file path sits in playUrl32, the artist in an Announcer, and the id is a non-positive
 * hash of the path. The artwork helpers share sArtworkUri and decode in two passes, reading the
 * size first and then sampling with calculateInSampleSize.
 */
package com.neusoft.qdriveauto.music.likemusic;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.neusoft.qdriveauto.music.MusicUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackHotList;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LikeMusicModel {

    /**
     * Base content URI for album covers; an album id is appended to it to address one album's art.
     */
    private static final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

    /**
     * Character limit used by getSubString; it is public and non-final, so any caller can change
     * it for all later calls.
     */
    public static int MAX_STR_LEN = 30;

    /**
     * Delivers results through view.responseLocalMusicData: -1 with a null list when the query
     * throws or returns null, otherwise 0 with the filtered list, which may be empty.
     */
    public static void getLocalMusicData(Context context, LikeMusicView view) {
        List<Track> mMusicList = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor mCursor = null;
        try {
            // Queries all external audio rows with every column, sorted by TITLE_KEY, so the list
            // comes out in title order.
            mCursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                    MediaStore.Audio.Media.TITLE_KEY);
        } catch (Exception e) {
            view.responseLocalMusicData(-1, null);
            return;
        }

        if (mCursor == null) {
            view.responseLocalMusicData(-1, null);
            return;
        }

        // On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped and the
        // view gets 0 with an empty list.
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            String columnName = mCursor.getColumnName(0);
            String mimeType = mCursor
                    .getString(mCursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
            // Only rows whose MIME type starts with audio/ and whose first column has a name
            // become tracks. Every skip path must call moveToNext before continue, or the loop
            // would revisit the same row forever.
            if (mimeType == null || TextUtils.isEmpty(mimeType) || !mimeType.startsWith("audio/")
                    || TextUtils.isEmpty(columnName)) {
                mCursor.moveToNext();
                continue;
            }

            Track track = new Track();
            Announcer announcer = new Announcer();

            track.setKind("track");

            // Drops clips of 120000 ms or less (2 * 60 * 1000) and any path containing one of the
            // listed extensions. A 125000 ms .mp3 passes, while a 120000 ms .mp3 or any .flac is
            // skipped. The extension test is a substring match anywhere in the path.
            if (mCursor.getInt(mCursor.getColumnIndex(MediaStore.Audio.Media.DURATION)) <= 2 * 60 * 1000 // 2min
                    || mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.DATA))
                            .contains(".wav")
                    || mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.DATA))
                            .contains(".amr")
                    || mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.DATA))
                            .contains(".m4r")
                    || mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.DATA))
                            .contains(".wma")
                    || mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.DATA))
                            .contains(".flac")
                    || mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.DATA))
                            .contains(".awb")) {
                mCursor.moveToNext();
                continue;
            }

            track.setDuration(mCursor.getInt(mCursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
            track.setTrackTitle(mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
            // The local file path is stored as the play URL and is also the input to the id hash
            // below.
            track.setPlayUrl32(mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
            // Cover URLs are set to empty strings, not left unset; local art is loaded separately
            // through the bitmap helpers.
            track.setCoverUrlSmall("");
            track.setCoverUrlMiddle("");
            track.setCoverUrlLarge("");
            // MediaStore's <unknown> artist placeholder is replaced with the plain string unknown.
            if ("<unknown>".equals(mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)))) {
                announcer.setNickname("unknown");
            } else {
                announcer.setNickname(mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
            }
            track.setAnnouncer(announcer);
            // The id is the negated absolute hash of the path, so it is never positive: a hash of
            // 12345 gives -12345, and Integer.MIN_VALUE stays MIN_VALUE because its absolute value
            // overflows. The same path always gives the same id.
            track.setDataId(Math.abs(track.getPlayUrl32().hashCode()) * (-1));

            mMusicList.add(track);

            mCursor.moveToNext();
        }

        // The view is called before the cursor is closed, and it receives the list object itself.
        view.responseLocalMusicData(0, mMusicList);

        mCursor.close();
    }

    /**
     * Loads cover art from the song id when the album id is negative, otherwise from the album id.
     * The result is scaled to 150 by 150 pixels regardless of aspect ratio, or is null when no art
     * file exists or decoding yields nothing.
     */
    public static Bitmap getMusicBitmap(Context context, long musicId, long musicAlbumId) {
        Bitmap bitmap = null;
        // At least one id must be non-negative; both negative is a caller error.
        if (musicAlbumId < 0 && musicId < 0) {
            throw new IllegalArgumentException("Must specify an album or a song id");
        }
        try {
            if (musicAlbumId < 0) {
                Uri uri = Uri.parse("content://media/external/audio/media/" + musicId
                        + "/albumart");
                ParcelFileDescriptor pfd = context.getContentResolver()
                        .openFileDescriptor(uri, "r");
                if (pfd != null) {
                    FileDescriptor fd = pfd.getFileDescriptor();
                    bitmap = BitmapFactory.decodeFileDescriptor(fd);
                    closeQuietly(pfd);
                }
            } else {
                Uri uri = ContentUris.withAppendedId(sArtworkUri, musicAlbumId);
                ParcelFileDescriptor pfd = context.getContentResolver()
                        .openFileDescriptor(uri, "r");
                if (pfd == null) {
                    return null;
                }
                FileDescriptor fd = pfd.getFileDescriptor();
                bitmap = BitmapFactory.decodeFileDescriptor(fd);
                closeQuietly(pfd);
            }
        } catch (FileNotFoundException expected) {
        }
        // A missing art file raises FileNotFoundException, which is swallowed, leaves bitmap null
        // and ends here.
        if (bitmap == null) {
            return null;
        }
        Bitmap bit= Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        return bit;
    }

    /**
     * Returns album art decoded with a power-of-two sample size aimed at 50 by 50 when small is
     * set and at 600 by 600 otherwise, or null when no art is found. allowdefault only matters in
     * the fallback path.
     */
    public static Bitmap getArtwork(ContentResolver res, int songid, int albumid,
                            boolean allowdefault, boolean small) {
        // Without an album id, only the per-song art lookup is tried, and only when songid is
        // non-negative.
        if (albumid < 0) {
            if (songid >= 0) {
                Bitmap bm = getArtWorkFormFile(res, songid, albumid);
                if (bm != null) {
                    return bm;
                }
            }
            return null;
        }

        Uri uri = ContentUris.withAppendedId(sArtworkUri, albumid);
        if (uri != null) {
            InputStream in = null;
            try {
                in = res.openInputStream(uri);
                // The first pass with inJustDecodeBounds reads only the image size into options,
                // and that size drives the sample factor for the real decode.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, options);
                if (small) {
                    options.inSampleSize = calculateInSampleSize(options, 50, 50);
                }else{
                    options.inSampleSize = calculateInSampleSize(options, 600, 600);
                }

                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // The bounds pass consumed the stream, so it is closed and the URI reopened for
                // the full decode; the finally block closes this second stream.
                closeQuietly(in);
                in = res.openInputStream(uri);
                return BitmapFactory.decodeStream(in, null, options);
            } catch (FileNotFoundException e) {
                // When the album art URI has no file, this falls back to getArtWorkFormFile. A
                // bitmap whose config is null is copied to RGB_565, and a failed copy yields null.
                Bitmap bm = getArtWorkFormFile(res, songid, albumid);
                if (bm != null) {
                    if (bm.getConfig() == null) {
                        bm = bm.copy(Bitmap.Config.RGB_565, false);
                        if (bm == null && allowdefault) {
                            return null;
                        }
                    }
                }
                return bm;
            } finally {
                closeQuietly(in);
            }
        }

        return null;
    }

    /**
     * Decodes art for a song or album at a sample size aimed at 50 by 50 pixels. It throws when
     * both ids are negative and returns null when the art file is not found.
     */
    public static Bitmap getArtWorkFormFile(ContentResolver res, int songid, int albumid){
        if (albumid < 0 && songid < 0) {
            throw new IllegalArgumentException("Must specify an album or song");
        }
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            FileDescriptor fd = null;
            ParcelFileDescriptor pfd = null;
            // A negative album id selects the per-song albumart URI; otherwise the album art URI
            // is built from sArtworkUri.
            if (albumid < 0) {
                Uri uri = Uri.parse("content://media/external/audio/media/" + songid + "/albumart");
                pfd = res.openFileDescriptor(uri, "r");
                if (pfd != null) {
                    fd = pfd.getFileDescriptor();
                }
            } else {
                Uri uri = ContentUris.withAppendedId(sArtworkUri, albumid);
                pfd = res.openFileDescriptor(uri, "r");
                if (pfd != null) {
                    fd = pfd.getFileDescriptor();
                }
            }
            // Same two-pass decode as getArtwork, but both passes read the one file descriptor, so
            // no reopen happens between them.
            options.inSampleSize = 1;
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fd, null, options);
            options.inSampleSize = calculateInSampleSize(options, 50, 50);
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
            closeQuietly(pfd);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Closes c, ignoring null and swallowing IOException so cleanup never throws out of the
     * artwork helpers.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns the largest power of two that still leaves half the image above both requested
     * sizes; images within the request return 1. Example: 1200 by 1600 with 50 by 50 halves to 600
     * by 800, and the factor doubles through 2, 4 and 8 to 16, stopping because 600/16 is 37, not
     * above 50. The decoded image is then about 75 by 100. With 600 by 600 the same image returns
     * 1, since 600 is not greater than 600.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight &&
                    (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Looks up albums whose ALBUM_KEY equals id and returns the ALBUM_ART path of the last
     * matching row. It returns null when nothing matches or the query throws or returns null.
     */
    private static String getmusicAlbumImage(String id, Context mContext) {
        String[] whereVal = {id};
        String where = MediaStore.Audio.Media.ALBUM_KEY + " = ?";
        Cursor cursor = null;
        String path = null;
        ContentResolver resolver = mContext.getContentResolver();
        try {
            cursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null, where, whereVal, null);
            if (cursor == null) {
                return path;
            }
        } catch (Exception e) {
            return path;
        }
        cursor.getColumnNames();
        while (cursor.moveToNext()) {
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
        }
        return path;
    }

    /**
     * Returns an empty string for null and otherwise cuts the string to the first MAX_STR_LEN
     * characters. With the default 30, a 45-character title keeps characters 0 to 29.
     */
    private static String getSubString(String str, int maxStrLen) {
        if (str == null) {
            return "";
        }
        if (str != null && str.length() > MAX_STR_LEN) {
            return str.substring(0, MAX_STR_LEN);
        }
        return str;
    }


    /**
     * Queries the single-album URI for album_id and returns the first row's album_art path, or
     * null when the cursor has no rows or no columns.
     */
    public static String getAlbumArt(Context context ,int album_id) {
        String mUriAlbums = "content://media/external/audio/albums";
        String[] projection = new String[] { "album_art" };
        Cursor cur = context.getContentResolver().query(
                Uri.parse(mUriAlbums + File.separator + Integer.toString(album_id)),
                projection, null, null, null);
        String album_art = null;
        if (cur.getCount() > 0 && cur.getColumnCount() > 0) {
            cur.moveToNext();
            album_art = cur.getString(0);
        }
        cur.close();
        return album_art;
    }

    /**
     * Walks every external album and logs its art path and name under the ALBUM_ART tag; the
     * return value is always null.
     */
    public static String getAlbumArt(Context context) {
        final String[] albumInfoProjection = new String[]{MediaStore.Audio.Albums.ALBUM_ART,MediaStore.Audio.Albums.ALBUM};
        Cursor cursor =context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumInfoProjection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null){
                    Log.d("ALBUM_ART",path);
                }
                String album = cursor.getString(1);
                if (album != null){
                    Log.d("ALBUM_ART",album);
                }
            }
            cursor.close();
        }
        return null;
    }

    //获取热门
    public static void responseXimalayaHotTracks(String categoryid, String fontclass, int pages, LikeMusicView view) {
        // The hot-tracks request sends categoryid under category_id and fontclass under page.
        Map<String, String> map = new HashMap<String, String>();
        map.put("category_id", categoryid);
        map.put("page", fontclass);
        // pages is passed as the default page size before the request is sent.
        CommonRequest.getInstanse().setDefaultPagesize(pages);
        // Asynchronous: the method returns at once, and one of the callbacks later forwards the
        // SDK result, or the error code and message, to the view.
        CommonRequest.getHotTracks(map, new IDataCallBack<TrackHotList>() {
            @Override
            public void onSuccess(TrackHotList trackHotList) {
                view.responseXimalayaHotTracksSuccess(trackHotList);
            }

            @Override
            public void onError(int code, String message) {
                view.responseXimalayaHotTracksError(code, message);
            }
        });
    }

    //最近播放
    public static void responseRecentPlayXiMaLaYa(File recentPlayDir, String recentPlayFileName, LikeMusicView view) {
        // Synchronous: MusicUtils reads the recent list from the given directory and file, and the
        // list goes to the view unchanged.
        view.responsRecentPlayListXiMaLaYa(MusicUtils.readRecentListFromSDCard(recentPlayDir, recentPlayFileName));
    }
}
