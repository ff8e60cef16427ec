/*
 * Opens an SQLite database that ships in the app's assets: on first use the asset with the same
 * name is copied to the app's database path, then the file is opened read-write or read-only from
 * there.
 */
package oa.library.kit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import oa.library.utils.FileUtils;

/**
 * 数据库辅助类
 */
public class AssetDBOpenHelper {
    /**
     * 要读取的数据库的名字
     */
    private String databaseName;
    /**
     * Context
     */
    private Context context;

    public AssetDBOpenHelper(Context context, String databaseName) {
        this.context = context;
        this.databaseName = databaseName;
    }

    /**
     * 打开数据库，返回可写的 SQLiteDatabase
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        File dbFile = context.getDatabasePath(databaseName);

        // Copies only when no file exists, so an existing database is never refreshed from a newer
        // asset.
        if (dbFile != null && !dbFile.exists()) {
            try {
                copyDatabase(dbFile);
            } catch (IOException e) {
                // An IOException from opening the asset or writing the file is rethrown unchecked,
                // so callers face no checked exception.
                throw new RuntimeException("Error creating source database", e);
            }
        }

        return SQLiteDatabase.openDatabase(dbFile.getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * 打开数据库，返回可读的 SQLiteDatabase
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        File dbFile = context.getDatabasePath(databaseName);
        // Read-only opening still copies the asset first, as the read-write path does.
        if (dbFile != null && !dbFile.exists()) {
            try {
                copyDatabase(dbFile);
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        }

        return SQLiteDatabase.openDatabase(dbFile.getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * 获取数据库名称
     */
    public String getDatabaseName() {
        return databaseName;
    }

    /**
     * 将资源里面的数据库拷贝到默认数据库目录下
     *
     * @param dbFile 数据库文件
     */
    private void copyDatabase(File dbFile) throws IOException {
        InputStream is = context.getAssets().open(databaseName);
        try {
            FileUtils.writeFile(dbFile, is);
        } finally {
            // finally closes the asset stream even when writing fails.
            is.close();
        }
    }
}
